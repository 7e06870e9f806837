/*
 * Assigns the GlobalPredictionsPresenter passed in to the activity's presenter field.
 */
package com.selteza.flick.features.poll;

public final class GlobalPredictionsActivityMembersInjector {
  public static void injectPresenter(GlobalPredictionsActivity instance,
      GlobalPredictionsPresenter presenter) {
    instance.presenter = presenter;
  }
}
