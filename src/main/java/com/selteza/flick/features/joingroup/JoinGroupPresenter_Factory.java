package com.selteza.flick.features.joingroup;

import com.selteza.flick.data.repository.GroupRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() constructs a new JoinGroupPresenter and asks the group repository provider once. This
 * factory never reuses an instance.
 */
public final class JoinGroupPresenter_Factory implements Factory<JoinGroupPresenter> {
  private final Provider<GroupRepository2> groupRepositoryProvider;

  public JoinGroupPresenter_Factory(Provider<GroupRepository2> groupRepositoryProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public JoinGroupPresenter get() {
    return new JoinGroupPresenter(groupRepositoryProvider.get());
  }

  public static JoinGroupPresenter_Factory create(
      Provider<GroupRepository2> groupRepositoryProvider) {
    return new JoinGroupPresenter_Factory(groupRepositoryProvider);
  }
}
