package com.selteza.flick.features.picksscore.leaderboard;

import dagger.MembersInjector;

public final class PicksLeaderboardFragmentMembersInjector implements MembersInjector<PicksLeaderboardFragment> {
  /**
   * Writes the field directly, so it must stay visible to this package.
   */
  public static void injectPresenter(PicksLeaderboardFragment instance,
      PicksLeaderboardPresenter presenter) {
    instance.presenter = presenter;
  }
}
