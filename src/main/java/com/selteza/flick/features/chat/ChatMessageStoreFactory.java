/*
 * A single shared factory instance is returned by create, and each get call builds a separate
 * MessageFactory, so callers never share one.
 */
package com.selteza.flick.features.chat;

import dagger.internal.Factory;

public final class ChatMessageStoreFactory implements Factory<MessageFactory> {

    private static final ChatMessageStoreFactory INSTANCE = new ChatMessageStoreFactory();

    public static ChatMessageStoreFactory create() {
        return INSTANCE;
    }

    @Override
    public MessageFactory get() {
        return new MessageFactory();
    }
}
