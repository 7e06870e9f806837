package com.selteza.flick.features.leaderboard;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a PredictionsLeaderboardPresenter into LeaderboardFragment's presenter field, so that
 * field's declared type must accept that class.
 */
public final class LeaderboardFragmentMembersInjector implements MembersInjector<LeaderboardFragment> {
  private final Provider<PredictionsLeaderboardPresenter> presenterProvider;

  public LeaderboardFragmentMembersInjector(
      Provider<PredictionsLeaderboardPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LeaderboardFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LeaderboardFragment instance,
      PredictionsLeaderboardPresenter presenter) {
    instance.presenter = presenter;
  }
}
