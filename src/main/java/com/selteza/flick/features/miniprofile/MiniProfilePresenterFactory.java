/*
 * Dagger-style factory: the constructor and create only store the four providers, and each get()
 * pulls one value from every provider and passes them straight into the MiniProfilePresenter
 * constructor, so the presenter's dependencies are resolved at call time, not when the factory is
 * made.
 */
package com.selteza.flick.features.miniprofile;

import com.selteza.flick.data.repository.ConversationRepository;
import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.GroupRoleManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new MiniProfilePresenter from four providers on every get(). The factory keeps no
 * presenter of its own.
 */
public final class MiniProfilePresenterFactory implements Factory<MiniProfilePresenter> {
  /**
   * Final and set once in the constructor; read only by get().
   */
  private final Provider<UserGroupRepository> groupRepositoryProvider;
  private final Provider<GroupRoleManager> groupRoleManagerProvider;
  private final Provider<ConversationRepository> conversationRepositoryProvider;
  private final Provider<FriendUserRepository> friendUserRepositoryProvider;

  public MiniProfilePresenterFactory(Provider<UserGroupRepository> groupRepositoryProvider,
      Provider<GroupRoleManager> groupRoleManagerProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<FriendUserRepository> friendUserRepositoryProvider) {
    // No null checks here; a null provider fails only when get() dereferences it.
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.groupRoleManagerProvider = groupRoleManagerProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.friendUserRepositoryProvider = friendUserRepositoryProvider;
  }

  @Override
  public MiniProfilePresenter get() {
    // Order must match the MiniProfilePresenter constructor: group repository, role manager,
    // conversations, friend users. Each provider is queried once per call, left to right.
    return new MiniProfilePresenter(groupRepositoryProvider.get(), groupRoleManagerProvider.get(), conversationRepositoryProvider.get(), friendUserRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order.
   */
  public static MiniProfilePresenterFactory create(
      Provider<UserGroupRepository> groupRepositoryProvider,
      Provider<GroupRoleManager> groupRoleManagerProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<FriendUserRepository> friendUserRepositoryProvider) {
    return new MiniProfilePresenterFactory(groupRepositoryProvider, groupRoleManagerProvider, conversationRepositoryProvider, friendUserRepositoryProvider);
  }
}
