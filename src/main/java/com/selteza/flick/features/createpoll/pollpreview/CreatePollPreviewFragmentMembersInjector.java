/*
 * Injects a CreatePollPreviewPresenter, taken from the provider on each call, into the presenter
 * field of a CreatePollPreviewFragment.
 */
package com.selteza.flick.features.createpoll.pollpreview;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreatePollPreviewFragmentMembersInjector
    implements MembersInjector<CreatePollPreviewFragment> {
  private final Provider<CreatePollPreviewPresenter> presenterProvider;

  public CreatePollPreviewFragmentMembersInjector(Provider<CreatePollPreviewPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CreatePollPreviewFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static so a presenter can be set without a provider; it replaces whatever the fragment's
   * presenter field held before.
   */
  public static void injectPresenter(CreatePollPreviewFragment instance,
      CreatePollPreviewPresenter presenter) {
    instance.presenter = presenter;
  }
}
