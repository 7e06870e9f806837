package com.selteza.flick.features.home.profile;

import dagger.MembersInjector;

public final class ProfileMembersInjector implements MembersInjector<UserProfileFragment> {
  /**
   * Assigns the field directly, so UserProfileFragment.presenter must stay reachable from this
   * package.
   */
  public static void injectPresenter(UserProfileFragment instance, UserProfilePresenter presenter) {
    instance.presenter = presenter;
  }
}
