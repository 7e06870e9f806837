/*
 * Creates ExoPlayer's DefaultHttpDataSourceFactory through
 * MediaModule.createHttpDataSourceFactory, passing the user agent String its provider yields when
 * get() runs. A null factory throws NullPointerException.
 */
package com.selteza.flick.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserAgentDataSourceFactory implements Factory<com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory> {
  private final MediaModule exoPlayerModule;

  /**
   * Typed only as a String, so this yields whatever String the provider passed in supplies.
   */
  private final Provider<String> userAgentProvider;

  public UserAgentDataSourceFactory(MediaModule exoPlayerModule,
      Provider<String> userAgentProvider) {
    this.exoPlayerModule = exoPlayerModule;
    this.userAgentProvider = userAgentProvider;
  }

  @Override
  public com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory get() {
    return provideDefaultDataSourceFactory(exoPlayerModule, userAgentProvider.get());
  }

  public static UserAgentDataSourceFactory create(MediaModule exoPlayerModule,
      Provider<String> userAgentProvider) {
    return new UserAgentDataSourceFactory(exoPlayerModule, userAgentProvider);
  }

  /**
   * The method name says default data source, but it returns the HTTP factory; the user agent
   * string goes to the module without a null check.
   */
  public static com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory provideDefaultDataSourceFactory(MediaModule instance,
      String userAgent) {
    return Preconditions.checkNotNull(instance.createHttpDataSourceFactory(userAgent), "Cannot return null from a non-@Nullable @Provides method");
  }
}
