package com.selteza.flick.features.createpoll.pollpreview;

import dagger.internal.Factory;

/**
 * Has no dependencies, so one shared factory is enough, yet get() still returns a new presenter
 * each call.
 */
public final class PollPreviewPresenterFactory implements Factory<CreatePollPreviewPresenter> {
  private static final PollPreviewPresenterFactory INSTANCE = new PollPreviewPresenterFactory();

  @Override
  public CreatePollPreviewPresenter get() {
    return new CreatePollPreviewPresenter();
  }

  public static PollPreviewPresenterFactory create() {
    return INSTANCE;
  }
}
