/*
 * The injector keeps the provider from construction. Each injectMembers call routes the provided
 * presenter through the static injectPresenter, which other code may also call directly.
 */
package com.selteza.flick.features.manageteamsgroups;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Puts a ManageTeamsGroupsPresenter into the activity's presenter field, consulting the provider
 * once per injectMembers call.
 */
public final class ManageTeamsGroupsActivityMembersInjector implements MembersInjector<ManageTeamsGroupsActivity> {
  private final Provider<ManageTeamsGroupsPresenter> presenterProvider;

  public ManageTeamsGroupsActivityMembersInjector(
      Provider<ManageTeamsGroupsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ManageTeamsGroupsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ManageTeamsGroupsActivity instance,
      ManageTeamsGroupsPresenter presenter) {
    // This is a direct field write, so the activity's presenter field must be reachable from this
    // package, meaning it is not private.
    instance.presenter = presenter;
  }
}
