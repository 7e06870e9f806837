/*
 * Sets a MiniProfileActivity's presenter field with a MiniProfilePresenter taken from the provider
 * on every injectMembers call. injectPresenter performs the assignment and is public static, so it
 * can be called without an injector.
 */
package com.selteza.flick.features.miniprofile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiniProfileActivityMembersInjector implements MembersInjector<MiniProfileActivity> {
  private final Provider<MiniProfilePresenter> presenterProvider;

  public MiniProfileActivityMembersInjector(Provider<MiniProfilePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MiniProfileActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MiniProfileActivity instance, MiniProfilePresenter presenter) {
    instance.presenter = presenter;
  }
}
