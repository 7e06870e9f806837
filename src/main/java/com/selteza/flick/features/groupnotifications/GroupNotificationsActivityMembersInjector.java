/*
 * Hands a GroupNotificationsPresenter to a GroupNotificationsActivity through the static
 * injectPresenter, which writes the activity's presenter field directly. Calling injectMembers on
 * an instance throws UnsupportedOperationException.
 */
package com.selteza.flick.features.groupnotifications;

import dagger.MembersInjector;

public final class GroupNotificationsActivityMembersInjector
    implements MembersInjector<GroupNotificationsActivity> {
  // Members are set through injectPresenter.
  @Override
  public void injectMembers(GroupNotificationsActivity instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(GroupNotificationsActivity instance,
      GroupNotificationsPresenter presenter) {
    instance.presenter = presenter;
  }
}
