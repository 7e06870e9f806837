/*
 * Creates EarningsPresenter objects, each wired to a PixelPurchaseRepository drawn from the stored
 * provider.
 */
package com.selteza.flick.features.earnings;

import com.selteza.flick.data.repository.PixelPurchaseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EarningsPresenterFactory implements Factory<EarningsPresenter> {
  private final Provider<PixelPurchaseRepository> earningsRepositoryProvider;

  public EarningsPresenterFactory(
      Provider<PixelPurchaseRepository> earningsRepositoryProvider) {
    this.earningsRepositoryProvider = earningsRepositoryProvider;
  }

  @Override
  public EarningsPresenter get() {
    // The provider is asked on every get(), so whether presenters share a repository depends on
    // how that provider is bound.
    return new EarningsPresenter(earningsRepositoryProvider.get());
  }

  public static EarningsPresenterFactory create(
      Provider<PixelPurchaseRepository> earningsRepositoryProvider) {
    // Called by EarningsActivityMembersInjector each time it injects, giving a new factory per
    // call.
    return new EarningsPresenterFactory(earningsRepositoryProvider);
  }
}
