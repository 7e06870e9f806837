/*
 * Builds SearchPodcastPresenter objects for Dagger from a PodcastManager held in prefsProvider and
 * a UserGroupRepository held in dataProvider. No presenter is kept, so each get call queries both
 * providers and returns a new one.
 */
package com.selteza.flick.features.addpodcast.searchpodcast;

import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.PodcastManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPodcastPresenterFactory implements Factory<SearchPodcastPresenter> {
  private final Provider<PodcastManager> prefsProvider;

  private final Provider<UserGroupRepository> dataProvider;

  public SearchPodcastPresenterFactory(Provider<PodcastManager> prefsProvider,
      Provider<UserGroupRepository> dataProvider) {
    this.prefsProvider = prefsProvider;
    this.dataProvider = dataProvider;
  }

  /**
   * Takes PodcastManager first. The two provider types differ, so passing them in swapped order
   * fails to compile instead of silently miswiring.
   */
  public static SearchPodcastPresenterFactory create(Provider<PodcastManager> prefsProvider,
      Provider<UserGroupRepository> dataProvider) {
    return new SearchPodcastPresenterFactory(prefsProvider, dataProvider);
  }

  @Override
  public SearchPodcastPresenter get() {
    // Argument order here is PodcastManager then UserGroupRepository, the reverse of
    // AddRssFeedFactory.
    return new SearchPodcastPresenter(this.prefsProvider.get(), this.dataProvider.get());
  }
}
