/*
 * Dagger factory that builds a new CloudinaryUploader on each get() from three providers: the
 * Context, the CloudFunctionApi and the AuthWrapper. The providers are stored at construction and
 * are asked for their instances only when get() runs.
 */
package com.selteza.flick.data.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a {@link CloudinaryUploader} from the context, the cloud function API and the auth
 * wrapper.
 */
public final class CloudFunctionClientFactory implements Factory<CloudinaryUploader> {
  private final Provider<Context> context;

  private final Provider<CloudFunctionApi> cloudFunctionApi;

  private final Provider<AuthWrapper> authWrapper;

  public CloudFunctionClientFactory(Provider<Context> context,
      Provider<CloudFunctionApi> cloudFunctionApi, Provider<AuthWrapper> authWrapper) {
    this.context = context;
    this.cloudFunctionApi = cloudFunctionApi;
    this.authWrapper = authWrapper;
  }

  @Override
  public CloudinaryUploader get() {
    // The arguments follow CloudinaryUploader's constructor order: context, cloud function API,
    // then auth wrapper.
    return new CloudinaryUploader(context.get(), cloudFunctionApi.get(), authWrapper.get());
  }

  public static CloudFunctionClientFactory create(Provider<Context> context,
      Provider<CloudFunctionApi> cloudFunctionApi, Provider<AuthWrapper> authWrapper) {
    return new CloudFunctionClientFactory(context, cloudFunctionApi, authWrapper);
  }
}
