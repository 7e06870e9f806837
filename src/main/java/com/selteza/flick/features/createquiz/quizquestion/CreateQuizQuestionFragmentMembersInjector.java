/*
 * Sets a CreateQuizQuestionFragment's presenter using a PollRemoteRepository provider kept from
 * construction. injectMembers wraps that provider in a new presenter factory and calls get() at
 * once, so each injection builds a new presenter with whatever repository the provider returns at
 * that moment.
 */
package com.selteza.flick.features.createquiz.quizquestion;

import com.selteza.flick.data.repository.PollRemoteRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateQuizQuestionFragmentMembersInjector
    implements MembersInjector<CreateQuizQuestionFragment> {
  private final Provider<PollRemoteRepository> quizRepositoryProvider;

  public CreateQuizQuestionFragmentMembersInjector(Provider<PollRemoteRepository> quizRepositoryProvider) {
    this.quizRepositoryProvider = quizRepositoryProvider;
  }

  @Override
  public void injectMembers(CreateQuizQuestionFragment instance) {
    injectPresenter(instance, CreateQuizQuestionPresenterFactory.create(quizRepositoryProvider).get());
  }

  public static void injectPresenter(CreateQuizQuestionFragment instance,
      CreateQuizQuestionPresenter presenter) {
    instance.presenter = presenter;
  }
}
