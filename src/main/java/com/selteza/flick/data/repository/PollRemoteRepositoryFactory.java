/*
 * Dagger factory for PollRemoteRepository, which receives DataSources and CommonPlaceholder plus a
 * PollQueryBuilder. Since PollQueryBuilderFactory also builds from DataSources, the repository
 * gets DataSources directly and through the builder; whether those are one instance depends on the
 * DataSources binding's scope.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PollRemoteRepositoryFactory implements Factory<PollRemoteRepository> {
  private final Provider<DataSources> repository;

  private final Provider<CommonPlaceholder> helperProvider;

  /**
   * Supplies the PollQueryBuilder, passed as the third constructor argument.
   */
  private final Provider<PollQueryBuilder> sessionProvider;

  public PollRemoteRepositoryFactory(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider, Provider<PollQueryBuilder> sessionProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public PollRemoteRepository get() {
    return new PollRemoteRepository(repository.get(), helperProvider.get(), sessionProvider.get());
  }

  public static PollRemoteRepositoryFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider, Provider<PollQueryBuilder> sessionProvider) {
    return new PollRemoteRepositoryFactory(repository, helperProvider, sessionProvider);
  }
}
