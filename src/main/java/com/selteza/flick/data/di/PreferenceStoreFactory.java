/*
 * Dagger factory that builds a new AndroidContextHolder on each get() from the Context its
 * provider returns at that call; the constructor and create only store the provider.
 */
package com.selteza.flick.data.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceStoreFactory implements Factory<AndroidContextHolder> {
  private final Provider<Context> context;

  public PreferenceStoreFactory(Provider<Context> context) {
    this.context = context;
  }

  @Override
  public AndroidContextHolder get() {
    return new AndroidContextHolder(context.get());
  }

  public static PreferenceStoreFactory create(Provider<Context> context) {
    return new PreferenceStoreFactory(context);
  }
}
