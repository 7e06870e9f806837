package com.selteza.flick.features.player;

import dagger.MembersInjector;

public final class PlayerActivityMembersInjector implements MembersInjector<PlayerActivity> {
  /**
   * Writes the field directly, so it must stay visible to this package.
   */
  public static void injectPresenter(PlayerActivity instance, PlayerPresenter presenter) {
    instance.presenter = presenter;
  }
}
