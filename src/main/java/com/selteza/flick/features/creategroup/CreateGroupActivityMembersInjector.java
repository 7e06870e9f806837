/*
 * Injects a CreateGroupPresenter from the provider into a CreateGroupActivity by direct field
 * assignment.
 */
package com.selteza.flick.features.creategroup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateGroupActivityMembersInjector implements MembersInjector<CreateGroupActivity> {
  private final Provider<CreateGroupPresenter> presenterProvider;

  public CreateGroupActivityMembersInjector(Provider<CreateGroupPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CreateGroupActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static so a caller holding a presenter can assign it without going through a provider; it
   * overwrites any presenter already set.
   */
  public static void injectPresenter(CreateGroupActivity instance,
      CreateGroupPresenter presenter) {
    instance.presenter = presenter;
  }
}
