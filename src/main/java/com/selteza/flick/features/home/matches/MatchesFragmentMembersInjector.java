/*
 * Gives a MatchesFragment its presenter. Each injectMembers call reads the provider once and
 * writes the result into the fragment's presenter field through the static setter, which can also
 * be called directly.
 */
package com.selteza.flick.features.home.matches;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MatchesFragmentMembersInjector implements MembersInjector<MatchesFragment> {
  private final Provider<MatchesPresenter> matchesPresenterProvider;

  public MatchesFragmentMembersInjector(Provider<MatchesPresenter> matchesPresenterProvider) {
    this.matchesPresenterProvider = matchesPresenterProvider;
  }

  @Override
  public void injectMembers(MatchesFragment instance) {
    injectPresenter(instance, matchesPresenterProvider.get());
  }

  public static void injectPresenter(MatchesFragment instance, MatchesPresenter presenter) {
    instance.presenter = presenter;
  }
}
