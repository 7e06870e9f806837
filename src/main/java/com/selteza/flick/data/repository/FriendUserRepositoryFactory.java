/*
 * Supplies FriendUserRepository instances to Dagger. It keeps a DataSources provider and a
 * CommonPlaceholder provider and resolves both inside get(), DataSources first.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for FriendUserRepository, built from DataSources and CommonPlaceholder.
 */
public final class FriendUserRepositoryFactory implements Factory<FriendUserRepository> {
  private final Provider<DataSources> repository;

  /**
   * This provider is resolved after DataSources in get(). Whether the value is reused follows the
   * provider's own binding.
   */
  private final Provider<CommonPlaceholder> helperProvider;

  /**
   * Only keeps the two providers, so no lookup happens here.
   */
  public FriendUserRepositoryFactory(Provider<DataSources> repository, Provider<CommonPlaceholder> helperProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
  }

  @Override
  public FriendUserRepository get() {
    // Each call resolves both providers and builds a new FriendUserRepository.
    return new FriendUserRepository(repository.get(), helperProvider.get());
  }

  /**
   * Static shortcut that forwards both providers to the constructor.
   */
  public static FriendUserRepositoryFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    return new FriendUserRepositoryFactory(repository, helperProvider);
  }
}
