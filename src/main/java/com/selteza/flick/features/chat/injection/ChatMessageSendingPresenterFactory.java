/*
 * Builds a ChatMessageSendingPresenter for Dagger from eight providers. The constructor and create
 * only store them. Each get() calls all eight and passes the results to a new presenter, so every
 * call produces a separate presenter. Whether the objects behind it are shared is up to the
 * scoping of each provider.
 */
package com.selteza.flick.features.chat.injection;

import com.selteza.flick.data.repository.CheermoteRepository;
import com.selteza.flick.data.repository.FileUploadRepository;
import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.MessageRepository;
import com.selteza.flick.data.repository.PixelPurchaseRepository;
import com.selteza.flick.features.chat.ChatAnalytics;
import com.selteza.flick.features.chat.ChatState;
import com.selteza.flick.features.chat.MessageFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatMessageSendingPresenterFactory implements Factory<ChatMessageSendingPresenter> {
   
   private final Provider<MessageFactory> presenterProvider;
   private final Provider<ChatAnalytics> queueProvider;
   private final Provider<MessageRepository> repositoryProvider;
   private final Provider<FileUploadRepository> cacheProvider;
   private final Provider<CheermoteRepository> listenerProvider;
   private final Provider<PixelPurchaseRepository> sessionProvider;
   private final Provider<FriendUserRepository> storeProvider;
   private final Provider<ChatState> hostProvider;
   

   /**
    * Argument order is repository, cache, listener, session, store, presenter, queue, host. Both
    * create and get keep this same order, so adding a dependency means updating all three in step.
    */
   public ChatMessageSendingPresenterFactory(Provider<MessageRepository> repositoryProvider, Provider<FileUploadRepository> cacheProvider, Provider<CheermoteRepository> listenerProvider, Provider<PixelPurchaseRepository> sessionProvider, Provider<FriendUserRepository> storeProvider, Provider<MessageFactory> presenterProvider, Provider<ChatAnalytics> queueProvider, Provider<ChatState> hostProvider) {
      this.repositoryProvider = repositoryProvider;
      this.cacheProvider = cacheProvider;
      this.listenerProvider = listenerProvider;
      this.sessionProvider = sessionProvider;
      this.storeProvider = storeProvider;
      this.presenterProvider = presenterProvider;
      this.queueProvider = queueProvider;
      this.hostProvider = hostProvider;
   }

   /**
    * Static entry point that forwards all eight providers to the constructor without changing
    * their order.
    */
   public static ChatMessageSendingPresenterFactory create(Provider<MessageRepository> repositoryProvider, Provider<FileUploadRepository> cacheProvider, Provider<CheermoteRepository> listenerProvider, Provider<PixelPurchaseRepository> sessionProvider, Provider<FriendUserRepository> storeProvider, Provider<MessageFactory> presenterProvider, Provider<ChatAnalytics> queueProvider, Provider<ChatState> hostProvider) {
      return new ChatMessageSendingPresenterFactory(repositoryProvider, cacheProvider, listenerProvider, sessionProvider, storeProvider, presenterProvider, queueProvider, hostProvider);
   }

   @Override
   public ChatMessageSendingPresenter get() {
      // Java evaluates these arguments left to right, so the providers are asked in this order at
      // call time. A provider that throws stops construction before any presenter exists.
      return new ChatMessageSendingPresenter(this.repositoryProvider.get(), this.cacheProvider.get(), this.listenerProvider.get(), this.sessionProvider.get(), this.storeProvider.get(), this.presenterProvider.get(), this.queueProvider.get(), this.hostProvider.get());
   }
}
