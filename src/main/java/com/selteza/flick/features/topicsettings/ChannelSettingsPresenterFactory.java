package com.selteza.flick.features.topicsettings;

import com.selteza.flick.data.repository.GroupRepository2;
import com.selteza.flick.data.repository.GroupRoleManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new presenter from whatever the two providers return at that moment; nothing
 * is cached here.
 */
public final class ChannelSettingsPresenterFactory implements Factory<ChannelSettingsPresenter> {
  private final Provider<GroupRepository2> dataProvider;

  private final Provider<GroupRoleManager> settingsProvider;

  public ChannelSettingsPresenterFactory(Provider<GroupRepository2> data,
      Provider<GroupRoleManager> settings) {
    this.dataProvider = data;
    this.settingsProvider = settings;
  }

  public static ChannelSettingsPresenterFactory create(Provider<GroupRepository2> data,
      Provider<GroupRoleManager> settings) {
    return new ChannelSettingsPresenterFactory (data, settings);
  }

  @Override
  public ChannelSettingsPresenter get() {
    // Argument order must match the presenter's constructor: GroupRepository2 first,
    // GroupRoleManager second.
    return new ChannelSettingsPresenter (dataProvider.get(), settingsProvider.get());
  }
}
