/*
 * Builds AddRssFeedPresenter objects for Dagger, drawing a UserGroupRepository from dataProvider
 * and a PodcastManager from prefsProvider. Nothing is cached here, so each get call asks both
 * providers again and returns a new presenter.
 */
package com.selteza.flick.features.addpodcast.addrssfeed;

import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.PodcastManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddRssFeedPresenterFactory implements Factory<AddRssFeedPresenter> {
  private final Provider<UserGroupRepository> dataProvider;

  private final Provider<PodcastManager> prefsProvider;

  public AddRssFeedPresenterFactory(Provider<UserGroupRepository> dataProvider,
      Provider<PodcastManager> prefsProvider) {
    this.dataProvider = dataProvider;
    this.prefsProvider = prefsProvider;
  }

  /**
   * Static entry point that behaves like the constructor. Its parameters come in field order,
   * UserGroupRepository first, then PodcastManager.
   */
  public static AddRssFeedPresenterFactory create(Provider<UserGroupRepository> dataProvider,
      Provider<PodcastManager> prefsProvider) {
    return new AddRssFeedPresenterFactory(dataProvider, prefsProvider);
  }

  @Override
  public AddRssFeedPresenter get() {
    // Provider order must match the presenter constructor: UserGroupRepository, then PodcastManager.
    return new AddRssFeedPresenter(this.dataProvider.get(), this.prefsProvider.get());
  }
}
