/*
 * Creates JoinGroupPresenter objects on demand from a UserGroupRepository provider. create just
 * wraps the provider, and each get call fetches a repository from it and builds a new presenter
 * around that repository.
 */
package com.selteza.flick.features.joingroup;

import com.selteza.flick.data.repository.UserGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JoinGroupPresenterFactory implements Factory<JoinGroupPresenter> {
  private final Provider<UserGroupRepository> groupRepositoryProvider;

  public JoinGroupPresenterFactory(Provider<UserGroupRepository> groupRepositoryProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public JoinGroupPresenter get() {
    return new JoinGroupPresenter(groupRepositoryProvider.get());
  }

  public static JoinGroupPresenterFactory create(
      Provider<UserGroupRepository> groupRepositoryProvider) {
    return new JoinGroupPresenterFactory(groupRepositoryProvider);
  }
}
