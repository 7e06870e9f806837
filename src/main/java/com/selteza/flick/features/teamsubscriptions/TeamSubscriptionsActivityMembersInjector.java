/*
 * Sets a TeamSubscriptionsActivity's presenter field from the given TeamSubscriptionsPresenter.
 * Callers must use the static injectPresenter, because injectMembers changes nothing.
 */
package com.selteza.flick.features.teamsubscriptions;

import dagger.MembersInjector;

public final class TeamSubscriptionsActivityMembersInjector implements MembersInjector<TeamSubscriptionsActivity> {
  // Members are injected through the static method below.
  @Override
  public void injectMembers(TeamSubscriptionsActivity instance) {
  }

  public static void injectPresenter(TeamSubscriptionsActivity instance,
      TeamSubscriptionsPresenter presenter) {
    instance.presenter = presenter;
  }
}
