/*
 * Wraps one DataSources provider for Dagger; create and the constructor give the same result, and
 * nothing is cached between get calls.
 */
package com.selteza.flick.features.chat;

import com.selteza.flick.data.DataSources;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() builds a new ChatAnalytics from the provider's DataSources.
 */
public final class ChatAnalyticsFactory implements Factory<ChatAnalytics> {
    private final Provider<DataSources> appProvider;

    public ChatAnalyticsFactory(Provider<DataSources> appProvider) {
        this.appProvider = appProvider;
    }

    public static ChatAnalyticsFactory create(Provider<DataSources> appProvider) {
        return new ChatAnalyticsFactory(appProvider);
    }

    @Override
    public ChatAnalytics get() {
        // The provider is asked on every call, so whether instances share one DataSources depends
        // on how that provider is scoped.
        return new ChatAnalytics(appProvider.get());
    }
}
