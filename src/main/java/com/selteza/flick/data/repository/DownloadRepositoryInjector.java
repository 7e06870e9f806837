/*
 * Dagger members injector that sets PodcastManager's exoDownloadManager field; the factory calls
 * the static helper directly, while injectMembers fills an instance it is handed, drawing the
 * value from its provider.
 */
package com.selteza.flick.data.repository;

import com.google.android.exoplayer2.offline.DownloadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadRepositoryInjector implements MembersInjector<PodcastManager> {
  private final Provider<DownloadManager> downloadManagerProvider;

  public DownloadRepositoryInjector(Provider<DownloadManager> downloadManagerProvider) {
    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public void injectMembers(PodcastManager instance) {
    injectDownloadManager(instance, downloadManagerProvider.get());
  }

  public static void injectDownloadManager(PodcastManager instance, DownloadManager downloadManager) {
    // The field must stay visible to this package for this assignment to compile.
    instance.exoDownloadManager = downloadManager;
  }
}
