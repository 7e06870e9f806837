/*
 * Produces CreateNewsPresenter objects, each wired to the UserGroupRepository the provider hands
 * back when get is called.
 */
package com.selteza.flick.features.createnews;

import com.selteza.flick.data.repository.UserGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateNewsPresenterFactory implements Factory<CreateNewsPresenter> {
  private final Provider<UserGroupRepository> repositoryProvider;

  public CreateNewsPresenterFactory(Provider<UserGroupRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CreateNewsPresenter get() {
    return new CreateNewsPresenter(repositoryProvider.get());
  }

  /**
   * Wraps the provider in a new factory; nothing is fetched from it until get runs.
   */
  public static CreateNewsPresenterFactory create(Provider<UserGroupRepository> repositoryProvider) {
    return new CreateNewsPresenterFactory(repositoryProvider);
  }
}
