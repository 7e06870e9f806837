package com.selteza.flick.features.home.contests;

import dagger.MembersInjector;

public final class ContestsFragmentMembersInjector implements MembersInjector<ContestsFragment> {
  // Members are set through injectPresenter.
  @Override
  public void injectMembers(ContestsFragment instance) {
    // Always throws. The presenter field is set only through injectPresenter.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(ContestsFragment instance, ContestsPresenter presenter) {
    // Direct field write with no null check. The type is ContestsPresenter.
    instance.presenter = presenter;
  }
}
