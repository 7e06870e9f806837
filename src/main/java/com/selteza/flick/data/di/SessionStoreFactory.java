/*
 * Each get() asks the provider for a Context at that moment and builds a fresh AppPreferences, so
 * no instance is cached here.
 */
package com.selteza.flick.data.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates an {@link AppPreferences} from the provided {@link Context}.
 */
public final class SessionStoreFactory implements Factory<AppPreferences> {
  private final Provider<Context> context;

  public SessionStoreFactory(Provider<Context> context) {
    this.context = context;
  }

  @Override
  public AppPreferences get() {
    return new AppPreferences(context.get());
  }

  /**
   * Stores the provider only; no Context is requested until get() is called.
   */
  public static SessionStoreFactory create(Provider<Context> context) {
    return new SessionStoreFactory(context);
  }
}
