/*
 * Creates FlickPicksPresenter objects from two providers, one for FlickPickRepository and one for
 * MatchRepository, both held for the factory's life.
 */
package com.selteza.flick.features.flickpicks;

import com.selteza.flick.data.repository.FlickPickRepository;
import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlickPicksPresenterFactory implements Factory<FlickPicksPresenter> {
  private final Provider<FlickPickRepository> flickPicksRepositoryProvider;

  private final Provider<MatchRepository> matchRepositoryProvider;

  public FlickPicksPresenterFactory(
      Provider<FlickPickRepository> flickPicksRepositoryProvider,
      Provider<MatchRepository> matchRepositoryProvider) {
    this.flickPicksRepositoryProvider = flickPicksRepositoryProvider;
    this.matchRepositoryProvider = matchRepositoryProvider;
  }

  @Override
  public FlickPicksPresenter get() {
    // Both repositories are fetched anew on each get(), in the presenter constructor's argument
    // order: flick-pick repository first, then match repository.
    return new FlickPicksPresenter(flickPicksRepositoryProvider.get(), matchRepositoryProvider.get());
  }

  public static FlickPicksPresenterFactory create(
      Provider<FlickPickRepository> flickPicksRepositoryProvider,
      Provider<MatchRepository> matchRepositoryProvider) {
    // Each call returns a new factory around the given providers; nothing is cached between calls.
    return new FlickPicksPresenterFactory(flickPicksRepositoryProvider, matchRepositoryProvider);
  }
}
