/*
 * Creates SetRolesPermissionsPresenter instances from a GroupRoleManager provider held from
 * construction onward. The static create is a plain wrapper around the constructor.
 */
package com.selteza.flick.features.grouproles;

import com.selteza.flick.data.repository.GroupRoleManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetRolesPermissionsPresenterFactory
    implements Factory<SetRolesPermissionsPresenter> {
  private final Provider<GroupRoleManager> dataProvider;

  public SetRolesPermissionsPresenterFactory(Provider<GroupRoleManager> dataProvider) {
    this.dataProvider = dataProvider;
  }

  /**
   * Each call fetches a GroupRoleManager from the provider and returns a new presenter.
   */
  @Override
  public SetRolesPermissionsPresenter get() {
    return new SetRolesPermissionsPresenter(dataProvider.get());
  }

  public static SetRolesPermissionsPresenterFactory create(
      Provider<GroupRoleManager> dataProvider) {
    return new SetRolesPermissionsPresenterFactory(dataProvider);
  }
}
