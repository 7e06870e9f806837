/*
 * Builds a ChatMessagePresenter for Dagger. The constructor and the static create only store seven
 * providers. Each get() asks every provider for a value and passes the results straight into a new
 * presenter. Nothing is cached here, so two get() calls yield two presenters; whether they share
 * dependencies depends on how each provider is scoped.
 */
package com.selteza.flick.features.chat.injection;

import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.MessageRepository;
import com.selteza.flick.features.chat.ChatMessageListBuilder;
import com.selteza.flick.features.chat.ChatState;
import com.selteza.flick.features.chat.MessageChangeDetector;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatMessagePresenterFactory implements Factory<ChatMessagePresenter> {
   
   private final Provider<CommonPlaceholder> groupProvider;
   private final Provider<ChatMessageListBuilder> queueProvider;
   private final Provider<MessageChangeDetector> eventProvider;
   private final Provider<UserGroupRepository> userProvider;
   private final Provider<FriendUserRepository> storeProvider;
   private final Provider<MessageRepository> repositoryProvider;
   private final Provider<ChatState> hostProvider;
   

   /**
    * Only stores the providers. No provider is called until get(), so dependencies are resolved
    * once per presenter, at the time it is built.
    */
   public ChatMessagePresenterFactory(Provider<MessageRepository> repositoryProvider, Provider<FriendUserRepository> storeProvider, Provider<UserGroupRepository> userProvider, Provider<MessageChangeDetector> eventProvider, Provider<CommonPlaceholder> groupProvider, Provider<ChatMessageListBuilder> queueProvider,
                                Provider<ChatState> hostProvider) {
      this.repositoryProvider = repositoryProvider;
      this.storeProvider = storeProvider;
      this.userProvider = userProvider;
      this.queueProvider = queueProvider;
      this.groupProvider = groupProvider;
      this.eventProvider = eventProvider;
      this.hostProvider = hostProvider;
   }

   /**
    * Static entry point that forwards its arguments unchanged, in the same order, to the
    * constructor.
    */
   public static ChatMessagePresenterFactory create(Provider<MessageRepository> repositoryProvider, Provider<FriendUserRepository> storeProvider, Provider<UserGroupRepository> userProvider, Provider<MessageChangeDetector> eventProvider, Provider<CommonPlaceholder> groupProvider, Provider<ChatMessageListBuilder> queueProvider,
                                             Provider<ChatState> hostProvider) {
      return new ChatMessagePresenterFactory(repositoryProvider, storeProvider, userProvider, eventProvider, groupProvider, queueProvider, hostProvider);
   }

   @Override
   public ChatMessagePresenter get() {
      // The presenter receives queue, group and event in that order, unlike the event, group,
      // queue order of this factory's constructor. A new argument must be placed by the
      // presenter's signature, not by this class's parameter list.
      return new ChatMessagePresenter(this.repositoryProvider.get(), this.storeProvider.get(), this.userProvider.get(), this.queueProvider.get(), this.groupProvider.get(), this.eventProvider.get(), this.hostProvider.get());
   }
}
