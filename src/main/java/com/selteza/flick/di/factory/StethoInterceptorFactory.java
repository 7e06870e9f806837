/*
 * Supplies Stetho's OkHttp interceptor from NetworkModule.provideStethoInterceptor on each get()
 * call.
 */
package com.selteza.flick.di.factory;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StethoInterceptorFactory implements Factory<StethoInterceptor> {
  private final NetworkModule networkModule;

  public StethoInterceptorFactory(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public StethoInterceptor get() {
    return provideStethoInterceptor(networkModule);
  }

  public static StethoInterceptorFactory create(NetworkModule networkModule) {
    return new StethoInterceptorFactory(networkModule);
  }

  /**
   * Static, so the interceptor can be made without a factory; a null result throws
   * NullPointerException with the message instead of being handed on.
   */
  public static StethoInterceptor provideStethoInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideStethoInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
