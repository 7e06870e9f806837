/*
 * Static setters that write a ChatMessageAdapter's collaborators straight into its fields, one
 * setter per field, with no null check; a later call overwrites the earlier value, and each target
 * field must be visible within this package.
 */
package com.selteza.flick.features.chat;

import com.selteza.flick.features.chat.injection.ChatPresenter;

public final class ChatMessageAdapterMembersInjector {

    public static void injectChatHandler(ChatMessageAdapter instance, ChatState messageHandler) {
        instance.chatState = messageHandler;
    }

    public static void injectMessageViewBinder(ChatMessageAdapter instance, MessageViewBinder chatViewHelper) {
        instance.chatViewHelper = chatViewHelper;
    }

    /**
     * The formatter goes into messageMetadataTextFormatter, a field named differently from this
     * setter.
     */
    public static void injectTimestampFormatter(ChatMessageAdapter instance, TimestampFormatter messageMetadataFormatter) {
        instance.messageMetadataTextFormatter = messageMetadataFormatter;
    }

    public static void injectPresenter(ChatMessageAdapter instance, ChatPresenter coordinator) {
        instance.presenterCoordinator = coordinator;
    }

}
