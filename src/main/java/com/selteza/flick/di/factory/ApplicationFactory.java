/*
 * Supplies the Application held by AppModule, fetched through getApplication on every get() call
 * and checked for null.
 */
package com.selteza.flick.di.factory;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
  private final AppModule appModule;

  public ApplicationFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public Application get() {
    return provideApplication(appModule);
  }

  public static ApplicationFactory create(AppModule appModule) {
    return new ApplicationFactory(appModule);
  }

  /**
   * Throws NullPointerException carrying the message, rather than returning null, when
   * getApplication yields null.
   */
  public static Application provideApplication(AppModule instance) {
    return Preconditions.checkNotNull(instance.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
