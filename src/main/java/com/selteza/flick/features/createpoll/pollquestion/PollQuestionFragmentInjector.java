package com.selteza.flick.features.createpoll.pollquestion;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects CreatePollQuestionPresenter2 into CreatePollQuestionFragment. The fragment's presenter
 * field must stay non-private, because it is assigned directly.
 */
public final class PollQuestionFragmentInjector
    implements MembersInjector<CreatePollQuestionFragment> {
  private final Provider<CreatePollQuestionPresenter2> presenterProvider;

  public PollQuestionFragmentInjector(Provider<CreatePollQuestionPresenter2> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CreatePollQuestionFragment instance) {
    // Calls the provider on every injection, so scoping is decided by the provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CreatePollQuestionFragment instance,
      CreatePollQuestionPresenter2 presenter) {
    instance.presenter = presenter;
  }
}
