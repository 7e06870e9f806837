package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for GroupRepository2. LinkFactory takes this type as a dependency.
 */
public final class MovieFactory implements Factory<GroupRepository2> {
  private final Provider<DataSources> repository;

  private final Provider<CommonPlaceholder> helperProvider;

  public MovieFactory(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
  }

  @Override
  public GroupRepository2 get() {
    // Each call resolves both providers and builds a new GroupRepository2.
    return new GroupRepository2(repository.get(), helperProvider.get());
  }

  public static MovieFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    return new MovieFactory(repository, helperProvider);
  }
}
