package com.selteza.flick.features.poll;

import dagger.MembersInjector;

public final class GlobalPredictionsActivityMembersInjector implements MembersInjector<GlobalPredictionsActivity> {
  /**
   * Writes the field directly, so it must stay visible to this package.
   */
  public static void injectPresenter(GlobalPredictionsActivity instance,
      GlobalPredictionsPresenter presenter) {
    instance.presenter = presenter;
  }
}
