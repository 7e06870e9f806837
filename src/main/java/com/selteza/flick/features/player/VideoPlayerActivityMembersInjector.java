package com.selteza.flick.features.player;

import dagger.MembersInjector;

public final class VideoPlayerActivityMembersInjector implements MembersInjector<VideoPlayerActivity> {
  /**
   * Writes the field directly, so it must stay visible to this package.
   */
  public static void injectPresenter(VideoPlayerActivity instance, VideoPlayerPresenter presenter) {
    instance.presenter = presenter;
  }
}
