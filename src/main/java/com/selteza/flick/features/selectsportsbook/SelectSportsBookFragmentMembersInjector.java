/*
 * Sets a SelectSportsBookFragment's presenter field from a given SelectSportsBookPresenter.
 * Callers must use the static injectPresenter, because injectMembers changes nothing.
 */
package com.selteza.flick.features.selectsportsbook;

import dagger.MembersInjector;

public final class SelectSportsBookFragmentMembersInjector implements MembersInjector<SelectSportsBookFragment> {
  // Members are injected through the static method below.
  @Override
  public void injectMembers(SelectSportsBookFragment instance) {
  }

  public static void injectPresenter(SelectSportsBookFragment instance,
      SelectSportsBookPresenter presenter) {
    instance.presenter = presenter;
  }
}
