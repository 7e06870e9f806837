/*
 * Supplies ConversationRepository instances to Dagger. It holds three providers and resolves all
 * of them inside get(), so building the factory triggers no lookups.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.data.util.ChatBatchWriter;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for ConversationRepository.
 */
public final class ConversationRepositoryFactory implements Factory<ConversationRepository> {
  private final Provider<DataSources> repository;

  private final Provider<CommonPlaceholder> helperProvider;

  /**
   * Yields the ChatBatchWriter that is passed as the third constructor argument.
   */
  private final Provider<ChatBatchWriter> settingsProvider;

  /**
   * The parameter order here is DataSources, CommonPlaceholder, ChatBatchWriter, the same as in
   * create(). The constructor only stores the providers.
   */
  public ConversationRepositoryFactory(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider, Provider<ChatBatchWriter> settingsProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ConversationRepository get() {
    // The order here is DataSources, CommonPlaceholder, ChatBatchWriter, unlike
    // MessageRepository's. It must follow the ConversationRepository constructor. Each call
    // returns a new instance.
    return new ConversationRepository(repository.get(), helperProvider.get(), settingsProvider.get());
  }

  /**
   * Static entry that forwards its three providers to the constructor in the same order.
   */
  public static ConversationRepositoryFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider, Provider<ChatBatchWriter> settingsProvider) {
    return new ConversationRepositoryFactory(repository, helperProvider, settingsProvider);
  }
}
