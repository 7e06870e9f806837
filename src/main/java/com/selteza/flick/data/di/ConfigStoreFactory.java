/*
 * Nothing is cached: each get() fetches the Context from its provider at that call and wraps it in
 * a new NotificationHelper.
 */
package com.selteza.flick.data.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a {@link NotificationHelper} from the provided {@link Context}.
 */
public final class ConfigStoreFactory implements Factory<NotificationHelper> {
  private final Provider<Context> context;

  public ConfigStoreFactory(Provider<Context> context) {
    this.context = context;
  }

  @Override
  public NotificationHelper get() {
    return new NotificationHelper(context.get());
  }

  /**
   * Only stores the provider; no Context is requested until get() is called.
   */
  public static ConfigStoreFactory create(Provider<Context> context) {
    return new ConfigStoreFactory(context);
  }
}
