/*
 * Gives a GroupMembersActivity its presenter by assigning the activity's presenter field directly
 * in the static injectPresenter. The instance method injectMembers throws
 * UnsupportedOperationException whenever it is called.
 */
package com.selteza.flick.features.groupmembers;

import dagger.MembersInjector;

public final class GroupMembersActivityMembersInjector implements MembersInjector<GroupMembersActivity> {
  // Members are set through injectPresenter.
  @Override
  public void injectMembers(GroupMembersActivity instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(GroupMembersActivity instance,
      GroupMembersPresenter presenter) {
    instance.presenter = presenter;
  }
}
