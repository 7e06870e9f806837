/*
 * Builds a UserProfilePresenter from a stored Provider of SupportedGroupRepository. The provider
 * is only queried inside get, and each get call constructs a new presenter. create is a static
 * shorthand for the constructor.
 */
package com.selteza.flick.features.home.profile;

import com.selteza.flick.data.repository.SupportedGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserProfilePresenterFactory implements Factory<UserProfilePresenter> {
  private final Provider<SupportedGroupRepository> repositoryProvider;

  public UserProfilePresenterFactory(Provider<SupportedGroupRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static UserProfilePresenterFactory create(Provider<SupportedGroupRepository> repositoryProvider) {
    return new UserProfilePresenterFactory(repositoryProvider);
  }

  @Override
  public UserProfilePresenter get() {
    return new UserProfilePresenter(repositoryProvider.get());
  }
}
