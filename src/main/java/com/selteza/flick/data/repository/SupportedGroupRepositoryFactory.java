/*
 * Dagger factory for SupportedGroupRepository, built from DataSources and the CommonPlaceholder
 * helper.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportedGroupRepositoryFactory implements Factory<SupportedGroupRepository> {
  private final Provider<DataSources> repository;

  private final Provider<CommonPlaceholder> helperProvider;

  public SupportedGroupRepositoryFactory(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
  }

  @Override
  public SupportedGroupRepository get() {
    // Each call resolves both providers and returns a new SupportedGroupRepository; the providers
    // decide whether DataSources and CommonPlaceholder are shared with other repositories.
    return new SupportedGroupRepository(repository.get(), helperProvider.get());
  }

  /**
   * Wraps the providers only; a failure in either binding surfaces at get(), not here.
   */
  public static SupportedGroupRepositoryFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    return new SupportedGroupRepositoryFactory(repository, helperProvider);
  }
}
