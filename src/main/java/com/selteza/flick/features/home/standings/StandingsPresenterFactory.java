/*
 * Supplies StandingsPresenter instances from four providers. The constructor and create only store
 * them. Each get call resolves each provider once, in the order LeagueMatchRepository,
 * FriendUserRepository, UserHomeViewModel, UserGroupRepository, and builds a new presenter, so the
 * factory keeps no presenter of its own.
 */
package com.selteza.flick.features.home.standings;

import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.LeagueMatchRepository;
import com.selteza.flick.features.userhome.UserHomeViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StandingsPresenterFactory implements Factory<StandingsPresenter> {
  private final Provider<LeagueMatchRepository> repositoryProvider;

  private final Provider<FriendUserRepository> standingsRepositoryProvider;

  /**
   * Unlike in ScoresPresenterFactory, the view model is the third presenter argument here, not the
   * first.
   */
  private final Provider<UserHomeViewModel> userHomeProvider;

  private final Provider<UserGroupRepository> teamProvider;

  /**
   * Only stores the providers, so nothing is created until get runs.
   */
  public StandingsPresenterFactory(Provider<LeagueMatchRepository> repositoryProvider,
      Provider<FriendUserRepository> standingsRepositoryProvider,
      Provider<UserHomeViewModel> userHomeProvider, Provider<UserGroupRepository> teamProvider) {
    this.repositoryProvider = repositoryProvider;
    this.standingsRepositoryProvider = standingsRepositoryProvider;
    this.userHomeProvider = userHomeProvider;
    this.teamProvider = teamProvider;
  }

  /**
   * Static shorthand for the constructor that keeps the same parameter order.
   */
  public static StandingsPresenterFactory create(
      Provider<LeagueMatchRepository> repositoryProvider,
      Provider<FriendUserRepository> standingsRepositoryProvider,
      Provider<UserHomeViewModel> userHomeProvider, Provider<UserGroupRepository> teamProvider) {
    return new StandingsPresenterFactory(repositoryProvider, standingsRepositoryProvider, userHomeProvider, teamProvider);
  }

  @Override
  public StandingsPresenter get() {
    // Positional order must match the StandingsPresenter constructor. standingsRepositoryProvider
    // carries FriendUserRepository and teamProvider carries UserGroupRepository.
    return new StandingsPresenter(repositoryProvider.get(), standingsRepositoryProvider.get(), userHomeProvider.get(), teamProvider.get());
  }
}
