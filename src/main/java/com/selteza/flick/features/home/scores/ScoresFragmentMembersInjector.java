/*
 * Fills ScoresFragment.presenter: injectMembers takes one presenter from the held provider per
 * call and hands it to the static injectPresenter.
 */
package com.selteza.flick.features.home.scores;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScoresFragmentMembersInjector implements MembersInjector<ScoresFragment> {
  private final Provider<ScoresPresenter> presenterProvider;

  public ScoresFragmentMembersInjector(Provider<ScoresPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ScoresFragment instance) {
    // A fresh get() each time, so whether two fragments share a presenter is up to the provider's
    // scope.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, so ScoresFragment.presenter must stay reachable from this package.
   */
  public static void injectPresenter(ScoresFragment instance, ScoresPresenter presenter) {
    instance.presenter = presenter;
  }
}
