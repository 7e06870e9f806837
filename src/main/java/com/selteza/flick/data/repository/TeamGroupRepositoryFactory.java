/*
 * Hands Dagger fresh TeamGroupRepository instances. They are built from a stored DataSources
 * provider and a stored CommonPlaceholder provider, which are resolved only when get() runs.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for TeamGroupRepository, built from DataSources and CommonPlaceholder.
 */
public final class TeamGroupRepositoryFactory implements Factory<TeamGroupRepository> {
  private final Provider<DataSources> repository;

  private final Provider<CommonPlaceholder> helperProvider;

  /**
   * Only stores the two providers, so nothing is looked up here.
   */
  public TeamGroupRepositoryFactory(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
  }

  /**
   * Java evaluates arguments left to right, so DataSources is resolved before CommonPlaceholder.
   */
  @Override
  public TeamGroupRepository get() {
    // Each call resolves both providers and builds a new TeamGroupRepository.
    return new TeamGroupRepository(repository.get(), helperProvider.get());
  }

  /**
   * Forwards both providers to the constructor in the same order.
   */
  public static TeamGroupRepositoryFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    return new TeamGroupRepositoryFactory(repository, helperProvider);
  }
}
