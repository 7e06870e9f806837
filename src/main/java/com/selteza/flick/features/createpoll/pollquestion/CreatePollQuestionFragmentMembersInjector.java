/*
 * Sets a CreatePollQuestionFragment's presenter from a provider, either through injectMembers or
 * by handing a presenter straight to injectPresenter.
 */
package com.selteza.flick.features.createpoll.pollquestion;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects CreatePollQuestionPresenter into CreatePollQuestionFragment. The fragment's presenter
 * field must stay non-private, because it is assigned directly.
 */
public final class CreatePollQuestionFragmentMembersInjector
    implements MembersInjector<CreatePollQuestionFragment> {
  /**
   * Held unqueried until injectMembers runs.
   */
  private final Provider<CreatePollQuestionPresenter> presenterProvider;

  public CreatePollQuestionFragmentMembersInjector(Provider<CreatePollQuestionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CreatePollQuestionFragment instance) {
    // The provider is queried on every injection, so whether fragments share one presenter depends
    // on how that provider is bound.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CreatePollQuestionFragment instance,
      CreatePollQuestionPresenter presenter) {
    instance.presenter = presenter;
  }
}
