/*
 * Builds a ChatMessageActionsPresenter from five providers: chat state, group role manager, user
 * groups, messages and analytics. The fields only store the providers until get() asks each one
 * for a value. The constructor and create take the same parameters in the same order, and create
 * does nothing but forward them.
 */
package com.selteza.flick.features.chat.injection;

import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.GroupRoleManager;
import com.selteza.flick.data.repository.MessageRepository;
import com.selteza.flick.features.chat.ChatAnalytics;
import com.selteza.flick.features.chat.ChatState;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new ChatMessageActionsPresenter per get(). ChatState comes first here, whereas
 * ChatPresenterFactory takes it last.
 */
public final class ChatMessageActionsPresenterFactory implements Factory<ChatMessageActionsPresenter> {
   
   /**
    * Field names do not follow the types they hold; for example, queueProvider supplies
    * ChatAnalytics and hostProvider supplies ChatState, so match them by type.
    */
   private final Provider<ChatAnalytics> queueProvider;
   private final Provider<UserGroupRepository> userProvider;
   private final Provider<GroupRoleManager> serviceProvider;
   private final Provider<MessageRepository> storeProvider;
   private final Provider<ChatState> hostProvider;
   

   /**
    * create passes its arguments to this constructor by position, so the two signatures must keep
    * the same parameter order.
    */
   public ChatMessageActionsPresenterFactory(Provider<ChatState> hostProvider, Provider<GroupRoleManager> serviceProvider, Provider<UserGroupRepository> userProvider, Provider<MessageRepository> storeProvider, Provider<ChatAnalytics> queueProvider) {
      this.hostProvider = hostProvider;
      this.serviceProvider = serviceProvider;
      this.userProvider = userProvider;
      this.storeProvider = storeProvider;
      this.queueProvider = queueProvider;
   }

   public static ChatMessageActionsPresenterFactory create(Provider<ChatState> hostProvider, Provider<GroupRoleManager> serviceProvider, Provider<UserGroupRepository> userProvider, Provider<MessageRepository> storeProvider, Provider<ChatAnalytics> queueProvider) {
      return new ChatMessageActionsPresenterFactory(hostProvider, serviceProvider, userProvider, storeProvider, queueProvider);
   }

   /**
    * Calling get() twice returns two presenters, and they share a value only when the provider
    * returns the same instance.
    */
   @Override
   public ChatMessageActionsPresenter get() {
      // Providers are resolved in constructor order: state, role manager, groups, messages,
      // analytics. None of the values is kept between calls.
      return new ChatMessageActionsPresenter(this.hostProvider.get(), this.serviceProvider.get(), this.userProvider.get(), this.storeProvider.get(), this.queueProvider.get());
   }
}
