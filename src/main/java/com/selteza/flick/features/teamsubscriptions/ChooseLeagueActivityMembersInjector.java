/*
 * Sets a ChooseLeagueActivity's presenter field from the given ChooseLeaguePresenter. Only the
 * static injectPresenter does this, because injectMembers does nothing.
 */
package com.selteza.flick.features.teamsubscriptions;

import dagger.MembersInjector;

public final class ChooseLeagueActivityMembersInjector implements MembersInjector<ChooseLeagueActivity> {
  // Members are injected through the static method below.
  @Override
  public void injectMembers(ChooseLeagueActivity instance) {
  }

  public static void injectPresenter(ChooseLeagueActivity instance, ChooseLeaguePresenter presenter) {
    instance.presenter = presenter;
  }
}
