/*
 * Builds PodcastEpisodesPresenter instances from a PodcastManager, a UserGroupRepository and a
 * PollRemoteRepository. The constructor stores the providers untouched, and they are read only in
 * get, which constructs a new presenter each time it runs. create is a static wrapper around the
 * constructor.
 */
package com.selteza.flick.features.home.podcast;

import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.PodcastManager;
import com.selteza.flick.data.repository.PollRemoteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PodcastEpisodesPresenterFactory implements Factory<PodcastEpisodesPresenter> {
  /**
   * Supplies the PodcastManager, the first constructor argument.
   */
  private final Provider<PodcastManager> episodeRepositoryProvider;

  /**
   * Supplies the UserGroupRepository, the second constructor argument.
   */
  private final Provider<UserGroupRepository> postRepositoryProvider;

  /**
   * Supplies the PollRemoteRepository, the third constructor argument.
   */
  private final Provider<PollRemoteRepository> podcastRepositoryProvider;

  public PodcastEpisodesPresenterFactory(Provider<PodcastManager> episodeRepositoryProvider,
      Provider<UserGroupRepository> postRepositoryProvider,
      Provider<PollRemoteRepository> podcastRepositoryProvider) {
    this.episodeRepositoryProvider = episodeRepositoryProvider;
    this.postRepositoryProvider = postRepositoryProvider;
    this.podcastRepositoryProvider = podcastRepositoryProvider;
  }

  @Override
  public PodcastEpisodesPresenter get() {
    // Constructor order is PodcastManager, UserGroupRepository, PollRemoteRepository. The three types
    // differ, so a swap fails to compile.
    return new PodcastEpisodesPresenter(episodeRepositoryProvider.get(), postRepositoryProvider.get(), podcastRepositoryProvider.get());
  }

  /**
   * Forwards the three providers in the order received.
   */
  public static PodcastEpisodesPresenterFactory create(
      Provider<PodcastManager> episodeRepositoryProvider,
      Provider<UserGroupRepository> postRepositoryProvider,
      Provider<PollRemoteRepository> podcastRepositoryProvider) {
    return new PodcastEpisodesPresenterFactory(episodeRepositoryProvider, postRepositoryProvider, podcastRepositoryProvider);
  }
}
