/*
 * Dagger factory for ChatReferences: get() resolves the DataSources provider and passes it to a
 * new ChatReferences, which MessageRepositoryFactory and ReactionRepositoryFactory take as a
 * dependency.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatReferencesFactory implements Factory<ChatReferences> {
  private final Provider<DataSources> repository;

  public ChatReferencesFactory(Provider<DataSources> repository) {
    this.repository = repository;
  }

  @Override
  public ChatReferences get() {
    return new ChatReferences(repository.get());
  }

  public static ChatReferencesFactory create(Provider<DataSources> repository) {
    return new ChatReferencesFactory(repository);
  }
}
