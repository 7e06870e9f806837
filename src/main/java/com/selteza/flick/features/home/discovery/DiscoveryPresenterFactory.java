/*
 * Creates a DiscoveryPresenter from three providers, stored at construction, for a
 * UserGroupRepository, a GroupRepository and a FriendUserRepository. Each get() call pulls one
 * value from every provider and returns a new presenter. The static create method forwards to the
 * constructor.
 */
package com.selteza.flick.features.home.discovery;

import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.GroupRepository;
import com.selteza.flick.data.repository.UserGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Takes both UserGroupRepository and GroupRepository. They are distinct types, so each is supplied
 * separately.
 */
public final class DiscoveryPresenterFactory implements Factory<DiscoveryPresenter> {
  private final Provider<UserGroupRepository> userProvider;

  /**
   * Supplies the GroupRepository, the second constructor argument.
   */
  private final Provider<GroupRepository> resultProvider;

  /**
   * Supplies the FriendUserRepository, the third constructor argument.
   */
  private final Provider<FriendUserRepository> teamProvider;

  public DiscoveryPresenterFactory(Provider<UserGroupRepository> userProvider,
      Provider<GroupRepository> resultProvider, Provider<FriendUserRepository> teamProvider) {
    this.userProvider = userProvider;
    this.resultProvider = resultProvider;
    this.teamProvider = teamProvider;
  }

  @Override
  public DiscoveryPresenter get() {
    // Argument order must match the DiscoveryPresenter constructor: UserGroupRepository, then
    // GroupRepository, then FriendUserRepository.
    return new DiscoveryPresenter(userProvider.get(), resultProvider.get(), teamProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor and returns a new factory on every
   * call.
   */
  public static DiscoveryPresenterFactory create(Provider<UserGroupRepository> userProvider,
      Provider<GroupRepository> resultProvider, Provider<FriendUserRepository> teamProvider) {
    return new DiscoveryPresenterFactory(userProvider, resultProvider, teamProvider);
  }
}
