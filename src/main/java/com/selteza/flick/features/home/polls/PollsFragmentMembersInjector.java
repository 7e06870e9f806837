/*
 * Gives a PollsFragment its presenter. Each injectMembers call reads presenter2Provider once and
 * stores the value in the fragment's presenter field through the static setter, which can also be
 * called directly.
 */
package com.selteza.flick.features.home.polls;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PollsFragmentMembersInjector implements MembersInjector<PollsFragment> {
  private final Provider<PollsPresenter> presenter2Provider;

  public PollsFragmentMembersInjector(Provider<PollsPresenter> presenter2Provider) {
    this.presenter2Provider = presenter2Provider;
  }

  @Override
  public void injectMembers(PollsFragment instance) {
    injectPresenter(instance, presenter2Provider.get());
  }

  public static void injectPresenter(PollsFragment instance, PollsPresenter presenter) {
    instance.presenter = presenter;
  }
}
