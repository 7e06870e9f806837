/*
 * Turns one UserGroupRepository provider into LeaderboardPresenter instances for Dagger. create
 * and the constructor only store the provider, and all the work happens in get().
 */
package com.selteza.flick.features.picksscore.leaderboard;

import com.selteza.flick.features.leaderboard.LeaderboardPresenter;
import com.selteza.flick.data.repository.UserGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies LeaderboardPresenter instances, a new one per get(), each built from a
 * single group repository lookup.
 */
public final class LeaderboardPresenterFactory implements Factory<LeaderboardPresenter> {
  private final Provider<UserGroupRepository> groupRepositoryProvider;

  public LeaderboardPresenterFactory(Provider<UserGroupRepository> groupRepositoryProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public LeaderboardPresenter get() {
    // The presenter comes from the features.leaderboard package, not this one. The repository is
    // requested from the provider on every call, so whether it is shared depends on that provider.
    return new LeaderboardPresenter(groupRepositoryProvider.get());
  }

  public static LeaderboardPresenterFactory create(
      Provider<UserGroupRepository> groupRepositoryProvider) {
    return new LeaderboardPresenterFactory(groupRepositoryProvider);
  }
}
