package com.selteza.flick.features.picksscore.inplayscore;

import com.selteza.flick.data.repository.FlickPickRepository;
import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the presenter for InPlayScoreFragment.
 */
public final class InPlayScorePresenterFactory implements Factory<InPlayScorePresenter> {
  private final Provider<FlickPickRepository> profileRepositoryProvider;

  private final Provider<MatchRepository> picksRepositoryProvider;

  public InPlayScorePresenterFactory(Provider<FlickPickRepository> profileRepositoryProvider,
      Provider<MatchRepository> picksRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.picksRepositoryProvider = picksRepositoryProvider;
  }

  @Override
  public InPlayScorePresenter get() {
    // Here FlickPickRepository comes first, the reverse of FlickPicksScorePresenterFactory. Keep the
    // order matching the InPlayScorePresenter constructor, and note that each call builds a new
    // presenter.
    return new InPlayScorePresenter(profileRepositoryProvider.get(), picksRepositoryProvider.get());
  }

  public static InPlayScorePresenterFactory create(
      Provider<FlickPickRepository> profileRepositoryProvider,
      Provider<MatchRepository> picksRepositoryProvider) {
    return new InPlayScorePresenterFactory(profileRepositoryProvider, picksRepositoryProvider);
  }
}
