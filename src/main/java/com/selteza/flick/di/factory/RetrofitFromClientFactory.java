/*
 * Builds a second kind of Retrofit from an OkHttpClient alone, through
 * NetworkModule.provideCustomRetrofit. No Gson is passed, so any converter setup is left to the
 * module. A null result throws NullPointerException.
 */
package com.selteza.flick.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFromClientFactory implements Factory<Retrofit> {
  private final NetworkModule networkModule;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RetrofitFromClientFactory(NetworkModule networkModule,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.networkModule = networkModule;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(networkModule, okHttpClientProvider.get());
  }

  public static RetrofitFromClientFactory create(NetworkModule networkModule,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RetrofitFromClientFactory(networkModule, okHttpClientProvider);
  }

  /**
   * Shares the name provideRetrofit with RetrofitFactory but calls provideCustomRetrofit, so take
   * care not to confuse the two when wiring.
   */
  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideCustomRetrofit(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
