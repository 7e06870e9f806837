package com.selteza.flick.features.picksscore;

import dagger.MembersInjector;

public final class FlickPicksScoreActivityMembersInjector implements MembersInjector<FlickPicksScoreActivity> {
  /**
   * Writes the field directly, so it must stay visible to this package.
   */
  public static void injectPresenter(FlickPicksScoreActivity instance,
      FlickPicksScorePresenter presenter) {
    instance.presenter = presenter;
  }
}
