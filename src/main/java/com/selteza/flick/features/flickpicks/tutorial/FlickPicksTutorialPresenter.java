/*
 * Closes the tutorial screen on request, forwarding to the attached view and doing nothing when
 * getMvpView() returns null.
 */
package com.selteza.flick.features.flickpicks.tutorial;

import com.selteza.flick.features.base.BasePresenter;

public final class FlickPicksTutorialPresenter extends BasePresenter<FlickPicksTutorialMvpView> {

  public final void exitTutorial() {
    final FlickPicksTutorialMvpView view = getMvpView();
    if (view != null) {
      view.exitTutorialScreen();
    }
  }
}
