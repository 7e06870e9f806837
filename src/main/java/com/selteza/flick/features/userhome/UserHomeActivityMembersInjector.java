package com.selteza.flick.features.userhome;

import dagger.MembersInjector;

public final class UserHomeActivityMembersInjector implements MembersInjector<UserHomeActivity> {

  /**
   * Plain field assignment with no null check; the presenter field must stay visible within this
   * package.
   */
  public static void injectPresenter(UserHomeActivity instance, UserHomePresenter presenter) {
    instance.presenter = presenter;
  }
}
