package com.selteza.flick.data.repository;

import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for GroupRoleManager. It gets no DataSources directly; its repository dependency
 * is UserGroupRepository.
 */
public final class GroupRoleManagerFactory implements Factory<GroupRoleManager> {
  private final Provider<CommonPlaceholder> helperProvider;

  private final Provider<UserGroupRepository> dependencyProvider;

  public GroupRoleManagerFactory(Provider<CommonPlaceholder> helperProvider,
      Provider<UserGroupRepository> dependencyProvider) {
    this.helperProvider = helperProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public GroupRoleManager get() {
    // UserGroupRepository is resolved through its provider on each call, so reuse depends on that
    // binding's scope.
    return new GroupRoleManager(helperProvider.get(), dependencyProvider.get());
  }

  public static GroupRoleManagerFactory create(Provider<CommonPlaceholder> helperProvider,
      Provider<UserGroupRepository> dependencyProvider) {
    return new GroupRoleManagerFactory(helperProvider, dependencyProvider);
  }
}
