/*
 * Produces ExternalSourcesApi through ApiServiceModule.provideExternalSourcesApi, passing the
 * Retrofit its provider yields at get() time, and throws NullPointerException if the module
 * returns null.
 */
package com.selteza.flick.di.factory;

import com.selteza.flick.data.remote.ExternalSourcesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ExternalSourcesApiFactory implements Factory<ExternalSourcesApi> {
  private final ApiServiceModule apiModule;

  /**
   * Read on each get() rather than in the constructor, so this factory can be built before any
   * Retrofit exists.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ExternalSourcesApiFactory(ApiServiceModule apiModule,
      Provider<Retrofit> retrofitProvider) {
    this.apiModule = apiModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ExternalSourcesApi get() {
    return provideExternalSourcesApi(apiModule, retrofitProvider.get());
  }

  public static ExternalSourcesApiFactory create(ApiServiceModule apiModule,
      Provider<Retrofit> retrofitProvider) {
    return new ExternalSourcesApiFactory(apiModule, retrofitProvider);
  }

  /**
   * Static form that takes a Retrofit directly, the same shape as the other API service factories
   * built on ApiServiceModule.
   */
  public static ExternalSourcesApi provideExternalSourcesApi(ApiServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideExternalSourcesApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
