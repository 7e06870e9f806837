/*
 * Builds an ExoPlayer DataSource.Factory that combines an HTTP data source factory with a
 * SimpleCache, through MediaModule.createDataSourceFactory. Both inputs come from providers
 * resolved at each get() call, so their own creation runs then, not when this factory is
 * constructed. A null result throws NullPointerException.
 */
package com.selteza.flick.di.factory;

import com.google.android.exoplayer2.upstream.DataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheDataSourceFactory implements Factory<DataSource.Factory> {
  /**
   * Named exoPlayerModule but typed MediaModule; every creation call goes through it.
   */
  private final MediaModule exoPlayerModule;

  /**
   * Despite its name, this yields a DefaultHttpDataSourceFactory, the upstream source handed to
   * the module alongside the cache.
   */
  private final Provider<com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory> defaultDataSourceFactoryProvider;

  private final Provider<com.google.android.exoplayer2.upstream.cache.SimpleCache> cacheProvider;

  public CacheDataSourceFactory(MediaModule exoPlayerModule,
      Provider<com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory> defaultDataSourceFactoryProvider,
      Provider<com.google.android.exoplayer2.upstream.cache.SimpleCache> cacheProvider) {
    this.exoPlayerModule = exoPlayerModule;
    this.defaultDataSourceFactoryProvider = defaultDataSourceFactoryProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public DataSource.Factory get() {
    // Java evaluates arguments left to right, so the HTTP factory provider is queried before the
    // cache provider.
    return provideCacheDataSourceFactory(exoPlayerModule, defaultDataSourceFactoryProvider.get(), cacheProvider.get());
  }

  public static CacheDataSourceFactory create(MediaModule exoPlayerModule,
      Provider<com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory> defaultDataSourceFactoryProvider,
      Provider<com.google.android.exoplayer2.upstream.cache.SimpleCache> cacheProvider) {
    return new CacheDataSourceFactory(exoPlayerModule, defaultDataSourceFactoryProvider, cacheProvider);
  }

  /**
   * Takes ready-made dependencies, so a caller that already holds them can use it directly; only
   * the module's return value is null-checked.
   */
  public static DataSource.Factory provideCacheDataSourceFactory(MediaModule instance,
      com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory defaultDataSourceFactory,
      com.google.android.exoplayer2.upstream.cache.SimpleCache cache) {
    return Preconditions.checkNotNull(instance.createDataSourceFactory(defaultDataSourceFactory, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
