package com.selteza.flick.features.signup;

import dagger.MembersInjector;

public final class SetUserProfileActivityMembersInjector implements MembersInjector<SetUserProfileActivity> {
  // Members are injected through the static method below.
  @Override
  public void injectMembers(SetUserProfileActivity instance) {
  }

  /**
   * Takes SetUserProfilePresenter, so the activity's presenter field must accept that type.
   */
  public static void injectPresenter(SetUserProfileActivity instance, SetUserProfilePresenter presenter) {
    instance.presenter = presenter;
  }
}
