/*
 * Builds SetUserProfilePresenter instances for Dagger from five providers: AuthRepository,
 * GroupInviteRepository, UserGroupRepository, SportsBookRepository and FriendUserRepository. The
 * constructor and create() only store the providers, so no repository is fetched until get() runs.
 * get() asks each provider once, in field order, and passes the results straight to the presenter
 * constructor. The providers are the only state and are never reassigned.
 */
package com.selteza.flick.features.signup;

import com.selteza.flick.data.repository.AuthRepository;
import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.GroupInviteRepository;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.SportsBookRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() creates a new SetUserProfilePresenter; this factory holds no instance between calls.
 */
public final class SetUserProfilePresenterFactory implements Factory<SetUserProfilePresenter> {
  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * Supplies the GroupInviteRepository, the presenter's second constructor argument.
   */
  private final Provider<GroupInviteRepository> leagueRepositoryProvider;

  /**
   * Supplies the UserGroupRepository, the third argument.
   */
  private final Provider<UserGroupRepository> sessionManagerProvider;

  /**
   * Supplies the SportsBookRepository, the fourth argument.
   */
  private final Provider<SportsBookRepository> groupRepositoryProvider;

  /**
   * Supplies the FriendUserRepository, the fifth and last argument.
   */
  private final Provider<FriendUserRepository> pollRepositoryProvider;

  /**
   * Fields keep the same order as these parameters and the presenter constructor. Reorder all
   * three together.
   */
  public SetUserProfilePresenterFactory(Provider<AuthRepository> authRepositoryProvider,
      Provider<GroupInviteRepository> leagueRepositoryProvider,
      Provider<UserGroupRepository> sessionManagerProvider,
      Provider<SportsBookRepository> groupRepositoryProvider,
      Provider<FriendUserRepository> pollRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.leagueRepositoryProvider = leagueRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.pollRepositoryProvider = pollRepositoryProvider;
  }

  /**
   * Does the same as the constructor and stores the providers without null checks, so a null
   * provider fails only when get() runs.
   */
  public static SetUserProfilePresenterFactory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<GroupInviteRepository> leagueRepositoryProvider,
      Provider<UserGroupRepository> sessionManagerProvider,
      Provider<SportsBookRepository> groupRepositoryProvider,
      Provider<FriendUserRepository> pollRepositoryProvider) {
    return new SetUserProfilePresenterFactory(
        authRepositoryProvider,
        leagueRepositoryProvider,
        sessionManagerProvider,
        groupRepositoryProvider,
        pollRepositoryProvider);
  }

  /**
   * Providers are asked in argument order, so when more than one throws, the AuthRepository
   * failure is seen before the rest.
   */
  @Override
  public SetUserProfilePresenter get() {
    // All five providers are resolved lazily on each call. A failure in any of them stops
    // construction.
    return new SetUserProfilePresenter(
        authRepositoryProvider.get(),
        leagueRepositoryProvider.get(),
        sessionManagerProvider.get(),
        groupRepositoryProvider.get(),
        pollRepositoryProvider.get());
  }
}
