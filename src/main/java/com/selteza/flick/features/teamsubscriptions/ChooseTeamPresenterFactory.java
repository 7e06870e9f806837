/*
 * Produces ChooseTeamPresenter objects from a TeamGroupRepository provider and a
 * GroupInviteRepository provider, the same pair ChooseLeaguePresenterFactory uses. The providers
 * are stored unread and read only in get.
 */
package com.selteza.flick.features.teamsubscriptions;

import com.selteza.flick.data.repository.GroupInviteRepository;
import com.selteza.flick.data.repository.TeamGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseTeamPresenterFactory implements Factory<ChooseTeamPresenter> {
  private final Provider<TeamGroupRepository> subscriptionRepositoryProvider;

  private final Provider<GroupInviteRepository> leagueRepositoryProvider;

  public ChooseTeamPresenterFactory(Provider<TeamGroupRepository> subscriptionRepositoryProvider,
      Provider<GroupInviteRepository> leagueRepositoryProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.leagueRepositoryProvider = leagueRepositoryProvider;
  }

  public static ChooseTeamPresenterFactory create(
      Provider<TeamGroupRepository> subscriptionRepositoryProvider,
      Provider<GroupInviteRepository> leagueRepositoryProvider) {
    return new ChooseTeamPresenterFactory(subscriptionRepositoryProvider, leagueRepositoryProvider);
  }

  /**
   * Each call reads both providers once and builds a new presenter, passing the team-group
   * repository before the group-invite repository.
   */
  @Override
  public ChooseTeamPresenter get() {
    return new ChooseTeamPresenter(subscriptionRepositoryProvider.get(), leagueRepositoryProvider.get());
  }
}
