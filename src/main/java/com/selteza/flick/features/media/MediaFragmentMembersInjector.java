/*
 * Hands MediaFragment its presenter, which is typed GalleryViewerPresenter. injectMembers gets one
 * from the provider, and the static injectPresenter assigns it directly to the fragment's
 * presenter field.
 */
package com.selteza.flick.features.media;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaFragmentMembersInjector implements MembersInjector<MediaFragment> {
  private final Provider<GalleryViewerPresenter> presenterProvider;

  public MediaFragmentMembersInjector(Provider<GalleryViewerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MediaFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MediaFragment instance, GalleryViewerPresenter presenter) {
    instance.presenter = presenter;
  }
}
