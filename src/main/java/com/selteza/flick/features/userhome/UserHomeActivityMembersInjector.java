/*
 * Writes a UserHomePresenter into a UserHomeActivity's presenter field through injectPresenter;
 * calling the empty injectMembers alone leaves the field untouched.
 */
package com.selteza.flick.features.userhome;

import dagger.MembersInjector;

public final class UserHomeActivityMembersInjector implements MembersInjector<UserHomeActivity> {
  // Members are injected through the static method below.
  @Override
  public void injectMembers(UserHomeActivity instance) {
  }

  public static void injectPresenter(UserHomeActivity instance, UserHomePresenter presenter) {
    instance.presenter = presenter;
  }
}
