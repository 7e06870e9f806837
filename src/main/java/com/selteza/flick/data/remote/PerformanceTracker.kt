package com.selteza.flick.data.remote

import android.os.SystemClock
import android.util.Log

/**
 * Times the join-group and create-channel flows and logs each trace (tag "Performance") with its
 * duration and attributes.
 */
class PerformanceTracker {

    private val traceStarts = HashMap<String, Long>()

    fun startJoinGroupTrace() = startTrace(JOIN_GROUP)

    fun stopJoinGroupTrace(groupId: String?) = stopTrace(JOIN_GROUP, mapOf("group_id" to groupId))

    fun startCreateGroupChannelTrace() = startTrace(CREATE_GROUP_CHANNEL)

    fun stopCreateGroupChannelTrace(groupId: String?, channelId: String?, type: String?) =
        stopTrace(CREATE_GROUP_CHANNEL, mapOf("group_id" to groupId, "channel_id" to channelId, "type" to type))

    private fun startTrace(name: String) {
        traceStarts[name] = SystemClock.elapsedRealtime()
    }

    /** A trace that was never started is not reported. */
    private fun stopTrace(name: String, attributes: Map<String, String?>) {
        val start = traceStarts.remove(name) ?: return
        Log.i(TAG, "$name ${SystemClock.elapsedRealtime() - start} ms $attributes")
    }

    companion object {
        const val TAG = "Performance"
        private const val JOIN_GROUP = "join-group"
        private const val CREATE_GROUP_CHANNEL = "create-group-channel"
    }
}
