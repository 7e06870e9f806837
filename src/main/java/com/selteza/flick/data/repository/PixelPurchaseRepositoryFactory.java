/*
 * Dagger factory for PixelPurchaseRepository, built from DataSources and the CommonPlaceholder
 * helper.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.common.CommonPlaceholder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PixelPurchaseRepositoryFactory implements Factory<PixelPurchaseRepository> {
  private final Provider<DataSources> repository;

  private final Provider<CommonPlaceholder> helperProvider;

  public PixelPurchaseRepositoryFactory(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    this.repository = repository;
    this.helperProvider = helperProvider;
  }

  @Override
  public PixelPurchaseRepository get() {
    // Each call resolves both providers and builds a new PixelPurchaseRepository; sharing of
    // DataSources or CommonPlaceholder across calls comes from their bindings' scopes.
    return new PixelPurchaseRepository(repository.get(), helperProvider.get());
  }

  /**
   * Only stores the providers; none is resolved until get() is called.
   */
  public static PixelPurchaseRepositoryFactory create(Provider<DataSources> repository,
      Provider<CommonPlaceholder> helperProvider) {
    return new PixelPurchaseRepositoryFactory(repository, helperProvider);
  }
}
