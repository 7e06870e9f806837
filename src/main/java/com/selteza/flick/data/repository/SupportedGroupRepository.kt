/*
 * Exposes the signed-in user's supported groups as a live list and cancels a group subscription
 * through the cloud function API. Both operations use the user id stored in preferences.
 * getSupportedGroups reads that id when it is called, while cancelSubscription reads it only once
 * the bearer token has arrived. The group list is rebuilt for each snapshot, and documents that
 * fail to convert are logged and dropped.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.model.apiobject.ApiCancelGroupSubscription
import com.selteza.flick.data.model.entities.SupportedGroup
import com.selteza.flick.data.remote.AuthWrapper
import com.selteza.flick.data.remote.FirestoreRemoteDataSource
import com.selteza.flick.extensions.text.orEmptyString
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentSnapshot
import timber.log.Timber
import io.reactivex.Completable

@Suppress("unused")
class SupportedGroupRepository(
    private val dataManager: com.selteza.flick.data.DataSources,
    firestoreSnapshotConverter: FirestoreSnapshotConverter
) {
    private val snapshotConverter = firestoreSnapshotConverter
    private val userPrefs: AppPreferences = dataManager.preferencesWrapper
    private val firestoreWrapper: FirestoreRemoteDataSource = dataManager.firestoreWrapper
    private val authWrapper: AuthWrapper = dataManager.authWrapper
    private val cloudFunctionApi = dataManager.cloudFunctionApi

    fun getSupportedGroups(): io.reactivex.Observable<List<SupportedGroup>> {
        return firestoreWrapper.observeCollection(
            firestoreWrapper.getUserSupportedGroups(userPrefs.userId)
        ).map {
            snapshotConverter.run {
                val list = ArrayList<SupportedGroup>()
                // A document that fails conversion is reported with its class name and skipped, so
                // the remaining groups are still emitted.
                for (document in it) {
                    try {
                        list.add(document.toObject(SupportedGroup::class.java, DocumentSnapshot.ServerTimestampBehavior.ESTIMATE))
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance()
                            .setCustomKey("firebaseDeserializeClass", SupportedGroup::class.qualifiedName.orEmptyString())
                        FirebaseCrashlytics.getInstance().log(e.message.orEmptyString())
                        Timber.e(e)
                    }
                }
                list
            }
        }
    }

    fun cancelSubscription(groupId: String): Completable {
        // If the token Single errors, the Completable fails with that error and no cancel request
        // is made. Otherwise the request is built with the value true and subscribed on the IO
        // scheduler.
        return authWrapper.bearerToken().flatMapCompletable { bearerToken ->
            cloudFunctionApi.cancelGroupSubscription(bearerToken, userPrefs.userId, groupId, ApiCancelGroupSubscription.Request(true))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        }
    }

    fun getDataManager(): com.selteza.flick.data.DataSources {
        return dataManager
    }
}
