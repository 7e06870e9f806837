/*
 * Holds one provider per presenter dependency and asks each for a value only inside get(), so the
 * repositories are whatever the providers return at that moment. The static create method builds
 * the same factory as the constructor.
 */
package com.selteza.flick.features.manageteamsgroups;

import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.TeamGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces ManageTeamsGroupsPresenter. Every get() builds a fresh one.
 */
public final class ManageTeamsGroupsPresenterFactory implements Factory<ManageTeamsGroupsPresenter> {
  /**
   * Stored as given, with no null check; a null provider only fails once get() runs.
   */
  private final Provider<FriendUserRepository> friendUserRepositoryProvider;
  private final Provider<TeamGroupRepository> teamGroupRepositoryProvider;
  private final Provider<UserGroupRepository> groupRepositoryProvider;

  public ManageTeamsGroupsPresenterFactory(
      Provider<FriendUserRepository> friendUserRepositoryProvider,
      Provider<TeamGroupRepository> teamGroupRepositoryProvider,
      Provider<UserGroupRepository> groupRepositoryProvider) {
    this.friendUserRepositoryProvider = friendUserRepositoryProvider;
    this.teamGroupRepositoryProvider = teamGroupRepositoryProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public ManageTeamsGroupsPresenter get() {
    // Order follows the ManageTeamsGroupsPresenter constructor: friend users, team groups,
    // groups. The three types differ, so a misordered call fails to compile.
    return new ManageTeamsGroupsPresenter(friendUserRepositoryProvider.get(), teamGroupRepositoryProvider.get(), groupRepositoryProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor with the same three providers.
   */
  public static ManageTeamsGroupsPresenterFactory create(
      Provider<FriendUserRepository> friendUserRepositoryProvider,
      Provider<TeamGroupRepository> teamGroupRepositoryProvider,
      Provider<UserGroupRepository> groupRepositoryProvider) {
    return new ManageTeamsGroupsPresenterFactory(friendUserRepositoryProvider, teamGroupRepositoryProvider, groupRepositoryProvider);
  }
}
