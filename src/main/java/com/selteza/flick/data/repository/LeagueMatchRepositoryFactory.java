/*
 * Dagger factory for LeagueMatchRepository, pairing DataSources with the CommonPlaceholder helper.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LeagueMatchRepositoryFactory implements Factory<LeagueMatchRepository> {
  private final Provider<DataSources> repository;

  private final Provider<CommonPlaceholder> helperProvider;

  public LeagueMatchRepositoryFactory(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
  }

  @Override
  public LeagueMatchRepository get() {
    // Each call resolves both providers and builds a new LeagueMatchRepository, so instance reuse
    // depends on how this factory's own binding is scoped.
    return new LeagueMatchRepository(repository.get(), helperProvider.get());
  }

  /**
   * Wraps the two providers without resolving them; nothing is fetched until get() runs.
   */
  public static LeagueMatchRepositoryFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    return new LeagueMatchRepositoryFactory(repository, helperProvider);
  }
}
