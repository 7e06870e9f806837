/*
 * Builds ChannelSettingsPresenter instances from two providers held for the factory's lifetime.
 * Every get() call asks both providers afresh and constructs a new presenter, and create() is a
 * static shorthand for the constructor.
 */
package com.selteza.flick.features.topicsettings;

import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.GroupRoleManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelSettingsPresenterFactory implements Factory<ChannelSettingsPresenter> {
  /**
   * Supplies the UserGroupRepository argument.
   */
  private final Provider<UserGroupRepository> dataProvider;

  private final Provider<GroupRoleManager> settingsProvider;

  /**
   * Stores the providers without null checks, so a null provider only fails later, with a
   * NullPointerException inside get().
   */
  public ChannelSettingsPresenterFactory(Provider<UserGroupRepository> data,
      Provider<GroupRoleManager> settings) {
    this.dataProvider = data;
    this.settingsProvider = settings;
  }

  public static ChannelSettingsPresenterFactory create(Provider<UserGroupRepository> data,
      Provider<GroupRoleManager> settings) {
    return new ChannelSettingsPresenterFactory (data, settings);
  }

  @Override
  public ChannelSettingsPresenter get() {
    // Argument order must match the presenter's constructor: UserGroupRepository first,
    // GroupRoleManager second.
    return new ChannelSettingsPresenter (dataProvider.get(), settingsProvider.get());
  }
}
