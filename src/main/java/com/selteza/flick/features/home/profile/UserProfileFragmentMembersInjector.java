/*
 * Assigns a UserProfilePresenter to a UserProfileFragment's presenter field through the static
 * injectPresenter, which overwrites any value already there.
 */
package com.selteza.flick.features.home.profile;

import dagger.MembersInjector;

public final class UserProfileFragmentMembersInjector implements MembersInjector<UserProfileFragment> {
  // Members are injected through the static method below.
  @Override
  public void injectMembers(UserProfileFragment instance) {
  }
  public static void injectPresenter(UserProfileFragment instance, UserProfilePresenter presenter) {
    instance.presenter = presenter;
  }
}
