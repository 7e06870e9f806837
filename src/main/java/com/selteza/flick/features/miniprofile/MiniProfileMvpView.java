/*
 * Declares what the mini-profile screen must offer to whatever drives it. It covers display calls
 * for a member or user with flags for messaging and own-profile state, dialogs confirming
 * moderation actions, navigation targets, and getters returning the screen's identifiers and
 * source. Every method except showLoading is abstract, so implementers must supply them all.
 */
package com.selteza.flick.features.miniprofile;

import com.selteza.flick.data.model.entities.Member;
import com.selteza.flick.data.model.entities.User;
import com.selteza.flick.data.model.entities.chat.Conversation;
import com.selteza.flick.features.base.MvpView;

import java.util.List;

public abstract interface MiniProfileMvpView extends MvpView {
  public abstract void displayMember(Member member, int avatarRingBackgroundRes,
      boolean canSendMessage, boolean isOwnUser);

  public abstract void displayUser(User user, boolean canSendMessage, boolean isOwnUser);

  /**
   * avatarCrownRes is a boxed Integer, so unlike the two int resource ids it can be null.
   */
  public abstract void displayMemberRole(int stringRes, int textColorRes, Integer avatarCrownRes);

  public abstract void navigateToConversation(Conversation conversation);

  public abstract void showOptionsDialog(String memberName, List<Integer> userActionOptions);

  public abstract void showUserOptionsDialog(String userName, List<Integer> userActionOptions);

  public abstract void navigateToUserPermissionsScreen(String memberId);

  public abstract void reportUserIntent(String memberId, String memberName, String memberAvatarUrl,
      String source, String groupId, String conversationId, String messageId);

  public abstract void showConfirmMuteUserDialog(String memberName);

  public abstract void showConfirmShadowMuteUserDialog();

  public abstract void showConfirmFlagAsTrollDialog(String memberName);

  public abstract void showConfirmRemoveUserDialog(String memberName, String groupName);

  public abstract void showConfirmBlockUserDialog(String memberName);

  public abstract void showMemberActionToast(int messageRes);

  public abstract void exitOnError();
  /**
   * The only default method. It forwards to MvpView's showBlockingSpinner with the shared default
   * key, so loading uses the same spinner slot as other default-key callers.
   */
  default void showLoading(boolean show) {
    showBlockingSpinner(show, MvpView.DEFAULT_SPINNER_KEY);
  }

  public abstract String getMemberId();

  public abstract MiniProfileSource getSource();

  public abstract String getGroupName();

  public abstract String getMessageId();

  public abstract String getGroupId();

  public abstract String getConversationId();
}
