package com.selteza.flick.features.userhome.home;

import dagger.MembersInjector;

public final class UserHomeFragmentMembersInjector implements MembersInjector<UserHomeTabFragment> {

  /**
   * Assigns the tab presenter directly with no null check; tabSection must stay visible within
   * this package.
   */
  public static void injectTabSection(UserHomeTabFragment instance,
      UserHomeTabPresenter tabSection) {
    instance.tabSection = tabSection;
  }
}
