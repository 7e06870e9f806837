/*
 * Creates ExoPlayer's DownloadManager through MediaModule.createDownloadManager from three parts:
 * an ExoDatabaseProvider, a SimpleCache, and a DefaultHttpDataSourceFactory used as the upstream
 * source. The three providers are stored at construction and read only when get() runs, in that
 * order. A null manager throws NullPointerException.
 */
package com.selteza.flick.di.factory;

import com.google.android.exoplayer2.offline.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloadManagerFactory implements Factory<DownloadManager> {
  private final MediaModule exoPlayerModule;

  /**
   * Provides the database handed to createDownloadManager as its first argument.
   */
  private final Provider<com.google.android.exoplayer2.database.ExoDatabaseProvider> databaseProviderProvider;

  private final Provider<com.google.android.exoplayer2.upstream.cache.SimpleCache> cacheProvider;

  /**
   * The same DefaultHttpDataSourceFactory type that CacheDataSourceFactory takes, named here for
   * its upstream role.
   */
  private final Provider<com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory> upstreamDataSourceFactoryProvider;

  public DownloadManagerFactory(MediaModule exoPlayerModule,
      Provider<com.google.android.exoplayer2.database.ExoDatabaseProvider> databaseProviderProvider,
      Provider<com.google.android.exoplayer2.upstream.cache.SimpleCache> cacheProvider,
      Provider<com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory> upstreamDataSourceFactoryProvider) {
    this.exoPlayerModule = exoPlayerModule;
    this.databaseProviderProvider = databaseProviderProvider;
    this.cacheProvider = cacheProvider;
    this.upstreamDataSourceFactoryProvider = upstreamDataSourceFactoryProvider;
  }

  @Override
  public DownloadManager get() {
    // Because Java evaluates arguments left to right, the database provider is queried first, then
    // the cache, then the HTTP factory; if one throws, the later ones are not reached.
    return provideDownloadManager(exoPlayerModule, databaseProviderProvider.get(), cacheProvider.get(), upstreamDataSourceFactoryProvider.get());
  }

  public static DownloadManagerFactory create(MediaModule exoPlayerModule,
      Provider<com.google.android.exoplayer2.database.ExoDatabaseProvider> databaseProviderProvider,
      Provider<com.google.android.exoplayer2.upstream.cache.SimpleCache> cacheProvider,
      Provider<com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory> upstreamDataSourceFactoryProvider) {
    return new DownloadManagerFactory(exoPlayerModule, databaseProviderProvider, cacheProvider, upstreamDataSourceFactoryProvider);
  }

  /**
   * Static form for callers that hold all three objects; only the returned manager is
   * null-checked, not the arguments.
   */
  public static DownloadManager provideDownloadManager(MediaModule instance,
      com.google.android.exoplayer2.database.ExoDatabaseProvider databaseProvider,
      com.google.android.exoplayer2.upstream.cache.SimpleCache cache,
      com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory upstreamDataSourceFactory) {
    return Preconditions.checkNotNull(instance.createDownloadManager(databaseProvider, cache, upstreamDataSourceFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
