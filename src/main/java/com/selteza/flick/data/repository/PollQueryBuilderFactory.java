/*
 * Dagger factory that builds a PollQueryBuilder from DataSources; PollRemoteRepositoryFactory
 * takes the result as one of its dependencies.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PollQueryBuilderFactory implements Factory<PollQueryBuilder> {
  private final Provider<DataSources> repository;

  public PollQueryBuilderFactory(Provider<DataSources> repository) {
    this.repository = repository;
  }

  @Override
  public PollQueryBuilder get() {
    // A new PollQueryBuilder is returned on every call.
    return new PollQueryBuilder(repository.get());
  }

  public static PollQueryBuilderFactory create(Provider<DataSources> repository) {
    return new PollQueryBuilderFactory(repository);
  }
}
