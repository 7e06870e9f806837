package com.selteza.flick.features.joingroup;

import com.selteza.flick.data.repository.GroupRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() constructs a new JoinGroupPresenter and asks the group repository provider once. This
 * factory never reuses an instance.
 */
public final class JoinGroupPresenterFactory implements Factory<JoinGroupPresenter> {
  private final Provider<GroupRepository2> groupRepositoryProvider;

  public JoinGroupPresenterFactory(Provider<GroupRepository2> groupRepositoryProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public JoinGroupPresenter get() {
    return new JoinGroupPresenter(groupRepositoryProvider.get());
  }

  public static JoinGroupPresenterFactory create(
      Provider<GroupRepository2> groupRepositoryProvider) {
    return new JoinGroupPresenterFactory(groupRepositoryProvider);
  }
}
