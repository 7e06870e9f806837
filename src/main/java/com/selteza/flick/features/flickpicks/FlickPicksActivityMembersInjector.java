/*
 * Sets a FlickPicksActivity's presenter from an injected FlickPicksPresenter provider. The
 * presenter arrives ready-made from the provider, so how it is built and whether it is shared
 * depend on that provider's binding.
 */
package com.selteza.flick.features.flickpicks;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlickPicksActivityMembersInjector implements MembersInjector<FlickPicksActivity> {
  private final Provider<FlickPicksPresenter> presenterProvider;

  public FlickPicksActivityMembersInjector(
      Provider<FlickPicksPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FlickPicksActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(FlickPicksActivity instance, FlickPicksPresenter presenter) {
    instance.presenter = presenter;
  }
}
