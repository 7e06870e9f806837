/*
 * Hands a ChannelSettingsPresenter to a ChannelSettingsActivity by writing its presenter field;
 * injectMembers does nothing, so only injectPresenter sets it.
 */
package com.selteza.flick.features.topicsettings;

import dagger.MembersInjector;

public final class ChannelSettingsActivityMembersInjector
    implements MembersInjector<ChannelSettingsActivity> {
  // Members are injected through the static method below.
  @Override
  public void injectMembers(ChannelSettingsActivity instance) {
  }

  public static void injectPresenter(ChannelSettingsActivity instance,
      ChannelSettingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
