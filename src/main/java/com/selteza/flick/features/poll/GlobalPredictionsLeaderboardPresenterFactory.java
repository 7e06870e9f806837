/*
 * A Dagger factory that holds the PollRepository provider and asks it for a repository only when
 * get builds a presenter.
 */
package com.selteza.flick.features.poll;

import com.selteza.flick.data.repository.PollRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GlobalPredictionsLeaderboardPresenterFactory implements Factory<GlobalPredictionsLeaderboardPresenter> {
  private final Provider<PollRepository> pollRepositoryProvider;

  public GlobalPredictionsLeaderboardPresenterFactory(Provider<PollRepository> pollRepositoryProvider) {
    this.pollRepositoryProvider = pollRepositoryProvider;
  }

  @Override
  public GlobalPredictionsLeaderboardPresenter get() {
    // Each call builds a new presenter from whatever the PollRepository provider returns.
    return new GlobalPredictionsLeaderboardPresenter(pollRepositoryProvider.get());
  }

  /**
   * This static method only wraps the constructor, so a factory made either way behaves the same.
   */
  public static GlobalPredictionsLeaderboardPresenterFactory create(
      Provider<PollRepository> pollRepositoryProvider) {
    return new GlobalPredictionsLeaderboardPresenterFactory(pollRepositoryProvider);
  }
}
