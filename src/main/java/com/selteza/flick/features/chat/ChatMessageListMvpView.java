package com.selteza.flick.features.chat;

/**
 * Contract for the chat message list (the adapter): it shows, scrolls and refreshes the messages
 * that the chat presenters keep in ChatState.items.
 */
public interface ChatMessageListMvpView {
    String getString(int resourceId);

    void hideListLoadingSpinner();

    void navigateToLink(String url);

    void notifyAllMessagesChanged();

    void notifyMessageChanged(int position);

    void notifyMessageDiff(MessageDiffCallback diffCallback);

    void notifyMessageRemoved(int position);

    void notifyMessagesAdded(int position, int count);

    void scrollToBottom();

    void scrollToIndex(int position);

    void scrollToTop();

    void showBlockingSpinner(boolean show, String key);

    void showGeneralError(int messageId);

    void showListLoadingSpinner();

    void showUnreadMessages(int messageIndex, int position);

    void smoothScrollToIndex(int position);

    void smoothScrollToTop();
}
