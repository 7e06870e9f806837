/*
 * Supplies ChatTitleFormatter instances for dependency injection, taking the Context from a
 * provider when each formatter is built.
 */
package com.selteza.flick.features.chat;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() builds a new formatter from the provider's Context.
 */
public final class ChatTitleFormatterFactory implements Factory<ChatTitleFormatter> {
  private final Provider<Context> contextProvider;

  public ChatTitleFormatterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ChatTitleFormatterFactory create(Provider<Context> contextProvider) {
    return new ChatTitleFormatterFactory(contextProvider);
  }

  @Override
  public ChatTitleFormatter get() {
    // The Context is read from the provider on every call and is not held by the factory.
    return new ChatTitleFormatter(this.contextProvider.get());
  }
}
