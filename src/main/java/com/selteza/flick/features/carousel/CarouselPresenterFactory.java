/*
 * Dagger factory for CarouselPresenter. Each get call pulls a DataSources from appProvider and
 * builds a new presenter around it, and nothing is kept between calls.
 */
package com.selteza.flick.features.carousel;

import com.selteza.flick.data.DataSources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CarouselPresenterFactory implements Factory<CarouselPresenter> {
  private final Provider<DataSources> appProvider;

  public CarouselPresenterFactory(Provider<DataSources> appProvider) {
    this.appProvider = appProvider;
  }

  public static CarouselPresenterFactory create(Provider<DataSources> appProvider) {
    return new CarouselPresenterFactory(appProvider);
  }

  @Override
  public CarouselPresenter get() {
    return new CarouselPresenter(this.appProvider.get());
  }
}
