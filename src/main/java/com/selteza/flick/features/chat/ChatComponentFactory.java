package com.selteza.flick.features.chat;

import com.selteza.flick.data.DataSources;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() builds a new ChatAnalytics from the provider's DataSources.
 */
public final class ChatComponentFactory implements Factory<ChatAnalytics> {
    private final Provider<DataSources> appProvider;

    public ChatComponentFactory(Provider<DataSources> appProvider) {
        this.appProvider = appProvider;
    }

    public static ChatComponentFactory create(Provider<DataSources> appProvider) {
        return new ChatComponentFactory(appProvider);
    }

    @Override
    public ChatAnalytics get() {
        return new ChatAnalytics(appProvider.get());
    }
}
