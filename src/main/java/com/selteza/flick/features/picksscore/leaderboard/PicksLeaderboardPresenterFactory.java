package com.selteza.flick.features.picksscore.leaderboard;

import com.selteza.flick.data.repository.FlickPickRepository;
import com.selteza.flick.data.repository.UserGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the leaderboard presenter from a UserGroupRepository and a FlickPickRepository.
 */
public final class PicksLeaderboardPresenterFactory implements Factory<PicksLeaderboardPresenter> {
  private final Provider<UserGroupRepository> sessionRepositoryProvider;

  private final Provider<FlickPickRepository> profileRepositoryProvider;

  public PicksLeaderboardPresenterFactory(Provider<UserGroupRepository> sessionRepositoryProvider,
      Provider<FlickPickRepository> profileRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public PicksLeaderboardPresenter get() {
    // Each call asks both providers again and returns a new presenter. UserGroupRepository must come
    // first, as the PicksLeaderboardPresenter constructor expects.
    return new PicksLeaderboardPresenter(sessionRepositoryProvider.get(), profileRepositoryProvider.get());
  }

  public static PicksLeaderboardPresenterFactory create(
      Provider<UserGroupRepository> sessionRepositoryProvider,
      Provider<FlickPickRepository> profileRepositoryProvider) {
    return new PicksLeaderboardPresenterFactory(sessionRepositoryProvider, profileRepositoryProvider);
  }
}
