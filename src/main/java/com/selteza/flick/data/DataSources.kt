/*
 * Bundles seventeen wrappers (remote APIs, Firebase services, preferences, event bus,
 * notifications, billing, a repository and a context holder) into one constructor-built object and
 * exposes each as a public read-only property, so callers reach any of them through a single
 * reference. It also owns one ActivityTracker, created with the instance and returned unchanged by
 * activityTracker(), so every caller sharing this DataSources object sees the same count.
 */
package com.selteza.flick.data

import com.selteza.flick.data.di.AndroidContextHolder
import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.di.EventBusWrapper
import com.selteza.flick.data.di.NotificationHelper
import com.selteza.flick.data.model.entities.dao.PodcastsRepository
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.remote.AuthWrapper
import com.selteza.flick.data.remote.BillingManager
import com.selteza.flick.data.remote.CloudFunctionApi
import com.selteza.flick.data.remote.CloudinaryUploader
import com.selteza.flick.data.remote.DynamicLinkProvider
import com.selteza.flick.data.remote.ExternalSourcesApi
import com.selteza.flick.data.remote.FirebaseStorageRefs
import com.selteza.flick.data.remote.FirestoreRemoteDataSource
import com.selteza.flick.data.remote.PerformanceTracker
import com.selteza.flick.data.remote.RemoteConfigManager
import com.selteza.flick.data.remote.XMLApi

/**
 * Wrapper to manage all external data sources in one place.
 */
class DataSources(
    val cloudFunctionApi: CloudFunctionApi,
    val xmlApi: XMLApi,
    val externalSourcesApi: ExternalSourcesApi,
    val preferencesWrapper: AppPreferences,
    val analyticsWrapper: AnalyticsTracker,
    val authWrapper: AuthWrapper,
    val firestoreWrapper: FirestoreRemoteDataSource,
    val firebaseStorageWrapper: FirebaseStorageRefs,
    val firebaseRemoteConfigWrapper: RemoteConfigManager,
    val firebasePerformanceWrapper: PerformanceTracker,
    val eventPosterWrapper: EventBusWrapper,
    val notificationHelper: NotificationHelper,
    val dynamicLinksHelper: DynamicLinkProvider,
    val podcastsRepository: PodcastsRepository,
    val applicationContextWrapper: AndroidContextHolder,
    val cloudinaryWrapper: CloudinaryUploader,
    val googlePlayBillingWrapper: BillingManager
) {
    private val activityTracker = ActivityTracker()

    /** Counts the app's screens as they are created (BaseActivity reports each one). */
    fun activityTracker(): ActivityTracker = activityTracker

    class ActivityTracker {
        /**
         * Starts at zero and only rises: the private setter leaves onActivityCreated as the only
         * way to change it, and nothing resets it, so it counts creations over this tracker's
         * lifetime rather than screens still alive.
         */
        var createdActivities = 0
            private set

        fun onActivityCreated() {
            createdActivities++
        }
    }
}
