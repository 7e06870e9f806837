/*
 * A single shared factory, returned by create, whose get builds a new ChatState on every call, so
 * no state is shared between callers.
 */
package com.selteza.flick.features.chat;

import dagger.internal.Factory;

public final class ChatHandlerFactory implements Factory<ChatState> {
    private static final ChatHandlerFactory INSTANCE = new ChatHandlerFactory();

    public static ChatHandlerFactory create() {
        return ChatHandlerFactory.INSTANCE;
    }

    @Override
    public ChatState get() {
        return new ChatState();
    }
}
