/*
 * Builds the OkHttpClient through NetworkModule.provideOkHttpClient, passing it a logging
 * interceptor and a Stetho interceptor. Both come from providers read at get() time, so each get()
 * asks for the interceptors again and calls the module again. A null client throws
 * NullPointerException.
 */
package com.selteza.flick.di.factory;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule networkModule;

  /**
   * Provider of the HttpLoggingInterceptor handed to the client.
   */
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  /**
   * Provider of the Stetho interceptor handed to the client.
   */
  private final Provider<StethoInterceptor> stethoInterceptorProvider;

  public OkHttpClientFactory(NetworkModule networkModule,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<StethoInterceptor> stethoInterceptorProvider) {
    this.networkModule = networkModule;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.stethoInterceptorProvider = stethoInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The logging interceptor is fetched before the Stetho one, by left-to-right argument
    // evaluation.
    return provideOkHttpClient(networkModule, loggingInterceptorProvider.get(), stethoInterceptorProvider.get());
  }

  public static OkHttpClientFactory create(NetworkModule networkModule,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<StethoInterceptor> stethoInterceptorProvider) {
    return new OkHttpClientFactory(networkModule, loggingInterceptorProvider, stethoInterceptorProvider);
  }

  /**
   * Only the returned client is null-checked; the interceptors go to the module as received.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule instance,
      HttpLoggingInterceptor loggingInterceptor, StethoInterceptor stethoInterceptor) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(loggingInterceptor, stethoInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
