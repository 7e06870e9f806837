/*
 * Supplies PodcastsRepository instances built around an AppDatabase taken from a provider. get()
 * asks the provider for the database on every call and returns a new repository each time. create
 * wraps a provider in a factory, while newInstance builds a repository directly from a database.
 */
package com.selteza.flick.data.model.entities.dao;

import com.selteza.flick.data.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PodcastsRepository_Factory implements Factory<PodcastsRepository> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public PodcastsRepository_Factory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PodcastsRepository get() {
    return newInstance(appDatabaseProvider.get());
  }

  public static PodcastsRepository_Factory create(Provider<AppDatabase> appDatabaseProvider) {
    return new PodcastsRepository_Factory(appDatabaseProvider);
  }

  public static PodcastsRepository newInstance(AppDatabase appDatabase) {
    return new PodcastsRepository(appDatabase);
  }
}
