/*
 * Supplies an ExoPlayer ExoDatabaseProvider from MediaModule.createDatabaseProvider, with no
 * inputs beyond the module. Each get() calls the module again, so sharing a single instance is up
 * to the module or the caller.
 */
package com.selteza.flick.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseProviderFactory implements Factory<com.google.android.exoplayer2.database.ExoDatabaseProvider> {
  private final MediaModule exoPlayerModule;

  public DatabaseProviderFactory(MediaModule exoPlayerModule) {
    this.exoPlayerModule = exoPlayerModule;
  }

  @Override
  public com.google.android.exoplayer2.database.ExoDatabaseProvider get() {
    return provideDatabaseProvider(exoPlayerModule);
  }

  public static DatabaseProviderFactory create(MediaModule exoPlayerModule) {
    return new DatabaseProviderFactory(exoPlayerModule);
  }

  /**
   * A null from createDatabaseProvider throws NullPointerException carrying the message.
   */
  public static com.google.android.exoplayer2.database.ExoDatabaseProvider provideDatabaseProvider(MediaModule instance) {
    return Preconditions.checkNotNull(instance.createDatabaseProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
