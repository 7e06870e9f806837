/*
 * Fills StandingsFragment.presenter: injectMembers takes one presenter from the provider per call
 * and passes it to the static injectPresenter, which can also be called alone.
 */
package com.selteza.flick.features.home.standings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StandingsFragmentMembersInjector implements MembersInjector<StandingsFragment> {
  /**
   * Held as a provider, so no presenter is obtained until injectMembers runs.
   */
  private final Provider<StandingsPresenter> presenterProvider;

  public StandingsFragmentMembersInjector(Provider<StandingsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(StandingsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, so StandingsFragment.presenter must stay reachable from this
   * package.
   */
  public static void injectPresenter(StandingsFragment instance, StandingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
