/*
 * Declares the calls a DM screen must answer: redrawing the conversation list for a user id or
 * showing an empty state, and opening one conversation. It also covers prompting to report, block
 * or pick options for a friend, each tied to a conversation id.
 */
package com.selteza.flick.features.home.dm;

import com.selteza.flick.data.model.entities.chat.Conversation;
import com.selteza.flick.data.model.entities.chat.ConversationUser;
import com.selteza.flick.features.base.MvpView;

import java.util.List;

public interface DMMvpView extends MvpView {

    void refreshConversations(List<? extends Conversation> conversations, String userId);

    void showEmptyState();

    void navigateToConversation(Conversation conversation);

    void reportUserIntent(String userId, String userName, String userAvatarUrl, String conversationId);

    void showBlockUserConfirmation(ConversationUser friend, String conversationId);

    void showDMOptionsDialog(ConversationUser friend, String conversationId);

    void showReportBlockedUserConfirmation(ConversationUser friend, String conversationId);
}
