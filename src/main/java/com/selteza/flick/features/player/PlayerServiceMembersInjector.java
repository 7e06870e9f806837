/*
 * Fills the two dependencies of a PlayerService: the ExoPlayer DataSource.Factory, and the
 * PodcastManager held in its playbackRepository field. The two setters are independent and can run
 * in either order.
 */
package com.selteza.flick.features.player;

import com.selteza.flick.data.repository.PodcastManager;
import com.google.android.exoplayer2.upstream.DataSource;

import dagger.MembersInjector;

public final class PlayerServiceMembersInjector {
  public static void injectDataSourceFactory(PlayerService instance,
      DataSource.Factory dataSourceFactory) {
    instance.dataSourceFactory = dataSourceFactory;
  }

  public static void injectPlaybackRepository(PlayerService instance,
      PodcastManager playbackRepository) {
    instance.playbackRepository = playbackRepository;
  }
}
