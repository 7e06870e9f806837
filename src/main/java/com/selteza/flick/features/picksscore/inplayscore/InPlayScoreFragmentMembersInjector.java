package com.selteza.flick.features.picksscore.inplayscore;

import dagger.MembersInjector;

public final class InPlayScoreFragmentMembersInjector implements MembersInjector<InPlayScoreFragment> {
  /**
   * Writes the field directly, so it must stay visible to this package.
   */
  public static void injectPresenter(InPlayScoreFragment instance,
      InPlayScorePresenter presenter) {
    instance.presenter = presenter;
  }
}
