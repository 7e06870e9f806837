/*
 * Creates GameInfoPresenter objects backed by a MatchRepository taken from a stored provider.
 */
package com.selteza.flick.features.gameinfo;

import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameInfoPresenterFactory implements Factory<GameInfoPresenter> {
  private final Provider<MatchRepository> matchRepositoryProvider;

  public GameInfoPresenterFactory(Provider<MatchRepository> matchRepositoryProvider) {
    this.matchRepositoryProvider = matchRepositoryProvider;
  }

  @Override
  public GameInfoPresenter get() {
    // The repository is requested on every get() rather than at construction, so the provider's
    // binding decides whether presenters share one repository.
    return new GameInfoPresenter(matchRepositoryProvider.get());
  }

  public static GameInfoPresenterFactory create(
      Provider<MatchRepository> matchRepositoryProvider) {
    return new GameInfoPresenterFactory(matchRepositoryProvider);
  }
}
