/*
 * Builds a Retrofit from NetworkModule.provideRetrofit using an OkHttpClient and a Gson, both
 * taken from providers when get() runs; a null result throws NullPointerException.
 */
package com.selteza.flick.di.factory;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule networkModule;

  /**
   * Asked for a client on every get(), so whether the client is shared depends on the provider
   * passed in.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public RetrofitFactory(NetworkModule networkModule, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.networkModule = networkModule;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // The client is fetched first, then the Gson, by left-to-right evaluation.
    return provideRetrofit(networkModule, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static RetrofitFactory create(NetworkModule networkModule,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new RetrofitFactory(networkModule, okHttpClientProvider, gsonProvider);
  }

  /**
   * Differs from RetrofitFromClientFactory.provideRetrofit in also taking a Gson and in calling
   * provideRetrofit rather than provideCustomRetrofit.
   */
  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient okHttpClient,
      Gson gson) {
    return Preconditions.checkNotNull(instance.provideRetrofit(okHttpClient, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
