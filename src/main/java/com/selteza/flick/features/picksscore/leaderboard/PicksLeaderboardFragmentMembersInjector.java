/*
 * Stores the given PicksLeaderboardPresenter in the presenter field of a PicksLeaderboardFragment,
 * overwriting whatever it held.
 */
package com.selteza.flick.features.picksscore.leaderboard;

public final class PicksLeaderboardFragmentMembersInjector {
  public static void injectPresenter(PicksLeaderboardFragment instance,
      PicksLeaderboardPresenter presenter) {
    instance.presenter = presenter;
  }
}
