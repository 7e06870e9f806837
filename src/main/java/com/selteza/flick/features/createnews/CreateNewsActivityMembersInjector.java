/*
 * Fills a CreateNewsActivity's presenter field with the CreateNewsPresenter that its provider
 * returns.
 */
package com.selteza.flick.features.createnews;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateNewsActivityMembersInjector implements MembersInjector<CreateNewsActivity> {
  private final Provider<CreateNewsPresenter> presenterProvider;

  public CreateNewsActivityMembersInjector(Provider<CreateNewsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CreateNewsActivity instance) {
    // Each injection asks the provider again, so injecting the same activity twice replaces the
    // earlier presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CreateNewsActivity instance, CreateNewsPresenter presenter) {
    instance.presenter = presenter;
  }
}
