/*
 * Keeps the latest Download for each request id and, on every change the download manager reports,
 * sends a copy of the whole map to the podcast manager, so it sees every known download rather
 * than just the one that changed. The listener is added after injection in onCreate and removed in
 * onDestroy.
 */
package com.selteza.flick.features.player.download;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.selteza.flick.FlickApplication;
import com.selteza.flick.data.repository.PodcastManager;

import java.util.HashMap;

/**
 * Runs podcast episode downloads and reports each change of a download to the podcast manager.
 */
public class PlayerDownloadService extends DownloadService {
  DownloadManager downloadManager;

  PodcastManager playbackRepository;

  private final HashMap<String, Download> downloadStatuses = new HashMap<>();

  private final DownloadManager.Listener listener = new DownloadManager.Listener() {
    @Override
    public void onDownloadChanged(DownloadManager manager, Download download) {
      downloadStatuses.put(download.request.id, download);
      // A copy is passed so that later puts into downloadStatuses do not change the map the
      // receiver already holds.
      playbackRepository.onDownloadStatusesChanged(new HashMap<>(downloadStatuses));
    }
  };

  public PlayerDownloadService() {
    // This constant tells DownloadService to run without a foreground notification of its own.
    super(FOREGROUND_NOTIFICATION_ID_NONE);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Must come before addListener, since downloadManager is null until injection fills it.
    FlickApplication.Companion.get(this).getComponent().inject(this);
    downloadManager.addListener(listener);
  }

  @Override
  public void onDestroy() {
    downloadManager.removeListener(listener);
    super.onDestroy();
  }

  @Override
  protected DownloadManager getDownloadManager() {
    return downloadManager;
  }
}
