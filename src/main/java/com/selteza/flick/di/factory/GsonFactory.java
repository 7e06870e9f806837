/*
 * Supplies the Gson instance from NetworkModule.provideGson, asked for anew on every get() call.
 */
package com.selteza.flick.di.factory;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
  private final NetworkModule networkModule;

  public GsonFactory(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public Gson get() {
    return provideGson(networkModule);
  }

  public static GsonFactory create(NetworkModule networkModule) {
    return new GsonFactory(networkModule);
  }

  /**
   * A null Gson throws NullPointerException here, rather than failing later in whatever uses it.
   */
  public static Gson provideGson(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
