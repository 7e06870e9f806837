/*
 * Builds dependency-free CreatePollPreviewPresenter objects; create always returns the one shared
 * factory, since it holds no state, while get makes a new presenter each call.
 */
package com.selteza.flick.features.createpoll.pollpreview;

import dagger.internal.Factory;

public final class CreatePollPreviewPresenterFactory implements Factory<CreatePollPreviewPresenter> {
  private static final CreatePollPreviewPresenterFactory INSTANCE = new CreatePollPreviewPresenterFactory();

  @Override
  public CreatePollPreviewPresenter get() {
    return new CreatePollPreviewPresenter();
  }

  public static CreatePollPreviewPresenterFactory create() {
    return INSTANCE;
  }
}
