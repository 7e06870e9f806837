/*
 * Injects a FlickPicksTutorialPresenter into a FlickPicksTutorialActivity. Each injectMembers call
 * takes whatever the stored provider returns, so that provider's binding decides whether
 * presenters are shared; injectPresenter only assigns the field.
 */
package com.selteza.flick.features.flickpicks.tutorial;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlickPicksTutorialActivityMembersInjector implements MembersInjector<FlickPicksTutorialActivity> {
  private final Provider<FlickPicksTutorialPresenter> presenterProvider;

  public FlickPicksTutorialActivityMembersInjector(
      Provider<FlickPicksTutorialPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FlickPicksTutorialActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(FlickPicksTutorialActivity instance,
      FlickPicksTutorialPresenter presenter) {
    instance.presenter = presenter;
  }
}
