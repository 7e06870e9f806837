/*
 * Sets a VideoPlayerActivity's presenter field to the VideoPlayerPresenter passed in.
 */
package com.selteza.flick.features.player;

public final class VideoPlayerActivityMembersInjector {
  public static void injectPresenter(VideoPlayerActivity instance, VideoPlayerPresenter presenter) {
    instance.presenter = presenter;
  }
}
