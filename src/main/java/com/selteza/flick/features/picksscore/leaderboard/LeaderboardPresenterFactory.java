package com.selteza.flick.features.picksscore.leaderboard;

import com.selteza.flick.data.repository.FlickPickRepository;
import com.selteza.flick.data.repository.GroupRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the leaderboard presenter from a GroupRepository2 and a FlickPickRepository.
 */
public final class LeaderboardPresenterFactory implements Factory<PicksLeaderBoardPresenter> {
  private final Provider<GroupRepository2> sessionRepositoryProvider;

  private final Provider<FlickPickRepository> profileRepositoryProvider;

  public LeaderboardPresenterFactory(Provider<GroupRepository2> sessionRepositoryProvider,
      Provider<FlickPickRepository> profileRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public PicksLeaderBoardPresenter get() {
    // Each call asks both providers again and returns a new presenter. GroupRepository2 must come
    // first, as the PicksLeaderBoardPresenter constructor expects.
    return new PicksLeaderBoardPresenter(sessionRepositoryProvider.get(), profileRepositoryProvider.get());
  }

  public static LeaderboardPresenterFactory create(
      Provider<GroupRepository2> sessionRepositoryProvider,
      Provider<FlickPickRepository> profileRepositoryProvider) {
    return new LeaderboardPresenterFactory(sessionRepositoryProvider, profileRepositoryProvider);
  }
}
