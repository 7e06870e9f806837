/*
 * Gives a SetRolesPermissionsActivity its presenter by writing the presenter field directly in the
 * static injectPresenter. The instance method injectMembers throws UnsupportedOperationException
 * whenever it is called.
 */
package com.selteza.flick.features.grouproles;

import dagger.MembersInjector;

public final class SetRolesPermissionsActivityMembersInjector
    implements MembersInjector<SetRolesPermissionsActivity> {
  // Members are set through injectPresenter.
  @Override
  public void injectMembers(SetRolesPermissionsActivity instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(SetRolesPermissionsActivity instance,
      SetRolesPermissionsPresenter presenter) {
    instance.presenter = presenter;
  }
}
