package com.selteza.flick.features.home.dm;

import com.selteza.flick.data.model.entities.chat.Conversation;

/**
 * Taps on a row of the direct-message list: the row itself opens the conversation, its extras
 * button opens the block and report options.
 */
public interface DMClickListener {

    void onClickConversation(Conversation conversation);

    void onClickConversationExtras(Conversation conversation);
}
