/*
 * Creates UserPermissionsPresenter instances from two providers, one for UserGroupRepository and
 * one for GroupRoleManager, kept as fields and read only when get() runs.
 */
package com.selteza.flick.features.userpermissions;

import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.GroupRoleManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final  class UserPermissionsPresenterFactory implements Factory<UserPermissionsPresenter> {
  private final Provider<UserGroupRepository> userRepositoryProvider;

  private final Provider<GroupRoleManager> roleRepositoryProvider;

  /**
   * Stores the providers without calling them, so no repository is requested until the first
   * get().
   */
  public UserPermissionsPresenterFactory(Provider<UserGroupRepository> userRepositoryProvider,
      Provider<GroupRoleManager> roleRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.roleRepositoryProvider = roleRepositoryProvider;
  }

  @Override
  public UserPermissionsPresenter get() {
    // Both providers are read on each get(), so each call gives a new presenter. Arguments follow
    // the constructor: UserGroupRepository first, then GroupRoleManager.
    return new UserPermissionsPresenter(userRepositoryProvider.get(), roleRepositoryProvider.get());
  }

  /**
   * Keeps the constructor's argument order; swapping the two providers would not compile, since
   * their generic types differ.
   */
  public static UserPermissionsPresenterFactory create(
      Provider<UserGroupRepository> userRepositoryProvider,
      Provider<GroupRoleManager> roleRepositoryProvider) {
    return new UserPermissionsPresenterFactory(userRepositoryProvider, roleRepositoryProvider);
  }
}
