/*
 * Assigns an EditGlobalPredictionsPresenter to the activity's presenter field. Injection happens
 * only through the static injectPresenter call, because injectMembers leaves the instance
 * unchanged.
 */
package com.selteza.flick.features.poll.editglobalpredictions;

import dagger.MembersInjector;

public final class EditGlobalPredictionsActivityMembersInjector implements MembersInjector<EditGlobalPredictionsActivity> {
  // Members are injected through the static method below.
  @Override
  public void injectMembers(EditGlobalPredictionsActivity instance) {
  }

  public static void injectPresenter(EditGlobalPredictionsActivity instance, EditGlobalPredictionsPresenter presenter) {
    instance.presenter = presenter;
  }
}
