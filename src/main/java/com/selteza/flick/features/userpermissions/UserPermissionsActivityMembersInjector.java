/*
 * Sets the presenter field of a UserPermissionsActivity: injectMembers fetches a presenter from
 * presenterProvider on every call and passes it to injectPresenter, which can also be called
 * directly with a presenter already built.
 */
package com.selteza.flick.features.userpermissions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final  class UserPermissionsActivityMembersInjector implements MembersInjector<UserPermissionsActivity> {
  private final Provider<UserPermissionsPresenter> presenterProvider;

  public UserPermissionsActivityMembersInjector(Provider<UserPermissionsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(UserPermissionsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(UserPermissionsActivity instance, UserPermissionsPresenter presenter) {
    instance.presenter = presenter;
  }
}
