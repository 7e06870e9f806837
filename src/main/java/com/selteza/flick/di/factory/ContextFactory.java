/*
 * Supplies the Context held by AppModule through getContext, on each get() call.
 */
package com.selteza.flick.di.factory;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule appModule;

  public ContextFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public Context get() {
    return provideContext(appModule);
  }

  public static ContextFactory create(AppModule appModule) {
    return new ContextFactory(appModule);
  }

  /**
   * checkNotNull turns a null context into a NullPointerException carrying the message, rather
   * than passing null on to dependents.
   */
  public static Context provideContext(AppModule instance) {
    return Preconditions.checkNotNull(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
