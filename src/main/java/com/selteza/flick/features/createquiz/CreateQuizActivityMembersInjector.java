/*
 * Puts the CreateQuizPresenter returned by its provider into a CreateQuizActivity's presenter
 * field.
 */
package com.selteza.flick.features.createquiz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateQuizActivityMembersInjector implements MembersInjector<CreateQuizActivity> {
  private final Provider<CreateQuizPresenter> presenterProvider;

  public CreateQuizActivityMembersInjector(Provider<CreateQuizPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CreateQuizActivity instance) {
    // Delegates to the static injectPresenter so both paths assign the field the same way; a
    // second injection overwrites the first presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CreateQuizActivity instance, CreateQuizPresenter presenter) {
    instance.presenter = presenter;
  }
}
