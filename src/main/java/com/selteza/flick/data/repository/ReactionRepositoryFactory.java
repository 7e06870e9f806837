/*
 * Dagger factory for ReactionRepository, combining DataSources, CommonPlaceholder and
 * ChatReferences. It shares the ChatReferences dependency with MessageRepositoryFactory; whether
 * both repositories see the same ChatReferences instance depends on that binding's scope, since
 * ChatReferencesFactory itself returns a new one per call.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReactionRepositoryFactory implements Factory<ReactionRepository> {
  private final Provider<DataSources> repository;

  private final Provider<CommonPlaceholder> helperProvider;

  private final Provider<ChatReferences> dependencyProvider;

  public ReactionRepositoryFactory(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider, Provider<ChatReferences> dependencyProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public ReactionRepository get() {
    // Every call resolves all three providers and returns a new ReactionRepository.
    return new ReactionRepository(repository.get(), helperProvider.get(), dependencyProvider.get());
  }

  public static ReactionRepositoryFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider, Provider<ChatReferences> dependencyProvider) {
    return new ReactionRepositoryFactory(repository, helperProvider, dependencyProvider);
  }
}
