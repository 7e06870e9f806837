/*
 * Builds CheermoteRepository instances on demand for Dagger. The two providers are stored at
 * construction and are only asked for their values inside get().
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for CheermoteRepository, built from DataSources and CommonPlaceholder.
 */
public final class CheermoteRepositoryFactory implements Factory<CheermoteRepository> {
  /**
   * This provider is asked for a DataSources on each get() call, so whether the value is shared
   * depends on how the provider is bound.
   */
  private final Provider<DataSources> repository;

  private final Provider<CommonPlaceholder> helperProvider;

  /**
   * Only stores the providers, so nothing is resolved until get() runs.
   */
  public CheermoteRepositoryFactory(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
  }

  @Override
  public CheermoteRepository get() {
    // Both providers are resolved on every call, DataSources first.
    return new CheermoteRepository(repository.get(), helperProvider.get());
  }

  /**
   * Gives the same result as calling the constructor directly.
   */
  public static CheermoteRepositoryFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    return new CheermoteRepositoryFactory(repository, helperProvider);
  }
}
