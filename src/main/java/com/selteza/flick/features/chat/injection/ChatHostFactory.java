package com.selteza.flick.features.chat.injection;

import com.selteza.flick.features.chat.ChatState;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new MessageTimestampPresenter on every get(), taking whatever ChatState hostProvider
 * returns at that moment.
 */
public final class ChatHostFactory implements Factory<MessageTimestampPresenter> {
   
   private final Provider<ChatState> hostProvider;


   public ChatHostFactory(Provider<ChatState> paramProvider) {
      this.hostProvider = paramProvider;
   }

   public static ChatHostFactory create(Provider<ChatState> paramProvider) {
      return new ChatHostFactory(paramProvider);
   }

   @Override
   public MessageTimestampPresenter get() {
      return new MessageTimestampPresenter(this.hostProvider.get());
   }
}
