/*
 * Wires a CreatePollActivity by placing the provider's CreatePollPresenter into its presenter
 * field.
 */
package com.selteza.flick.features.createpoll;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreatePollActivityMembersInjector implements MembersInjector<CreatePollActivity> {
  private final Provider<CreatePollPresenter> presenterProvider;

  public CreatePollActivityMembersInjector(Provider<CreatePollPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CreatePollActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so the activity's presenter field must be non-private and visible
   * from this package.
   */
  public static void injectPresenter(CreatePollActivity instance, CreatePollPresenter presenter) {
    instance.presenter = presenter;
  }
}
