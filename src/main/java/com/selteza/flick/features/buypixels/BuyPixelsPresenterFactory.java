/*
 * Dagger factory for BuyPixelsPresenter, backed by a single PixelPurchaseRepository provider.
 */
package com.selteza.flick.features.buypixels;

import com.selteza.flick.data.repository.PixelPurchaseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuyPixelsPresenterFactory implements Factory<BuyPixelsPresenter> {
  private final Provider<PixelPurchaseRepository> dataProvider;

  public BuyPixelsPresenterFactory(Provider<PixelPurchaseRepository> dataProvider) {
    this.dataProvider = dataProvider;
  }

  public static BuyPixelsPresenterFactory create(Provider<PixelPurchaseRepository> dataProvider) {
    return new BuyPixelsPresenterFactory(dataProvider);
  }

  /**
   * Asks the provider once per call and wraps the repository it returns in a new presenter.
   */
  @Override
  public BuyPixelsPresenter get() {
    return new BuyPixelsPresenter(this.dataProvider.get());
  }
}
