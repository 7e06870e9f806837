/*
 * Produces MatchRepository objects for Dagger from two stored providers, DataSources and
 * CommonPlaceholder, whose values are fetched only when get() runs.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for MatchRepository, built from DataSources and CommonPlaceholder.
 */
public final class MatchRepositoryFactory implements Factory<MatchRepository> {
  /**
   * This provider is asked for its DataSources on each get() call.
   */
  private final Provider<DataSources> repository;

  private final Provider<CommonPlaceholder> helperProvider;

  /**
   * Stores the providers unresolved, so creating the factory does no dependency lookup.
   */
  public MatchRepositoryFactory(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
  }

  @Override
  public MatchRepository get() {
    // Each call resolves both providers and builds a new MatchRepository.
    return new MatchRepository(repository.get(), helperProvider.get());
  }

  /**
   * Forwards both providers unchanged to the constructor.
   */
  public static MatchRepositoryFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    return new MatchRepositoryFactory(repository, helperProvider);
  }
}
