package com.selteza.flick.features.manageteamsgroups;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Puts a ManageTeamsGroupsPresenter2 into the activity's presenter field, consulting the provider
 * once per injectMembers call.
 */
public final class ManageTeamsGroupsActivityMembersInjector implements MembersInjector<ManageTeamsGroupsActivity> {
  private final Provider<ManageTeamsGroupsPresenter2> presenterProvider;

  public ManageTeamsGroupsActivityMembersInjector(
      Provider<ManageTeamsGroupsPresenter2> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ManageTeamsGroupsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ManageTeamsGroupsActivity instance,
      ManageTeamsGroupsPresenter2 presenter) {
    instance.presenter = presenter;
  }
}
