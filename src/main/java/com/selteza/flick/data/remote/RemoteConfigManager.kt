/*
 * Reads two Firebase Remote Config values: the in-app product identifiers and the minimum
 * supported app version. Both methods add their default to one shared map and reapply the whole
 * map, together with a one-hour minimum fetch interval, so fetches within that hour are answered
 * from cache.
 */
package com.selteza.flick.data.remote

import com.selteza.flick.util.compareVersionNames
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.Single

class RemoteConfigManager {

    private var firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    private val defaults = HashMap<String, Any>()

    fun fetchIapIdentifiers(): Single<List<String>> {
        defaults["android_iap_identifiers"] = ArrayList<String>()
        firebaseRemoteConfig.setDefaults(defaults)
        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600L)
            .build()

        firebaseRemoteConfig.setConfigSettings(remoteConfigSettings)

        return Single.create { emitter ->
            firebaseRemoteConfig.fetch().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    firebaseRemoteConfig.activate()
                    // The value is split on commas without trimming, so "a,b" gives [a, b] while
                    // "a, b" keeps the leading space on b.
                    val identifiers = firebaseRemoteConfig.getValue("android_iap_identifiers").asString().split(",")
                    emitter.onSuccess(identifiers.toList())
                } else {
                    emitter.tryOnError(task.exception ?: Throwable("Error getting remoteConfig"))
                }
            }
        }
    }

    fun checkMinimumVersion(
        onForceUpdate: () -> Unit,
        onNoUpdate: (() -> (Unit))?,
        currentVersionCode: String
    ) {
        // With the current version as the default, a missing remote value makes both sides of the
        // comparison the same version string.
        defaults["minimum_version_android"] = currentVersionCode
        firebaseRemoteConfig.setDefaults(defaults)
        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600L)
            .build()

        firebaseRemoteConfig.setConfigSettings(remoteConfigSettings)

        firebaseRemoteConfig.fetch().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                firebaseRemoteConfig.activate().addOnCompleteListener {
                    val minimumVersion = firebaseRemoteConfig.getString("minimum_version_android")
                    // Only a compareVersionNames result of exactly 2 forces the update; any other
                    // result, or a failed fetch, calls the optional onNoUpdate.
                    if (minimumVersion.compareVersionNames(currentVersionCode) == 2) {
                        onForceUpdate()
                    } else {
                        if (onNoUpdate != null) onNoUpdate()
                    }
                }
            } else {
                if (onNoUpdate != null) onNoUpdate()
            }
        }
    }
}
