/*
 * Dagger factory for FlickPickRepository, built from DataSources and CommonPlaceholder.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlickPickRepositoryFactory implements Factory<FlickPickRepository> {
  private final Provider<DataSources> repository;

  private final Provider<CommonPlaceholder> helperProvider;

  public FlickPickRepositoryFactory(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
  }

  @Override
  public FlickPickRepository get() {
    // Each call resolves both providers and builds a new FlickPickRepository; whether the two
    // dependencies are shared across calls depends on their bindings' scopes, not on this factory.
    return new FlickPickRepository(repository.get(), helperProvider.get());
  }

  public static FlickPickRepositoryFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    return new FlickPickRepositoryFactory(repository, helperProvider);
  }
}
