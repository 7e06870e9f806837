/*
 * Sets a GameInfoActivity's presenter from an injected GameInfoPresenter provider, which is asked
 * once per injectMembers call; that provider's binding decides whether activities share a
 * presenter.
 */
package com.selteza.flick.features.gameinfo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameInfoActivityMembersInjector implements MembersInjector<GameInfoActivity> {
  private final Provider<GameInfoPresenter> presenterProvider;

  public GameInfoActivityMembersInjector(Provider<GameInfoPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(GameInfoActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(GameInfoActivity instance, GameInfoPresenter presenter) {
    instance.presenter = presenter;
  }
}
