/*
 * Fills a JoinGroupActivity's presenter field. injectMembers takes one JoinGroupPresenter from the
 * provider per call and passes it to the static injectPresenter, which can also be called on its
 * own to set the field directly.
 */
package com.selteza.flick.features.joingroup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JoinGroupActivityMembersInjector implements MembersInjector<JoinGroupActivity> {
  private final Provider<JoinGroupPresenter> presenterProvider;

  public JoinGroupActivityMembersInjector(Provider<JoinGroupPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(JoinGroupActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(JoinGroupActivity instance, JoinGroupPresenter presenter) {
    instance.presenter = presenter;
  }
}
