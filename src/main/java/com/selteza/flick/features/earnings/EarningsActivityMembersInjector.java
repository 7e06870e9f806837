/*
 * Fills an EarningsActivity's presenter field. injectMembers builds a presenter factory around the
 * stored PixelPurchaseRepository provider and calls get() right away, so every injection yields a
 * new EarningsPresenter; injectPresenter only assigns, so it can also take a presenter built
 * elsewhere.
 */
package com.selteza.flick.features.earnings;

import com.selteza.flick.data.repository.PixelPurchaseRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EarningsActivityMembersInjector implements MembersInjector<EarningsActivity> {
  private final Provider<PixelPurchaseRepository> earningsRepositoryProvider;

  public EarningsActivityMembersInjector(
      Provider<PixelPurchaseRepository> earningsRepositoryProvider) {
    this.earningsRepositoryProvider = earningsRepositoryProvider;
  }

  @Override
  public void injectMembers(EarningsActivity instance) {
    injectPresenter(instance, EarningsPresenterFactory.create(earningsRepositoryProvider).get());
  }

  public static void injectPresenter(EarningsActivity instance, EarningsPresenter presenter) {
    instance.presenter = presenter;
  }
}
