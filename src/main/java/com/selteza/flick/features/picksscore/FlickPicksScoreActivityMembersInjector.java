/*
 * Sets the presenter field of a FlickPicksScoreActivity to the presenter it is given.
 */
package com.selteza.flick.features.picksscore;

public final class FlickPicksScoreActivityMembersInjector {
  public static void injectPresenter(FlickPicksScoreActivity instance,
      FlickPicksScorePresenter presenter) {
    instance.presenter = presenter;
  }
}
