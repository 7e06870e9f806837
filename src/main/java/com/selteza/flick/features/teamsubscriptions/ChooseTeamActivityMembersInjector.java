/*
 * Assigns a ChooseTeamPresenter to a ChooseTeamActivity's presenter field. Only the static method
 * does work, because injectMembers is empty.
 */
package com.selteza.flick.features.teamsubscriptions;

import dagger.MembersInjector;

public final class ChooseTeamActivityMembersInjector implements MembersInjector<ChooseTeamActivity> {
  // Members are injected through the static method below.
  @Override
  public void injectMembers(ChooseTeamActivity instance) {
  }

  public static void injectPresenter(ChooseTeamActivity instance, ChooseTeamPresenter presenter) {
    instance.presenter = presenter;
  }
}
