/*
 * Hands a UserFeedbackPresenter to a UserFeedbackActivity by writing its presenter field;
 * injectMembers is empty, so only injectPresenter sets it.
 */
package com.selteza.flick.features.userfeedback;

import dagger.MembersInjector;

public final class UserFeedbackActivityMembersInjector
    implements MembersInjector<UserFeedbackActivity> {
  // Members are injected through the static method below.
  @Override
  public void injectMembers(UserFeedbackActivity instance) {
  }

  public static void injectPresenter(UserFeedbackActivity instance,
      UserFeedbackPresenter presenter) {
    instance.presenter = presenter;
  }
}
