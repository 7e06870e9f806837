/*
 * Creates TeamSubscriptionsPresenter objects from one TeamGroupRepository provider. create only
 * forwards that provider to the constructor, and the provider is read only when get runs.
 */
package com.selteza.flick.features.teamsubscriptions;

import com.selteza.flick.data.repository.TeamGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeamSubscriptionsPresenterFactory implements Factory<TeamSubscriptionsPresenter> {
  private final Provider<TeamGroupRepository> subscriptionRepositoryProvider;

  public TeamSubscriptionsPresenterFactory(
      Provider<TeamGroupRepository> subscriptionRepositoryProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  public static TeamSubscriptionsPresenterFactory create(
      Provider<TeamGroupRepository> subscriptionRepositoryProvider) {
    return new TeamSubscriptionsPresenterFactory(subscriptionRepositoryProvider);
  }

  /**
   * Reads the provider on every call and returns a new presenter. A null provider fails here with
   * a NullPointerException.
   */
  @Override
  public TeamSubscriptionsPresenter get() {
    return new TeamSubscriptionsPresenter(subscriptionRepositoryProvider.get());
  }
}
