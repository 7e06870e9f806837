package com.selteza.flick.features.home.standings;

import dagger.MembersInjector;

public final class StandingsMembersInjector implements MembersInjector<StandingsFragment> {
  /**
   * Assigns the field directly, so StandingsFragment.presenter must stay reachable from this
   * package.
   */
  public static void injectPresenter(StandingsFragment instance, StandingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
