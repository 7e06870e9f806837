/*
 * Builds FlickPicksScorePresenter instances for Dagger. create and the constructor only store two
 * providers, and each get() pulls one MatchRepository and one FlickPickRepository from them and
 * passes both to the presenter constructor.
 */
package com.selteza.flick.features.picksscore;

import com.selteza.flick.data.repository.FlickPickRepository;
import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlickPicksScorePresenterFactory implements Factory<FlickPicksScorePresenter> {
  /**
   * Despite its name, this provider supplies the MatchRepository, which is the first constructor
   * argument.
   */
  private final Provider<MatchRepository> picksRepositoryProvider;

  private final Provider<FlickPickRepository> profileRepositoryProvider;

  public FlickPicksScorePresenterFactory(Provider<MatchRepository> picksRepositoryProvider,
      Provider<FlickPickRepository> profileRepositoryProvider) {
    this.picksRepositoryProvider = picksRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public FlickPicksScorePresenter get() {
    // MatchRepository comes first here; keep this order matching the presenter constructor. Each
    // call makes a new presenter.
    return new FlickPicksScorePresenter(picksRepositoryProvider.get(), profileRepositoryProvider.get());
  }

  public static FlickPicksScorePresenterFactory create(
      Provider<MatchRepository> picksRepositoryProvider,
      Provider<FlickPickRepository> profileRepositoryProvider) {
    return new FlickPicksScorePresenterFactory(picksRepositoryProvider, profileRepositoryProvider);
  }
}
