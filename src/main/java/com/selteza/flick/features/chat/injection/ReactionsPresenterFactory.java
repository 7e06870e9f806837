/*
 * Dagger factory that makes a new ReactionsPresenter on every get(). It hands the presenter the
 * chat state first and the reaction repository second, matching the order taken by the constructor
 * and create.
 */
package com.selteza.flick.features.chat.injection;

import com.selteza.flick.data.repository.ReactionRepository;
import com.selteza.flick.features.chat.ChatState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReactionsPresenterFactory implements Factory<ReactionsPresenter> {
   
   private final Provider<ReactionRepository> storeProvider;
   private final Provider<ChatState> hostProvider;
   

   public ReactionsPresenterFactory(Provider<ChatState> hostProvider, Provider<ReactionRepository> storeProvider) {
      this.hostProvider = hostProvider;
      this.storeProvider = storeProvider;
   }

   public static ReactionsPresenterFactory create(Provider<ChatState> hostProvider, Provider<ReactionRepository> storeProvider) {
      return new ReactionsPresenterFactory(hostProvider, storeProvider);
   }

   @Override
   public ReactionsPresenter get() {
      // Both providers are consulted again on each call, so nothing is kept between presenters
      // here.
      return new ReactionsPresenter(this.hostProvider.get(), this.storeProvider.get());
   }
}
