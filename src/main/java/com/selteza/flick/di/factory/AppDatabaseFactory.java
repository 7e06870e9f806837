/*
 * Builds the app's AppDatabase by handing an Application, fetched from its provider, to
 * DatabaseModule.provideDatabase, and rejects a null result.
 */
package com.selteza.flick.di.factory;

import android.app.Application;

import com.selteza.flick.data.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDatabaseFactory implements Factory<AppDatabase> {
  private final DatabaseModule databaseModule;

  private final Provider<Application> applicationProvider;

  /**
   * Keeps a provider rather than an Application, so the application is fetched only when get()
   * runs.
   */
  public AppDatabaseFactory(DatabaseModule databaseModule,
      Provider<Application> applicationProvider) {
    this.databaseModule = databaseModule;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Static form that works without a factory instance; Preconditions.checkNotNull throws
   * NullPointerException with the given message if provideDatabase returns null.
   */
  public static AppDatabase provideAppDatabase(DatabaseModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppDatabaseFactory create(DatabaseModule databaseModule,
      Provider<Application> applicationProvider) {
    return new AppDatabaseFactory(databaseModule, applicationProvider);
  }

  @Override
  public AppDatabase get() {
    // Each call asks the provider again and calls provideDatabase again; no result is stored here.
    return provideAppDatabase(databaseModule, applicationProvider.get());
  }
}
