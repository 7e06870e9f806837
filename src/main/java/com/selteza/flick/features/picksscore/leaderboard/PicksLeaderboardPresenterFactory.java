package com.selteza.flick.features.picksscore.leaderboard;

import com.selteza.flick.data.repository.FlickPickRepository;
import com.selteza.flick.data.repository.GroupRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the leaderboard presenter from a GroupRepository2 and a FlickPickRepository.
 */
public final class PicksLeaderboardPresenterFactory implements Factory<PicksLeaderboardPresenter> {
  private final Provider<GroupRepository2> sessionRepositoryProvider;

  private final Provider<FlickPickRepository> profileRepositoryProvider;

  public PicksLeaderboardPresenterFactory(Provider<GroupRepository2> sessionRepositoryProvider,
      Provider<FlickPickRepository> profileRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public PicksLeaderboardPresenter get() {
    // Each call asks both providers again and returns a new presenter. GroupRepository2 must come
    // first, as the PicksLeaderboardPresenter constructor expects.
    return new PicksLeaderboardPresenter(sessionRepositoryProvider.get(), profileRepositoryProvider.get());
  }

  public static PicksLeaderboardPresenterFactory create(
      Provider<GroupRepository2> sessionRepositoryProvider,
      Provider<FlickPickRepository> profileRepositoryProvider) {
    return new PicksLeaderboardPresenterFactory(sessionRepositoryProvider, profileRepositoryProvider);
  }
}
