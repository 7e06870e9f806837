/*
 * Dagger factory for GroupRepository, the only repository factory here that also takes an Android
 * Context alongside DataSources and CommonPlaceholder.
 */
package com.selteza.flick.data.repository;

import android.content.Context;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupRepositoryFactory implements Factory<GroupRepository> {
  private final Provider<DataSources> repository;

  private final Provider<CommonPlaceholder> helperProvider;

  /**
   * Supplies the Android Context; which Context it is gets decided by its binding, not by this
   * factory.
   */
  private final Provider<Context> contextProvider;

  public GroupRepositoryFactory(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider, Provider<Context> contextProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GroupRepository get() {
    // Arguments go in constructor order: DataSources, CommonPlaceholder, then Context; every call
    // resolves all three providers and returns a new GroupRepository instance.
    return new GroupRepository(repository.get(), helperProvider.get(), contextProvider.get());
  }

  public static GroupRepositoryFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider, Provider<Context> contextProvider) {
    return new GroupRepositoryFactory(repository, helperProvider, contextProvider);
  }
}
