/*
 * create always hands back the same factory, but each get call builds a new
 * ChatMessageListBuilder, so no builder state carries over between callers.
 */
package com.selteza.flick.features.chat;

import dagger.internal.Factory;

public final class ChatNotifierFactory implements Factory<ChatMessageListBuilder> {

    private static final ChatNotifierFactory INSTANCE = new ChatNotifierFactory();

    public static ChatNotifierFactory create() {
        return INSTANCE;
    }

    @Override
    public ChatMessageListBuilder get() {
        return new ChatMessageListBuilder();
    }
}
