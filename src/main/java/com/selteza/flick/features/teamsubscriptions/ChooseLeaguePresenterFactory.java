/*
 * Makes ChooseLeaguePresenter objects from a TeamGroupRepository provider and a
 * GroupInviteRepository provider. The providers are kept unread by the constructor or create, and
 * are read when get runs. ChooseTeamPresenterFactory uses the same pair of dependency types.
 */
package com.selteza.flick.features.teamsubscriptions;

import com.selteza.flick.data.repository.GroupInviteRepository;
import com.selteza.flick.data.repository.TeamGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseLeaguePresenterFactory implements Factory<ChooseLeaguePresenter> {
  private final Provider<TeamGroupRepository> subscriptionRepositoryProvider;

  private final Provider<GroupInviteRepository> leagueRepositoryProvider;

  public ChooseLeaguePresenterFactory(Provider<TeamGroupRepository> subscriptionRepositoryProvider,
      Provider<GroupInviteRepository> leagueRepositoryProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.leagueRepositoryProvider = leagueRepositoryProvider;
  }

  public static ChooseLeaguePresenterFactory create(
      Provider<TeamGroupRepository> subscriptionRepositoryProvider,
      Provider<GroupInviteRepository> leagueRepositoryProvider) {
    return new ChooseLeaguePresenterFactory(subscriptionRepositoryProvider, leagueRepositoryProvider);
  }

  /**
   * Every call reads both providers and returns a new presenter, passing the team-group repository
   * first and the group-invite repository second.
   */
  @Override
  public ChooseLeaguePresenter get() {
    return new ChooseLeaguePresenter(subscriptionRepositoryProvider.get(), leagueRepositoryProvider.get());
  }
}
