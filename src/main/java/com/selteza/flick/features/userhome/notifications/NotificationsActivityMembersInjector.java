/*
 * Sets the presenter field of a NotificationsActivity from a Provider: injectMembers asks
 * presenterProvider for a presenter on every call and hands it to the static injectPresenter,
 * which only assigns the field.
 */
package com.selteza.flick.features.userhome.notifications;

import dagger.MembersInjector;

import javax.inject.Provider;

public final  class NotificationsActivityMembersInjector implements MembersInjector<NotificationsActivity> {
  private final Provider<NotificationsPresenter> presenterProvider;

  public NotificationsActivityMembersInjector(Provider<NotificationsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(NotificationsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NotificationsActivity instance, NotificationsPresenter presenter) {
    instance.presenter = presenter;
  }
}
