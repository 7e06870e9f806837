/*
 * Creates PollsPresenter objects from four providers: the UserHomeViewModel plus the friend user,
 * user group and poll remote repositories. The constructor only stores the providers, and the
 * presenter and its dependencies come into being when get is called. create offers the same
 * construction as a static method, taking its providers in the same order as the constructor.
 */
package com.selteza.flick.features.home.polls;

import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.PollRemoteRepository;
import com.selteza.flick.features.userhome.UserHomeViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PollsPresenterFactory implements Factory<PollsPresenter> {
  /**
   * Supplies the UserHomeViewModel, the presenter's first constructor argument.
   */
  private final Provider<UserHomeViewModel> userHomeProvider;

  /**
   * Supplies the FriendUserRepository, the second constructor argument.
   */
  private final Provider<FriendUserRepository> userRepositoryProvider;

  /**
   * Supplies the UserGroupRepository, the third constructor argument.
   */
  private final Provider<UserGroupRepository> postRepositoryProvider;

  /**
   * Supplies the PollRemoteRepository, the fourth constructor argument.
   */
  private final Provider<PollRemoteRepository> pollRepositoryProvider;

  public PollsPresenterFactory(Provider<UserHomeViewModel> userHomeProvider,
      Provider<FriendUserRepository> userRepositoryProvider,
      Provider<UserGroupRepository> postRepositoryProvider,
      Provider<PollRemoteRepository> pollRepositoryProvider) {
    this.userHomeProvider = userHomeProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.postRepositoryProvider = postRepositoryProvider;
    this.pollRepositoryProvider = pollRepositoryProvider;
  }

  /**
   * Each call builds a new PollsPresenter. Providers are read only here, so dependencies resolve
   * when the presenter is requested.
   */
  @Override
  public PollsPresenter get() {
    // Constructor order is UserHomeViewModel, FriendUserRepository, UserGroupRepository,
    // PollRemoteRepository. All four types differ, so a swap fails to compile.
    return new PollsPresenter(userHomeProvider.get(), userRepositoryProvider.get(), postRepositoryProvider.get(), pollRepositoryProvider.get());
  }

  public static PollsPresenterFactory create(Provider<UserHomeViewModel> userHomeProvider,
      Provider<FriendUserRepository> userRepositoryProvider,
      Provider<UserGroupRepository> postRepositoryProvider,
      Provider<PollRemoteRepository> pollRepositoryProvider) {
    return new PollsPresenterFactory(userHomeProvider, userRepositoryProvider, postRepositoryProvider, pollRepositoryProvider);
  }
}
