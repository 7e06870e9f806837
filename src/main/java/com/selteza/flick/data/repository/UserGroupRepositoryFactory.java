package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for UserGroupRepository. GroupRoleManagerFactory takes this type as a dependency.
 */
public final class UserGroupRepositoryFactory implements Factory<UserGroupRepository> {
  private final Provider<DataSources> repository;

  private final Provider<CommonPlaceholder> helperProvider;

  public UserGroupRepositoryFactory(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
  }

  @Override
  public UserGroupRepository get() {
    // Each call resolves both providers and builds a new UserGroupRepository.
    return new UserGroupRepository(repository.get(), helperProvider.get());
  }

  public static UserGroupRepositoryFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    return new UserGroupRepositoryFactory(repository, helperProvider);
  }
}
