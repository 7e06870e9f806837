/*
 * Fills a CreateQuizPreviewFragment's presenter field with a new presenter from the shared
 * factory; injectMembers builds the presenter and injectPresenter only assigns it.
 */
package com.selteza.flick.features.createquiz.quizpreview;

import dagger.MembersInjector;

public final class CreateQuizPreviewFragmentMembersInjector
    implements MembersInjector<CreateQuizPreviewFragment> {
  @Override
  public void injectMembers(CreateQuizPreviewFragment instance) {
    injectPresenter(instance, CreateQuizPreviewPresenterFactory.create().get());
  }

  public static void injectPresenter(CreateQuizPreviewFragment instance,
      CreateQuizPreviewPresenter presenter) {
    instance.presenter = presenter;
  }
}
