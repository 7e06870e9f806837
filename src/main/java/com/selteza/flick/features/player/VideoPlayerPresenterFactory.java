/*
 * Supplies a new VideoPlayerPresenter on each get(), built from the UserGroupRepository that the
 * stored provider returns. It has the same shape as PlayerPresenterFactory but builds a different
 * presenter type.
 */
package com.selteza.flick.features.player;

import com.selteza.flick.data.repository.UserGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPlayerPresenterFactory implements Factory<VideoPlayerPresenter> {
  private final Provider<UserGroupRepository> sessionRepositoryProvider;

  public VideoPlayerPresenterFactory(Provider<UserGroupRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public VideoPlayerPresenter get() {
    // The provider is asked again on every call rather than once in the constructor.
    return new VideoPlayerPresenter(sessionRepositoryProvider.get());
  }

  public static VideoPlayerPresenterFactory create(
      Provider<UserGroupRepository> sessionRepositoryProvider) {
    return new VideoPlayerPresenterFactory(sessionRepositoryProvider);
  }
}
