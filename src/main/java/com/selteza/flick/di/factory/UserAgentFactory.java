/*
 * Supplies the user agent String from MediaModule.getUserAgent, fetched on every get() call.
 */
package com.selteza.flick.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserAgentFactory implements Factory<String> {
  private final MediaModule exoPlayerModule;

  public UserAgentFactory(MediaModule exoPlayerModule) {
    this.exoPlayerModule = exoPlayerModule;
  }

  @Override
  public String get() {
    return provideUserAgent(exoPlayerModule);
  }

  public static UserAgentFactory create(MediaModule exoPlayerModule) {
    return new UserAgentFactory(exoPlayerModule);
  }

  /**
   * A null user agent throws NullPointerException here, so callers of get() never receive null.
   */
  public static String provideUserAgent(MediaModule instance) {
    return Preconditions.checkNotNull(instance.getUserAgent(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
