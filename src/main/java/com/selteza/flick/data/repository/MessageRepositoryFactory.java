/*
 * Dagger factory for MessageRepository, which draws on four dependencies: DataSources, a
 * ChatBatchWriter, CommonPlaceholder, and ChatReferences. ChatReferences is itself built from
 * DataSources by ChatReferencesFactory, so DataSources reaches the repository both directly and
 * through it.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.data.util.ChatBatchWriter;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageRepositoryFactory implements Factory<MessageRepository> {
  private final Provider<DataSources> repository;

  /**
   * Supplies the ChatBatchWriter, passed as the second constructor argument.
   */
  private final Provider<ChatBatchWriter> settingsProvider;

  private final Provider<CommonPlaceholder> helperProvider;

  private final Provider<ChatReferences> dependencyProvider;

  public MessageRepositoryFactory(Provider<DataSources> repository,
      Provider<ChatBatchWriter> settingsProvider, Provider<CommonPlaceholder> helperProvider,
      Provider<ChatReferences> dependencyProvider) {
    this.repository = repository;
    this.settingsProvider = settingsProvider;
    this.helperProvider = helperProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public MessageRepository get() {
    // Every call resolves all four providers and returns a new MessageRepository.
    return new MessageRepository(repository.get(), settingsProvider.get(), helperProvider.get(), dependencyProvider.get());
  }

  public static MessageRepositoryFactory create(Provider<DataSources> repository,
      Provider<ChatBatchWriter> settingsProvider, Provider<CommonPlaceholder> helperProvider,
      Provider<ChatReferences> dependencyProvider) {
    return new MessageRepositoryFactory(repository, settingsProvider, helperProvider, dependencyProvider);
  }
}
