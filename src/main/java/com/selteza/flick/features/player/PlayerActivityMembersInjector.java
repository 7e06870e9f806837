/*
 * Puts the given PlayerPresenter into the activity's presenter field.
 */
package com.selteza.flick.features.player;

public final class PlayerActivityMembersInjector {
  public static void injectPresenter(PlayerActivity instance, PlayerPresenter presenter) {
    instance.presenter = presenter;
  }
}
