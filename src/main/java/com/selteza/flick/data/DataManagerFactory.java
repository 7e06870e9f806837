/*
 * Dagger factory that builds DataSources from seventeen injected providers. The constructor and
 * create only store the providers, and nothing is requested from them until get(). Each get() asks
 * every provider once and passes the results to the DataSources constructor in a fixed order.
 * Every call returns a new DataSources, so whether its dependencies are shared between calls
 * depends on how each provider is scoped.
 */
package com.selteza.flick.data;

import com.selteza.flick.data.di.AndroidContextHolder;
import com.selteza.flick.data.di.AppPreferences;
import com.selteza.flick.data.di.EventBusWrapper;
import com.selteza.flick.data.di.NotificationHelper;
import com.selteza.flick.data.model.entities.dao.PodcastsRepository;
import com.selteza.flick.data.remote.AnalyticsTracker;
import com.selteza.flick.data.remote.AuthWrapper;
import com.selteza.flick.data.remote.BillingManager;
import com.selteza.flick.data.remote.CloudFunctionApi;
import com.selteza.flick.data.remote.CloudinaryUploader;
import com.selteza.flick.data.remote.DynamicLinkProvider;
import com.selteza.flick.data.remote.ExternalSourcesApi;
import com.selteza.flick.data.remote.FirebaseStorageRefs;
import com.selteza.flick.data.remote.FirestoreRemoteDataSource;
import com.selteza.flick.data.remote.PerformanceTracker;
import com.selteza.flick.data.remote.RemoteConfigManager;
import com.selteza.flick.data.remote.XMLApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataManagerFactory implements Factory<DataSources> {
  private final Provider<CloudFunctionApi> cloudFunctionApi;

  private final Provider<XMLApi> xmlApi;

  private final Provider<ExternalSourcesApi> externalSourcesApi;

  /**
   * What a provider supplies is given by its type parameter, not by its field name: this one
   * yields AppPreferences, the type SessionStoreFactory builds. Likewise, configStore holds
   * NotificationHelper as ConfigStoreFactory builds it, and preferenceStore holds
   * AndroidContextHolder as PreferenceStoreFactory builds it.
   */
  private final Provider<AppPreferences> sessionStore;

  /**
   * This provider supplies an AnalyticsTracker; the fields down to analyticsApi also differ from
   * their types, except eventBus and podcastsRepository.
   */
  private final Provider<AnalyticsTracker> feedApi;

  private final Provider<AuthWrapper> imageApi;

  private final Provider<FirestoreRemoteDataSource> searchApi;

  private final Provider<FirebaseStorageRefs> podcastApi;

  private final Provider<RemoteConfigManager> trackApi;

  private final Provider<PerformanceTracker> linkApi;

  private final Provider<EventBusWrapper> eventBus;

  private final Provider<NotificationHelper> configStore;

  private final Provider<DynamicLinkProvider> playlistApi;

  private final Provider<PodcastsRepository> podcastsRepository;

  private final Provider<AndroidContextHolder> preferenceStore;

  private final Provider<CloudinaryUploader> streamApi;

  private final Provider<BillingManager> analyticsApi;

  /**
   * Each provider is stored without being called and without a null check, so a null provider
   * fails only when get() dereferences it.
   */
  public DataManagerFactory(Provider<CloudFunctionApi> cloudFunctionApi,
      Provider<XMLApi> xmlApi, Provider<ExternalSourcesApi> externalSourcesApi,
      Provider<AppPreferences> sessionStore, Provider<AnalyticsTracker> feedApi,
      Provider<AuthWrapper> imageApi, Provider<FirestoreRemoteDataSource> searchApi,
      Provider<FirebaseStorageRefs> podcastApi, Provider<RemoteConfigManager> trackApi,
      Provider<PerformanceTracker> linkApi, Provider<EventBusWrapper> eventBus,
      Provider<NotificationHelper> configStore, Provider<DynamicLinkProvider> playlistApi,
      Provider<PodcastsRepository> podcastsRepository,
      Provider<AndroidContextHolder> preferenceStore, Provider<CloudinaryUploader> streamApi,
      Provider<BillingManager> analyticsApi) {
    this.cloudFunctionApi = cloudFunctionApi;
    this.xmlApi = xmlApi;
    this.externalSourcesApi = externalSourcesApi;
    this.sessionStore = sessionStore;
    this.feedApi = feedApi;
    this.imageApi = imageApi;
    this.searchApi = searchApi;
    this.podcastApi = podcastApi;
    this.trackApi = trackApi;
    this.linkApi = linkApi;
    this.eventBus = eventBus;
    this.configStore = configStore;
    this.playlistApi = playlistApi;
    this.podcastsRepository = podcastsRepository;
    this.preferenceStore = preferenceStore;
    this.streamApi = streamApi;
    this.analyticsApi = analyticsApi;
  }

  @Override
  public DataSources get() {
    // Java evaluates arguments from left to right, so the providers are asked in field order, and
    // each value must sit in the position of the DataSources constructor parameter it fills; a
    // fresh DataSources is returned on every call.
    return new DataSources(cloudFunctionApi.get(), xmlApi.get(), externalSourcesApi.get(), sessionStore.get(), feedApi.get(), imageApi.get(), searchApi.get(), podcastApi.get(), trackApi.get(), linkApi.get(), eventBus.get(), configStore.get(), playlistApi.get(), podcastsRepository.get(), preferenceStore.get(), streamApi.get(), analyticsApi.get());
  }

  /**
   * Static entry point equivalent to the constructor; it too stores the providers without
   * requesting anything from them.
   */
  public static DataManagerFactory create(Provider<CloudFunctionApi> cloudFunctionApi,
      Provider<XMLApi> xmlApi, Provider<ExternalSourcesApi> externalSourcesApi,
      Provider<AppPreferences> sessionStore, Provider<AnalyticsTracker> feedApi,
      Provider<AuthWrapper> imageApi, Provider<FirestoreRemoteDataSource> searchApi,
      Provider<FirebaseStorageRefs> podcastApi, Provider<RemoteConfigManager> trackApi,
      Provider<PerformanceTracker> linkApi, Provider<EventBusWrapper> eventBus,
      Provider<NotificationHelper> configStore, Provider<DynamicLinkProvider> playlistApi,
      Provider<PodcastsRepository> podcastsRepository,
      Provider<AndroidContextHolder> preferenceStore, Provider<CloudinaryUploader> streamApi,
      Provider<BillingManager> analyticsApi) {
    return new DataManagerFactory(cloudFunctionApi, xmlApi, externalSourcesApi, sessionStore, feedApi, imageApi, searchApi, podcastApi, trackApi, linkApi, eventBus, configStore, playlistApi, podcastsRepository, preferenceStore, streamApi, analyticsApi);
  }
}
