/*
 * Produces the CloudFunctionApi service through ApiServiceModule.provideCloudFunctionApi, using
 * the Retrofit its provider returns when get() is called; a null service throws
 * NullPointerException.
 */
package com.selteza.flick.di.factory;

import com.selteza.flick.data.remote.CloudFunctionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CloudFunctionApiFactory implements Factory<CloudFunctionApi> {
  private final ApiServiceModule apiModule;

  /**
   * Resolved on every get(), so the service is built against whatever Retrofit the provider
   * returns at that moment.
   */
  private final Provider<Retrofit> retrofitProvider;

  public CloudFunctionApiFactory(ApiServiceModule apiModule, Provider<Retrofit> retrofitProvider) {
    this.apiModule = apiModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CloudFunctionApi get() {
    return provideCloudFunctionApi(apiModule, retrofitProvider.get());
  }

  public static CloudFunctionApiFactory create(ApiServiceModule apiModule,
      Provider<Retrofit> retrofitProvider) {
    return new CloudFunctionApiFactory(apiModule, retrofitProvider);
  }

  /**
   * Static form that skips the provider and takes a Retrofit directly.
   */
  public static CloudFunctionApi provideCloudFunctionApi(ApiServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideCloudFunctionApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
