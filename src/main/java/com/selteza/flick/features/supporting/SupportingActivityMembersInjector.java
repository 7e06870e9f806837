/*
 * Sets a SupportingActivity's presenter field from the given SupportingPresenter. Only the static
 * injectPresenter does this, because injectMembers has an empty body.
 */
package com.selteza.flick.features.supporting;

import dagger.MembersInjector;

public final class SupportingActivityMembersInjector implements MembersInjector<SupportingActivity> {
  // Members are injected through the static method below.
  @Override
  public void injectMembers(SupportingActivity instance) {
  }

  public static void injectPresenter(SupportingActivity instance, SupportingPresenter presenter) {
    instance.presenter = presenter;
  }
}
