/*
 * Dagger factory that builds a new AnalyticsTracker on each get(), using the Context provider it
 * holds. The static create method wraps a provider in a new factory, and the provider is asked for
 * the Context only when get() runs.
 */
package com.selteza.flick.data.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a {@link AnalyticsTracker} from the provided {@link Context}.
 */
public final class CacheStoreFactory implements Factory<AnalyticsTracker> {
  private final Provider<Context> context;

  public CacheStoreFactory(Provider<Context> context) {
    this.context = context;
  }

  @Override
  public AnalyticsTracker get() {
    return new AnalyticsTracker(context.get());
  }

  public static CacheStoreFactory create(Provider<Context> context) {
    return new CacheStoreFactory(context);
  }
}
