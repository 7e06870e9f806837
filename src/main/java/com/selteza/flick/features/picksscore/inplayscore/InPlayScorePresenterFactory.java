package com.selteza.flick.features.picksscore.inplayscore;

import com.selteza.flick.data.repository.FlickPickRepository;
import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the presenter for PicksScoreFragment.
 */
public final class InPlayScorePresenterFactory implements Factory<PicksScorePresenter> {
  private final Provider<FlickPickRepository> profileRepositoryProvider;

  private final Provider<MatchRepository> picksRepositoryProvider;

  public InPlayScorePresenterFactory(Provider<FlickPickRepository> profileRepositoryProvider,
      Provider<MatchRepository> picksRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.picksRepositoryProvider = picksRepositoryProvider;
  }

  @Override
  public PicksScorePresenter get() {
    // Here FlickPickRepository comes first, the reverse of PicksScorePresenterFactory. Keep the
    // order matching the PicksScorePresenter constructor, and note that each call builds a new
    // presenter.
    return new PicksScorePresenter(profileRepositoryProvider.get(), picksRepositoryProvider.get());
  }

  public static InPlayScorePresenterFactory create(
      Provider<FlickPickRepository> profileRepositoryProvider,
      Provider<MatchRepository> picksRepositoryProvider) {
    return new InPlayScorePresenterFactory(profileRepositoryProvider, picksRepositoryProvider);
  }
}
