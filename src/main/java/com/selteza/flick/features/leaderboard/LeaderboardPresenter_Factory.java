package com.selteza.flick.features.leaderboard;

import com.selteza.flick.data.repository.GroupRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies PredictionsLeaderboardPresenter instances, a new one per get(), each built from a
 * single group repository lookup.
 */
public final class LeaderboardPresenter_Factory implements Factory<PredictionsLeaderboardPresenter> {
  private final Provider<GroupRepository2> groupRepositoryProvider;

  public LeaderboardPresenter_Factory(Provider<GroupRepository2> groupRepositoryProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public PredictionsLeaderboardPresenter get() {
    return new PredictionsLeaderboardPresenter(groupRepositoryProvider.get());
  }

  public static LeaderboardPresenter_Factory create(
      Provider<GroupRepository2> groupRepositoryProvider) {
    return new LeaderboardPresenter_Factory(groupRepositoryProvider);
  }
}
