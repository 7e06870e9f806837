/*
 * Gives Dagger new PollRepository instances. They are built from a DataSources provider and a
 * CommonPlaceholder provider that are held here and resolved only in get().
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for PollRepository, built from DataSources and CommonPlaceholder.
 */
public final class PollRepositoryFactory implements Factory<PollRepository> {
  private final Provider<DataSources> repository;

  private final Provider<CommonPlaceholder> helperProvider;

  /**
   * Keeps the providers without resolving them.
   */
  public PollRepositoryFactory(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
  }

  /**
   * Calls DataSources before CommonPlaceholder, matching the argument order of the PollRepository
   * constructor.
   */
  @Override
  public PollRepository get() {
    // Each call resolves both providers and builds a new PollRepository.
    return new PollRepository(repository.get(), helperProvider.get());
  }

  /**
   * Gives the same result as the constructor.
   */
  public static PollRepositoryFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    return new PollRepositoryFactory(repository, helperProvider);
  }
}
