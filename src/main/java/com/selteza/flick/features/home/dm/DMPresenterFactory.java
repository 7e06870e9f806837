/*
 * Builds a DMPresenter from a ConversationRepository and a FriendUserRepository. The providers are
 * stored at construction and read only inside get. Each get call therefore resolves both
 * dependencies at that moment and returns a newly constructed presenter. create is a static
 * shorthand for the constructor.
 */
package com.selteza.flick.features.home.dm;

import com.selteza.flick.data.repository.ConversationRepository;
import com.selteza.flick.data.repository.FriendUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DMPresenterFactory implements Factory<DMPresenter> {
  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<FriendUserRepository> userRepositoryProvider;

  public DMPresenterFactory(Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<FriendUserRepository> userRepositoryProvider) {
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public DMPresenter get() {
    // Argument order matches the DMPresenter constructor: the conversation repository first, then
    // the friend user repository.
    return new DMPresenter(conversationRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static DMPresenterFactory create(
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<FriendUserRepository> userRepositoryProvider) {
    return new DMPresenterFactory(conversationRepositoryProvider, userRepositoryProvider);
  }
}
