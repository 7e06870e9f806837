package com.selteza.flick.features.poll;

import dagger.MembersInjector;

public final class GlobalPredictionsLeaderboardFragmentMembersInjector implements MembersInjector<GlobalPredictionsLeaderboardFragment> {
  /**
   * Targets GlobalPredictionsLeaderboardFragment and writes its presenter field directly.
   */
  public static void injectPresenter(GlobalPredictionsLeaderboardFragment instance,
      GlobalPredictionsLeaderboardPresenter presenter) {
    instance.presenter = presenter;
  }
}
