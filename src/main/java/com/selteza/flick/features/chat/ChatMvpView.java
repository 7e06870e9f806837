/*
 * Declares the chat screen's view contract, which the code that drives the screen calls to update
 * the toolbar, the match banners, text input and attachments, message selection, pinning and
 * reactions, cheermotes and pixels, and navigation. Three getters hand back the current
 * conversation, source string and launch action, so the caller can read screen state through the
 * same contract. The nested DefaultImpls helper fills in the optional arguments of
 * showMessageComposer before calling the view.
 */
package com.selteza.flick.features.chat;

import android.view.View;

import com.selteza.flick.R;
import com.selteza.flick.data.model.entities.Cheermote;
import com.selteza.flick.data.model.entities.MatchEvent;
import com.selteza.flick.data.model.entities.chat.Action;
import com.selteza.flick.data.model.entities.chat.Conversation;
import com.selteza.flick.data.model.entities.chat.ConversationUser;
import com.selteza.flick.data.model.entities.chat.DirectChat;
import com.selteza.flick.data.model.entities.chat.Message;
import com.selteza.flick.data.model.entities.chat.OnActivityLaunchAction;
import com.selteza.flick.data.model.entities.chat.ReactionType;
import com.selteza.flick.features.base.MvpView;

import java.util.List;

public interface ChatMvpView extends MvpView {
   void setGeneralToolbar(String title);

   void setChannelToolbar(String title, String subtitle, String iconURL);

   void setChatDefaultMenu(boolean showStopLiveMenuItem, boolean showStatsMenuItem, boolean showFlickPicksButton, boolean showSettingsMenuItem);

   void showPreGameBanner(String timeUntilLive);

   /**
    * The state drawable id is a boxed Integer, so a caller may pass null where an int could not be
    * null.
    */
   void showLiveBanner(String scoreString, String stateString, Integer stateDrawableStartId, String homeIconURL, String awayIconURL);

   void showPostGameBanner(String scoreString, String stateString, Integer stateDrawableStartId, String homeIconURL, String awayIconURL);

   void hideBanner();

   void updateNumberOfPixelsCheered(int numberOfPixelsCheered);

   void hideNumberOfPixelsCheered();

   void setEditText(String editText);

   void clearEditText();

   Conversation getConversation();

   String getSourceString();

   OnActivityLaunchAction getLaunchAction();

   void delayedShowKeyboard();

   void showTextInput();

   void showTextInputWithoutKeyboard();

   void clearAttachmentSelectorView();

   void hideTextInput();

   void hideCheermoteComposer();

   void refreshAttachmentToolbar();

   void takeCameraImage();

   void chooseGalleryImage();

   void chooseFile();

   void showNullImageDialog();

   void showNullFileDialog();

   /**
    * The limit is passed as an int, so the dialog receives the number as given and does no
    * conversion here.
    */
   void showFileTooLargeDialog(int maxSizeForUser);

   void showNotPartOfChatDialog();

   void closeScreen();

   /**
    * The two flags let the widget tell whether the last unread message is on screen and, if not,
    * whether it lies below the current scroll position.
    */
   void showUnreadWidget(View.OnClickListener widgetClickListener, int numOfUnreadMessages, boolean isLastUnreadVisible, boolean isLastUnreadBelowCurrentPosition);

   void hideUnreadWidget();

   void showSelectedMessageOptions(boolean withPin, boolean withDelete, boolean withCopy, boolean withDownload, boolean withReply);

   void showDeleteMessageDialog();

   void showPinMessageDialog();

   void showUnpinMessageDialog();

   void showPinnedMessage(ConversationUser conversationUser, Message message, boolean canUnpin, boolean isPinnedMessageUpdated);

   void hidePinnedMessage();

   void showLastMatchEventView(MatchEvent lastMatchEvent);

   void hideLastMatchEventView();

   void copyToClipboard(String textToCopy);

   void showMessageCopiedSnackbar();

   /**
    * The message and its index are passed together, so the view can find the item in its list
    * without searching for it.
    */
   void showReactionsChoiceView(Message message, int messageIndex, ReactionType currentReaction);

   void hideReactionsChoiceView();

   void deselectMessage();

   void performAction(Action action);

   void downloadFile(String url, String filename);

   void viewVideo(String url);

   void openLink(String url);

   void navigateToChatScreen(DirectChat conversation, OnActivityLaunchAction launchAction);

   void showUnknownActionSnackbar();

   void navigateToGroupScreen(String groupId);

   void showConnectivityBanner(boolean show);

   void registerNetworkCallback();

   void unregisterNetworkCallback();

   void showMediaGallery(List<String> imagesReferencesList, int imagePosition);

   void showDraftReply(Message message, ConversationUser conversationUser);

   void hideDraftReply();

   void navigateToChannelSettings(String groupId, String channelId);

   void navigateToGameInfoScreen(String matchId, int selectedTabPosition);

   void showEmptyChatState(boolean emptyChat, boolean isAnnouncementChat);

   void showNotAllowToPostDialog();

   /**
    * The text and icon are both nullable, and either can be left out by calling
    * DefaultImpls.showMessageComposer$default with the matching bit set in its mask.
    */
   void showMessageComposer(boolean show, String blockedMessageComposerText, Integer blockedMessageComposerIconRes);

   void initialiseEndLiveChatTooltip();

   void initialiseGameStatsTooltip();

   void showEndLiveChatDialog();

   void dismissGameStatsTooltip();

   void requestStandardToolbarContent();

   void showGroupLinkClickedOptions(String url);

   void showCheermotesComposer(List<Cheermote> cheerMotes, boolean isHost);

   void updateCheermotesComposer(List<Cheermote> cheerMotes, boolean isHost);

   void updateAvailablePixels(int availablePixels);

   void showCheersAsCheermoteTitle();

   void addCheermotePickerToAttachmentTab();

   void selectTextAttachmentTab();

   void showHostPixelsIntroDialog();

   void showMemberPixelsIntroDialog();

   void navigateToGetPixelsScreen(String groupId, boolean editGroupInviteLinkPermission, boolean groupOwnerPermission);

   void showMemberActionToast(int messageRes);

   void navigateToMiniProfile(String memberId, String groupId, String groupName, String messageId, String conversationId);

   void navigateToFlickPicksScreen(String groupId, String flickPicksId);

   void navigateToFlickPicksScoreScreen(String groupId, String flickPicksId);

   void showPostingTooQuicklyWarning();

   void notifyProgress(boolean show);

   void notifyError();

   void showGenericError();

   void setLoading(boolean loading);

   void showError();

   /**
    * Holds one static helper that takes the view as an explicit first argument.
    */
   public static final class DefaultImpls {
      // Fills in the default arguments of showMessageComposer that are flagged in the mask
      public static void showMessageComposer$default(ChatMvpView view, boolean show, String blockedMessageComposerText, Integer blockedMessageComposerIconRes, int defaultsMask, Object superCallMarker) {
         // Any non-null marker fails at once, so the default-filling path works only when the last
         // argument is null.
         if (superCallMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showMessageComposer");
         } else {
            // Bit 2 stands for the second parameter; bit 1 would be show, which has no default and
            // is never replaced. For example, a mask of 6 sets bits 2 and 4, so the text comes
            // from the empty-announcement resource and the icon becomes null.
            if ((defaultsMask & 2) != 0) {
               // The default text is read through the view itself, so the string comes from the
               // view's own resources at call time.
               blockedMessageComposerText = view.getString(R.string.empty_announcement_disabled_input_text);
            }

            // With bit 4 set, any icon the caller passed is dropped, so the composer is shown with
            // no blocked-state icon.
            if ((defaultsMask & 4) != 0) {
               blockedMessageComposerIconRes = null;
            }

            // Forwards the resolved values to the view's real implementation. This runs whether or
            // not any defaults were applied, so a mask of 0 passes every argument through
            // unchanged.
            view.showMessageComposer(show, blockedMessageComposerText, blockedMessageComposerIconRes);
         }
      }
   }
}
