/*
 * Dagger factory that builds a new BillingManager on each get(), using the Context provider it
 * holds. The static create method wraps a provider in a new factory, and the provider is read only
 * when get() runs.
 */
package com.selteza.flick.data.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a {@link BillingManager} from the provided {@link Context}.
 */
public final class ApiCacheFactory implements Factory<BillingManager> {
  private final Provider<Context> context;

  public ApiCacheFactory(Provider<Context> context) {
    this.context = context;
  }

  @Override
  public BillingManager get() {
    // Each call makes a fresh instance, so callers share one BillingManager only if they share its
    // result.
    return new BillingManager(context.get());
  }

  public static ApiCacheFactory create(Provider<Context> context) {
    return new ApiCacheFactory(context);
  }
}
