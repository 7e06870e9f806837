/*
 * Creates a PlayerPresenter on each get() call from the UserGroupRepository that its stored
 * provider returns; create is a static shortcut to the constructor.
 */
package com.selteza.flick.features.player;

import com.selteza.flick.data.repository.UserGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerPresenterFactory implements Factory<PlayerPresenter> {
  /**
   * The name says session repository, but the type is UserGroupRepository, and that type is what
   * the presenter receives.
   */
  private final Provider<UserGroupRepository> sessionRepositoryProvider;

  public PlayerPresenterFactory(Provider<UserGroupRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public PlayerPresenter get() {
    return new PlayerPresenter(sessionRepositoryProvider.get());
  }

  public static PlayerPresenterFactory create(
      Provider<UserGroupRepository> sessionRepositoryProvider) {
    return new PlayerPresenterFactory(sessionRepositoryProvider);
  }
}
