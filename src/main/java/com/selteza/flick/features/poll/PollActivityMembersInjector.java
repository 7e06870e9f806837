package com.selteza.flick.features.poll;

import dagger.MembersInjector;

public final class PollActivityMembersInjector implements MembersInjector<PollActivity> {
  /**
   * Writes the field directly, so it must stay visible to this package.
   */
  public static void injectPresenter(PollActivity instance, PollPresenter presenter) {
    instance.presenter = presenter;
  }
}
