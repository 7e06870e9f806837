/*
 * Dagger factory that builds a PodcastManager in two steps: constructor injection of DataSources,
 * then field injection of the ExoPlayer DownloadManager through DownloadRepositoryInjector's
 * static helper.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;
import com.google.android.exoplayer2.offline.DownloadManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadRepositoryFactory implements Factory<PodcastManager> {
  private final Provider<DataSources> repository;

  private final Provider<DownloadManager> downloadManagerProvider;

  public DownloadRepositoryFactory(Provider<DataSources> repository,
      Provider<DownloadManager> downloadManagerProvider) {
    this.repository = repository;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public PodcastManager get() {
    // The DownloadManager is assigned only after the constructor returns, so PodcastManager's
    // constructor cannot rely on exoDownloadManager being set.
    PodcastManager instance = new PodcastManager(repository.get());
    DownloadRepositoryInjector.injectDownloadManager(instance, downloadManagerProvider.get());
    return instance;
  }

  public static DownloadRepositoryFactory create(Provider<DataSources> repository,
      Provider<DownloadManager> downloadManagerProvider) {
    return new DownloadRepositoryFactory(repository, downloadManagerProvider);
  }
}
