package com.selteza.flick.features.media;

import dagger.internal.Factory;

public final class MediaPresenter_Factory implements Factory<GalleryViewerPresenter> {
  /**
   * Holds no state, so one shared factory serves every caller. get() still returns a new presenter
   * each time.
   */
  private static final MediaPresenter_Factory INSTANCE = new MediaPresenter_Factory();

  @Override
  public GalleryViewerPresenter get() {
    return new GalleryViewerPresenter();
  }

  public static MediaPresenter_Factory create() {
    return INSTANCE;
  }
}
