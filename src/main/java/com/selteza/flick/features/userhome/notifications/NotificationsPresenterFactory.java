/*
 * Builds a NotificationsPresenter on each get() call, passing it whatever FriendUserRepository the
 * stored provider returns at that moment; create is a static shortcut to the constructor, and
 * neither caches the presenter.
 */
package com.selteza.flick.features.userhome.notifications;

import com.selteza.flick.data.repository.FriendUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final  class NotificationsPresenterFactory implements Factory<NotificationsPresenter> {
  private final Provider<FriendUserRepository> dataManagerProvider;

  public NotificationsPresenterFactory(Provider<FriendUserRepository> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public NotificationsPresenter get() {
    return new NotificationsPresenter(dataManagerProvider.get());
  }

  public static NotificationsPresenterFactory create(Provider<FriendUserRepository> dataManagerProvider) {
    return new NotificationsPresenterFactory(dataManagerProvider);
  }
}
