/*
 * Writes the given GlobalPredictionsLeaderboardPresenter into the fragment's presenter field,
 * replacing any earlier one.
 */
package com.selteza.flick.features.poll;

public final class GlobalPredictionsLeaderboardFragmentMembersInjector {
  public static void injectPresenter(GlobalPredictionsLeaderboardFragment instance,
      GlobalPredictionsLeaderboardPresenter presenter) {
    instance.presenter = presenter;
  }
}
