/*
 * Supplies an InvitePeopleActivity with its presenter. injectMembers asks the provider for one
 * InvitePeoplePresenter and hands it to injectPresenter, which writes it straight into the
 * activity's presenter field, so that field cannot be private.
 */
package com.selteza.flick.features.invite;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InvitePeopleActivityMembersInjector implements MembersInjector<InvitePeopleActivity> {
  private final Provider<InvitePeoplePresenter> presenterProvider;

  public InvitePeopleActivityMembersInjector(Provider<InvitePeoplePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(InvitePeopleActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(InvitePeopleActivity instance,
      InvitePeoplePresenter presenter) {
    instance.presenter = presenter;
  }
}
