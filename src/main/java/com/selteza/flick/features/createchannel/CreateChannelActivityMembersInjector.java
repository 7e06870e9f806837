/*
 * Assigns a CreateChannelPresenter, obtained from the supplied provider, straight into a
 * CreateChannelActivity's presenter field.
 */
package com.selteza.flick.features.createchannel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateChannelActivityMembersInjector implements MembersInjector<CreateChannelActivity> {
  private final Provider<CreateChannelPresenter> presenterProvider;

  public CreateChannelActivityMembersInjector(Provider<CreateChannelPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CreateChannelActivity instance) {
    // Calls the provider on every injection; whether the presenter is new or shared is decided by
    // that provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CreateChannelActivity instance,
      CreateChannelPresenter presenter) {
    instance.presenter = presenter;
  }
}
