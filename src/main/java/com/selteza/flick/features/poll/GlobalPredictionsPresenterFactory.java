/*
 * A Dagger factory that keeps four providers and asks each of them again on every get, so no
 * repository is fetched until a presenter is built.
 */
package com.selteza.flick.features.poll;

import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.PollRepository;
import com.selteza.flick.data.repository.SportsBookRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds GlobalPredictionsPresenter from four repositories.
 */
public final class GlobalPredictionsPresenterFactory implements Factory<GlobalPredictionsPresenter> {
  private final Provider<PollRepository> pollRepositoryProvider;

  /**
   * Despite its name, this provider carries the SportsBookRepository, which is the presenter's
   * second argument.
   */
  private final Provider<SportsBookRepository> pollVoteRepositoryProvider;

  /**
   * Despite its name, this provider carries the FriendUserRepository, the third argument.
   */
  private final Provider<FriendUserRepository> pollResultRepositoryProvider;

  /**
   * Carries the UserGroupRepository, the fourth and last argument.
   */
  private final Provider<UserGroupRepository> sessionRepositoryProvider;

  public GlobalPredictionsPresenterFactory(Provider<PollRepository> pollRepositoryProvider,
      Provider<SportsBookRepository> pollVoteRepositoryProvider,
      Provider<FriendUserRepository> pollResultRepositoryProvider,
      Provider<UserGroupRepository> sessionRepositoryProvider) {
    this.pollRepositoryProvider = pollRepositoryProvider;
    this.pollVoteRepositoryProvider = pollVoteRepositoryProvider;
    this.pollResultRepositoryProvider = pollResultRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GlobalPredictionsPresenter get() {
    // The arguments go in constructor order: PollRepository, SportsBookRepository,
    // FriendUserRepository, UserGroupRepository. Swapping two providers of different types would not
    // compile, but each call still builds a new presenter.
    return new GlobalPredictionsPresenter(pollRepositoryProvider.get(), pollVoteRepositoryProvider.get(), pollResultRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  /**
   * This static method only wraps the constructor and takes its providers in the same order, so
   * either entry point yields the same factory.
   */
  public static GlobalPredictionsPresenterFactory create(
      Provider<PollRepository> pollRepositoryProvider,
      Provider<SportsBookRepository> pollVoteRepositoryProvider,
      Provider<FriendUserRepository> pollResultRepositoryProvider,
      Provider<UserGroupRepository> sessionRepositoryProvider) {
    return new GlobalPredictionsPresenterFactory(pollRepositoryProvider, pollVoteRepositoryProvider, pollResultRepositoryProvider, sessionRepositoryProvider);
  }
}
