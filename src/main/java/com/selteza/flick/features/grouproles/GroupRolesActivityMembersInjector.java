/*
 * Sets a GroupRolesActivity's presenter field through the static injectPresenter. The instance
 * injectMembers method throws UnsupportedOperationException whenever it is called.
 */
package com.selteza.flick.features.grouproles;

import dagger.MembersInjector;

public final class GroupRolesActivityMembersInjector implements MembersInjector<GroupRolesActivity> {
  // Members are set through injectPresenter.
  @Override
  public void injectMembers(GroupRolesActivity instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(GroupRolesActivity instance, GroupRolesPresenter presenter) {
    instance.presenter = presenter;
  }
}
