/*
 * create returns one shared factory instance, and each get call builds a new
 * MessageChangeDetector, so detectors are not shared.
 */
package com.selteza.flick.features.chat;

import dagger.internal.Factory;

public final class ChatTrackerFactory implements Factory<MessageChangeDetector> {

    private static final ChatTrackerFactory INSTANCE = new ChatTrackerFactory();

    public static ChatTrackerFactory create() {
        return INSTANCE;
    }

    @Override
    public MessageChangeDetector get() {
        return new MessageChangeDetector();
    }
}
