/*
 * Gives a PodcastEpisodesFragment its PodcastEpisodesPresenter. Each injectMembers call reads the
 * stored provider once and passes the value to the static setter. That setter writes the
 * fragment's presenter field directly and can also set a presenter without any provider.
 */
package com.selteza.flick.features.home.podcast;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PodcastEpisodesFragmentMembersInjector implements MembersInjector<PodcastEpisodesFragment> {
  private final Provider<PodcastEpisodesPresenter> podcastEpisodesPresenterProvider;

  public PodcastEpisodesFragmentMembersInjector(
      Provider<PodcastEpisodesPresenter> podcastEpisodesPresenterProvider) {
    this.podcastEpisodesPresenterProvider = podcastEpisodesPresenterProvider;
  }

  @Override
  public void injectMembers(PodcastEpisodesFragment instance) {
    injectPresenter(instance, podcastEpisodesPresenterProvider.get());
  }

  public static void injectPresenter(PodcastEpisodesFragment instance,
      PodcastEpisodesPresenter presenter) {
    instance.presenter = presenter;
  }
}
