/*
 * Builds ChatBatchWriter instances: create wraps the two providers without resolving them, and
 * get() resolves the DataSources provider first, then ChatReferences, and passes both to the
 * writer's constructor in that order.
 */
package com.selteza.flick.data.util;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.data.repository.ChatReferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for ChatBatchWriter; the providers are read when get() runs.
 */
public final class ChatBatchWriterFactory implements Factory<ChatBatchWriter> {
  private final Provider<DataSources> dataManagerProvider;
  private final Provider<ChatReferences> chatReferencesProvider;

  public ChatBatchWriterFactory(Provider<DataSources> dataManagerProvider,
      Provider<ChatReferences> chatReferencesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.chatReferencesProvider = chatReferencesProvider;
  }

  @Override
  public ChatBatchWriter get() {
    // A new writer comes back on every call, since nothing is cached here, so the providers passed
    // in decide whether its dependencies are shared.
    return new ChatBatchWriter(dataManagerProvider.get(), chatReferencesProvider.get());
  }

  public static ChatBatchWriterFactory create(Provider<DataSources> dataManagerProvider,
      Provider<ChatReferences> chatReferencesProvider) {
    return new ChatBatchWriterFactory(dataManagerProvider, chatReferencesProvider);
  }
}
