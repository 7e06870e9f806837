/*
 * Dagger factory that creates MessageTimestampPresenter from a ChatState provider.
 */
package com.selteza.flick.features.chat.injection;

import com.selteza.flick.features.chat.ChatState;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new MessageTimestampPresenter on every get(), taking whatever ChatState hostProvider
 * returns at that moment.
 */
public final class MessageTimestampPresenterFactory implements Factory<MessageTimestampPresenter> {
   
   /**
    * Held unresolved; a ChatState is fetched from it on each get(), not at construction.
    */
   private final Provider<ChatState> hostProvider;


   public MessageTimestampPresenterFactory(Provider<ChatState> paramProvider) {
      this.hostProvider = paramProvider;
   }

   /**
    * Static equivalent of the constructor; each call returns a separate factory.
    */
   public static MessageTimestampPresenterFactory create(Provider<ChatState> paramProvider) {
      return new MessageTimestampPresenterFactory(paramProvider);
   }

   @Override
   public MessageTimestampPresenter get() {
      return new MessageTimestampPresenter(this.hostProvider.get());
   }
}
