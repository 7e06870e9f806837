/*
 * Produces GalleryViewerPresenter objects that take no dependencies. create always returns the one
 * shared factory, while each get builds a new presenter.
 */
package com.selteza.flick.features.media;

import dagger.internal.Factory;

public final class MediaPresenterFactory implements Factory<GalleryViewerPresenter> {
  private static final MediaPresenterFactory INSTANCE = new MediaPresenterFactory();

  @Override
  public GalleryViewerPresenter get() {
    return new GalleryViewerPresenter();
  }

  public static MediaPresenterFactory create() {
    return INSTANCE;
  }
}
