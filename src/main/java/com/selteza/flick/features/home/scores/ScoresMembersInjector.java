package com.selteza.flick.features.home.scores;

import dagger.MembersInjector;

public final class ScoresMembersInjector implements MembersInjector<ScoresFragment> {
  /**
   * Assigns the field directly, so ScoresFragment.presenter must stay reachable from this package.
   */
  public static void injectPresenter(ScoresFragment instance, ScoresPresenter presenter) {
    instance.presenter = presenter;
  }
}
