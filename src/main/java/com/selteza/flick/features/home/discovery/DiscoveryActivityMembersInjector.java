/*
 * Assigns a DiscoveryPresenter to a DiscoveryActivity's presenter field in the static
 * injectPresenter. The instance method injectMembers throws UnsupportedOperationException whenever
 * it is called.
 */
package com.selteza.flick.features.home.discovery;

import dagger.MembersInjector;

public final class DiscoveryActivityMembersInjector implements MembersInjector<DiscoveryActivity> {
  // Members are set through injectPresenter.
  @Override
  public void injectMembers(DiscoveryActivity instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(DiscoveryActivity instance, DiscoveryPresenter presenter) {
    instance.presenter = presenter;
  }
}
