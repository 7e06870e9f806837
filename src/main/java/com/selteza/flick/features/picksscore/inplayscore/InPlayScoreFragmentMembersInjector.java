/*
 * Assigns the given InPlayScorePresenter to the fragment's presenter field, replacing any earlier
 * value.
 */
package com.selteza.flick.features.picksscore.inplayscore;

public final class InPlayScoreFragmentMembersInjector {
  public static void injectPresenter(InPlayScoreFragment instance,
      InPlayScorePresenter presenter) {
    instance.presenter = presenter;
  }
}
