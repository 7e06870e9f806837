package com.selteza.flick.features.picksscore.inplayscore;

import dagger.MembersInjector;

public final class InPlayScoreFragmentMembersInjector implements MembersInjector<PicksScoreFragment> {
  /**
   * Writes the field directly, so it must stay visible to this package.
   */
  public static void injectPresenter(PicksScoreFragment instance,
      PicksScorePresenter presenter) {
    instance.presenter = presenter;
  }
}
