/*
 * Produces GroupNotificationsPresenter instances from a single UserGroupRepository provider. Each
 * get() call queries the provider and builds a new presenter.
 */
package com.selteza.flick.features.groupnotifications;

import com.selteza.flick.data.repository.UserGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupNotificationsPresenterFactory
    implements Factory<GroupNotificationsPresenter> {
  private final Provider<UserGroupRepository> dataProvider;

  public GroupNotificationsPresenterFactory(Provider<UserGroupRepository> dataProvider) {
    this.dataProvider = dataProvider;
  }

  @Override
  public GroupNotificationsPresenter get() {
    return new GroupNotificationsPresenter(dataProvider.get());
  }

  /**
   * Same as calling the constructor, so every call returns a new factory.
   */
  public static GroupNotificationsPresenterFactory create(
      Provider<UserGroupRepository> dataProvider) {
    return new GroupNotificationsPresenterFactory(dataProvider);
  }
}
