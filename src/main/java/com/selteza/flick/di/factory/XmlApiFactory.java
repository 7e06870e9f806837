/*
 * Produces XMLApi through ApiServiceModule.provideXmlApi from the Retrofit its provider gives at
 * get() time, and rejects a null result with NullPointerException.
 */
package com.selteza.flick.di.factory;

import com.selteza.flick.data.remote.XMLApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class XmlApiFactory implements Factory<XMLApi> {
  private final ApiServiceModule apiModule;

  /**
   * Which Retrofit is used is fixed by the provider passed in; the factory reads it again on each
   * get().
   */
  private final Provider<Retrofit> retrofitProvider;

  public XmlApiFactory(ApiServiceModule apiModule, Provider<Retrofit> retrofitProvider) {
    this.apiModule = apiModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public XMLApi get() {
    return provideXmlApi(apiModule, retrofitProvider.get());
  }

  public static XmlApiFactory create(ApiServiceModule apiModule,
      Provider<Retrofit> retrofitProvider) {
    return new XmlApiFactory(apiModule, retrofitProvider);
  }

  /**
   * Static form that takes an already built Retrofit.
   */
  public static XMLApi provideXmlApi(ApiServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideXmlApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
