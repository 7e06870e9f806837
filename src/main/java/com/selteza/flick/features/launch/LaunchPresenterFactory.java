/*
 * Builds LaunchPresenter instances from four repository providers: group invites, user groups,
 * pixel purchases and friend users. The constructor and create only keep the providers, so nothing
 * is resolved until get is called.
 */
package com.selteza.flick.features.launch;

import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.GroupInviteRepository;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.PixelPurchaseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaunchPresenterFactory implements Factory<LaunchPresenter> {
  private final Provider<GroupInviteRepository> groupInviteRepositoryProvider;
  private final Provider<UserGroupRepository> groupRepositoryProvider;
  private final Provider<PixelPurchaseRepository> pixelPurchaseRepositoryProvider;
  private final Provider<FriendUserRepository> friendUserRepositoryProvider;

  public LaunchPresenterFactory(Provider<GroupInviteRepository> groupInviteRepositoryProvider,
      Provider<UserGroupRepository> groupRepositoryProvider,
      Provider<PixelPurchaseRepository> pixelPurchaseRepositoryProvider,
      Provider<FriendUserRepository> friendUserRepositoryProvider) {
    this.groupInviteRepositoryProvider = groupInviteRepositoryProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.pixelPurchaseRepositoryProvider = pixelPurchaseRepositoryProvider;
    this.friendUserRepositoryProvider = friendUserRepositoryProvider;
  }

  @Override
  public LaunchPresenter get() {
    // Every call pulls one object from each provider and constructs a new presenter. The four
    // arguments have distinct types, so reordering LaunchPresenter's constructor parameters shows
    // up here as a compile error rather than as silently wrong wiring.
    return new LaunchPresenter(groupInviteRepositoryProvider.get(), groupRepositoryProvider.get(), pixelPurchaseRepositoryProvider.get(), friendUserRepositoryProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It returns a new factory on each call,
   * unlike the stateless media factory, which shares one instance.
   */
  public static LaunchPresenterFactory create(
      Provider<GroupInviteRepository> groupInviteRepositoryProvider,
      Provider<UserGroupRepository> groupRepositoryProvider,
      Provider<PixelPurchaseRepository> pixelPurchaseRepositoryProvider,
      Provider<FriendUserRepository> friendUserRepositoryProvider) {
    return new LaunchPresenterFactory(groupInviteRepositoryProvider, groupRepositoryProvider, pixelPurchaseRepositoryProvider, friendUserRepositoryProvider);
  }
}
