/*
 * Creates the ExoPlayer SimpleCache through MediaModule.createDownloadCache, giving it an
 * ExoDatabaseProvider and a cache directory File. Both inputs come from providers that are read
 * only at get() time. A null cache throws NullPointerException.
 */
package com.selteza.flick.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class CacheFactory implements Factory<com.google.android.exoplayer2.upstream.cache.SimpleCache> {
  private final MediaModule exoPlayerModule;

  /**
   * A Provider wrapping an ExoDatabaseProvider, hence the doubled word in the name.
   */
  private final Provider<com.google.android.exoplayer2.database.ExoDatabaseProvider> databaseProviderProvider;

  private final Provider<File> cacheDirectoryProvider;

  public CacheFactory(MediaModule exoPlayerModule,
      Provider<com.google.android.exoplayer2.database.ExoDatabaseProvider> databaseProviderProvider,
      Provider<File> cacheDirectoryProvider) {
    this.exoPlayerModule = exoPlayerModule;
    this.databaseProviderProvider = databaseProviderProvider;
    this.cacheDirectoryProvider = cacheDirectoryProvider;
  }

  @Override
  public com.google.android.exoplayer2.upstream.cache.SimpleCache get() {
    // The database provider is requested before the directory, because Java evaluates arguments
    // left to right.
    return provideCache(exoPlayerModule, databaseProviderProvider.get(), cacheDirectoryProvider.get());
  }

  public static CacheFactory create(MediaModule exoPlayerModule,
      Provider<com.google.android.exoplayer2.database.ExoDatabaseProvider> databaseProviderProvider,
      Provider<File> cacheDirectoryProvider) {
    return new CacheFactory(exoPlayerModule, databaseProviderProvider, cacheDirectoryProvider);
  }

  /**
   * Static form for callers that already hold both inputs; the File goes to the module without a
   * null check here.
   */
  public static com.google.android.exoplayer2.upstream.cache.SimpleCache provideCache(MediaModule instance,
      com.google.android.exoplayer2.database.ExoDatabaseProvider databaseProvider, File cacheDirectory) {
    return Preconditions.checkNotNull(instance.createDownloadCache(databaseProvider, cacheDirectory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
