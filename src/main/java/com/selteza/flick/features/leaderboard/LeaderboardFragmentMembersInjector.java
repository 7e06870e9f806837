package com.selteza.flick.features.leaderboard;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a LeaderboardPresenter into LeaderboardFragment's presenter field, so that
 * field's declared type must accept that class.
 */
public final class LeaderboardFragmentMembersInjector implements MembersInjector<LeaderboardFragment> {
  private final Provider<LeaderboardPresenter> presenterProvider;

  public LeaderboardFragmentMembersInjector(
      Provider<LeaderboardPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LeaderboardFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LeaderboardFragment instance,
      LeaderboardPresenter presenter) {
    instance.presenter = presenter;
  }
}
