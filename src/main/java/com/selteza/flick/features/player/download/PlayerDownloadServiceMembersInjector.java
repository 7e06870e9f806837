/*
 * Sets the ExoPlayer DownloadManager and the PodcastManager, stored as playbackRepository, on a
 * PlayerDownloadService. Each setter writes one field and does not depend on the other having run.
 */
package com.selteza.flick.features.player.download;

import com.selteza.flick.data.repository.PodcastManager;
import com.google.android.exoplayer2.offline.DownloadManager;

import dagger.MembersInjector;

public final class PlayerDownloadServiceMembersInjector {
  public static void injectDownloadManager(PlayerDownloadService instance,
      DownloadManager downloadManager) {
    instance.downloadManager = downloadManager;
  }

  public static void injectPlaybackRepository(PlayerDownloadService instance,
      PodcastManager playbackRepository) {
    instance.playbackRepository = playbackRepository;
  }
}
