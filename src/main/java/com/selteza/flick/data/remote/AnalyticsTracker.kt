package com.selteza.flick.data.remote

import android.content.Context
import android.util.Log

/**
 * Records the app's analytics events and campaign attribution in the log (tag "Analytics").
 */
class AnalyticsTracker(private val context: Context) {

    fun trackEvent(name: String) = trackEvent(name, emptyMap<String, Any?>())

    fun trackEvent(name: String, params: Map<String, Any?>) {
        Log.i(TAG, "$name $params")
    }

    fun trackCampaign(campaign: String, source: String, medium: String) =
        trackEvent("campaign_details", mapOf("campaign" to campaign, "source" to source, "medium" to medium))

    companion object {
        const val TAG = "Analytics"
    }
}
