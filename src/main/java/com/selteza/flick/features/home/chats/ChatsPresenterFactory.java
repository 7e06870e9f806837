/*
 * Builds a ChatsPresenter from three dependencies: a UserHomeViewModel, a FriendUserRepository and
 * a UserGroupRepository. Each comes from its own provider, stored at construction. Every get()
 * call asks all three providers again and returns a new presenter.
 */
package com.selteza.flick.features.home.chats;

import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.features.userhome.UserHomeViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatsPresenterFactory implements Factory<ChatsPresenter> {
  private final Provider<UserHomeViewModel> userHomeProvider;

  /**
   * Supplies the FriendUserRepository, which is the presenter's second constructor argument.
   */
  private final Provider<FriendUserRepository> teamsProvider;

  /**
   * Supplies the UserGroupRepository, which is the third constructor argument.
   */
  private final Provider<UserGroupRepository> dataProvider;

  public ChatsPresenterFactory(Provider<UserHomeViewModel> userHomeProvider,
      Provider<FriendUserRepository> teamsProvider, Provider<UserGroupRepository> dataProvider) {
    this.userHomeProvider = userHomeProvider;
    this.teamsProvider = teamsProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public ChatsPresenter get() {
    // Argument order must match the ChatsPresenter constructor: UserHomeViewModel, then
    // FriendUserRepository, then UserGroupRepository.
    return new ChatsPresenter(userHomeProvider.get(), teamsProvider.get(), dataProvider.get());
  }

  /**
   * Equivalent to the constructor, taking the providers in the same order.
   */
  public static ChatsPresenterFactory create(Provider<UserHomeViewModel> userHomeProvider,
      Provider<FriendUserRepository> teamsProvider, Provider<UserGroupRepository> dataProvider) {
    return new ChatsPresenterFactory(userHomeProvider, teamsProvider, dataProvider);
  }
}
