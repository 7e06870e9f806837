/*
 * Dagger factory for SportsBookRepository, built from DataSources and the CommonPlaceholder
 * helper.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportsBookRepositoryFactory implements Factory<SportsBookRepository> {
  private final Provider<DataSources> repository;

  private final Provider<CommonPlaceholder> helperProvider;

  public SportsBookRepositoryFactory(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
  }

  @Override
  public SportsBookRepository get() {
    // Each call resolves both providers and returns a new SportsBookRepository; any reuse comes
    // from scoping on this factory's binding or on its dependencies' bindings.
    return new SportsBookRepository(repository.get(), helperProvider.get());
  }

  /**
   * Stores the providers without resolving them; resolution is deferred to get().
   */
  public static SportsBookRepositoryFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    return new SportsBookRepositoryFactory(repository, helperProvider);
  }
}
