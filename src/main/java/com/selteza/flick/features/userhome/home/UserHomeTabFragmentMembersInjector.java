package com.selteza.flick.features.userhome.home;

import dagger.MembersInjector;

public final class UserHomeTabFragmentMembersInjector implements MembersInjector<UserHomeTabFragment> {
  // Members are injected through the static method below.
  @Override
  public void injectMembers(UserHomeTabFragment instance) {
  }

  /**
   * Assigns the tab presenter directly with no null check; presenter must stay visible within
   * this package.
   */
  public static void injectPresenter(UserHomeTabFragment instance,
      UserHomeTabPresenter presenter) {
    instance.presenter = presenter;
  }
}
