/*
 * Builds SupportingPresenter objects from a UserGroupRepository provider and a
 * SupportedGroupRepository provider. Both providers are stored when the factory is made, through
 * the constructor or create, and are read only inside get.
 */
package com.selteza.flick.features.supporting;

import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.SupportedGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportingPresenterFactory implements Factory<SupportingPresenter> {
  private final Provider<UserGroupRepository> sessionManagerProvider;

  private final Provider<SupportedGroupRepository> notificationRepositoryProvider;

  public SupportingPresenterFactory(Provider<UserGroupRepository> sessionManagerProvider,
      Provider<SupportedGroupRepository> notificationRepositoryProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  public static SupportingPresenterFactory create(
      Provider<UserGroupRepository> sessionManagerProvider,
      Provider<SupportedGroupRepository> notificationRepositoryProvider) {
    return new SupportingPresenterFactory(sessionManagerProvider, notificationRepositoryProvider);
  }

  /**
   * Each call reads both providers once and returns a new presenter, with the user-group
   * repository first and the supported-group repository second.
   */
  @Override
  public SupportingPresenter get() {
    return new SupportingPresenter(sessionManagerProvider.get(), notificationRepositoryProvider.get());
  }
}
