/*
 * Builds a GroupMembersPresenter from a UserGroupRepository and a GroupRoleManager, each drawn
 * from a provider that is held from construction onward. The static create method only wraps the
 * constructor.
 */
package com.selteza.flick.features.groupmembers;

import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.GroupRoleManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupMembersPresenterFactory implements Factory<GroupMembersPresenter> {
  private final Provider<UserGroupRepository> userDataProvider;

  private final Provider<GroupRoleManager> settingsProvider;

  public GroupMembersPresenterFactory(Provider<UserGroupRepository> userDataProvider,
      Provider<GroupRoleManager> settingsProvider) {
    this.userDataProvider = userDataProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Nothing is cached here: each call asks both providers again and constructs a separate
   * presenter.
   */
  @Override
  public GroupMembersPresenter get() {
    // Argument order must match the constructor: the UserGroupRepository first, then the
    // GroupRoleManager, whatever the field names suggest.
    return new GroupMembersPresenter(userDataProvider.get(), settingsProvider.get());
  }

  public static GroupMembersPresenterFactory create(
      Provider<UserGroupRepository> userDataProvider,
      Provider<GroupRoleManager> settingsProvider) {
    return new GroupMembersPresenterFactory(userDataProvider, settingsProvider);
  }
}
