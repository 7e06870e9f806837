/*
 * Builds CreateChannelPresenter instances, each from a UserGroupRepository fetched from the
 * provider at the moment get is called.
 */
package com.selteza.flick.features.createchannel;

import com.selteza.flick.data.repository.UserGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateChannelPresenterFactory implements Factory<CreateChannelPresenter> {
  private final Provider<UserGroupRepository> repositoryProvider;

  public CreateChannelPresenterFactory(Provider<UserGroupRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CreateChannelPresenter get() {
    // Each call constructs a new presenter, so two calls never return the same object.
    return new CreateChannelPresenter(repositoryProvider.get());
  }

  public static CreateChannelPresenterFactory create(Provider<UserGroupRepository> repositoryProvider) {
    return new CreateChannelPresenterFactory(repositoryProvider);
  }
}
