package com.selteza.flick.features.groupnotifications;

import com.selteza.flick.data.repository.GroupRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Keeps only the provider and asks it for the repository on every get().
 */
public final class GroupNotificationsPresenterFactory
    implements Factory<GroupNotificationsPresenter> {
  private final Provider<GroupRepository2> dataProvider;

  public GroupNotificationsPresenterFactory(Provider<GroupRepository2> dataProvider) {
    this.dataProvider = dataProvider;
  }

  @Override
  public GroupNotificationsPresenter get() {
    // Each call returns a new presenter instance.
    return new GroupNotificationsPresenter(dataProvider.get());
  }

  public static GroupNotificationsPresenterFactory create(
      Provider<GroupRepository2> dataProvider) {
    return new GroupNotificationsPresenterFactory(dataProvider);
  }
}
