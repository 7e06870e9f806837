/*
 * Supplies the download directory File from MediaModule.getDownloadDirectory on each get() call.
 */
package com.selteza.flick.di.factory;

import dagger.internal.Factory;

import java.io.File;

public final class CacheDirectoryFactory implements Factory<File> {
  private final MediaModule exoPlayerModule;

  public CacheDirectoryFactory(MediaModule exoPlayerModule) {
    this.exoPlayerModule = exoPlayerModule;
  }

  @Override
  public File get() {
    return provideCacheDirectory(exoPlayerModule);
  }

  public static CacheDirectoryFactory create(MediaModule exoPlayerModule) {
    return new CacheDirectoryFactory(exoPlayerModule);
  }

  /**
   * Unlike the other providers in this package it has no checkNotNull, so whatever
   * getDownloadDirectory returns, null included, is passed on as is.
   */
  public static File provideCacheDirectory(MediaModule instance) {
    return instance.getDownloadDirectory();
  }
}
