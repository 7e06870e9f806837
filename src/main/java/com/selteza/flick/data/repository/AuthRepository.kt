/*
 * Wraps account actions around the shared DataSources, taking every dependency from the data
 * manager once at construction. Creating a user first obtains a bearer token from the auth wrapper
 * and then calls the cloud function with it on the IO scheduler. The user id kept in preferences
 * is the state these methods share: setUserId and onSignupSuccess write it, signOut overwrites it
 * after the AuthUI sign-out finishes, and registerPushToken reads it to find the Firestore
 * document to write.
 */
package com.selteza.flick.data.repository

import android.content.Context
import com.firebase.ui.auth.AuthUI
import com.selteza.flick.data.DataSources
import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.model.apiobject.ApiCreateUser
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.remote.AuthWrapper
import com.selteza.flick.data.remote.FirestoreRemoteDataSource
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

@Suppress("unused")
class AuthRepository(
    private val dataManager: DataSources
) {
    private val authWrapper: AuthWrapper = dataManager.authWrapper
    private val firestoreWrapper: FirestoreRemoteDataSource = dataManager.firestoreWrapper
    private val analytics: AnalyticsTracker = dataManager.analyticsWrapper
    private val userPrefs: AppPreferences = dataManager.preferencesWrapper
    private val cloudFunctionApi = dataManager.cloudFunctionApi
    private val context: Context = dataManager.applicationContextWrapper.context

    fun createUser(name: String, referral: ApiCreateUser.Referral?, deviceId: String): Completable {
        // The token Single must succeed before the create request is built; if it errors, the
        // returned Completable fails with that error and no request is sent.
        return authWrapper.bearerToken()
            .flatMapCompletable { bearerToken ->
                cloudFunctionApi.createUser(bearerToken, ApiCreateUser.Request(name, referral, deviceId))
                    .subscribeOn(Schedulers.io())
            }
    }

    fun signOut() {
        AuthUI.getInstance().signOut(context)
            .addOnCompleteListener {
                userPrefs.setUserId("")
                authWrapper.signOut()
            }
    }

    fun onSignupSuccess(userId: String?, authType: String) {
        // A null userId leaves the stored id as it was, while campaign tracking and the signup
        // event are still sent.
        userId?.let { setUserId(it) }

        analytics.trackCampaign(userPrefs.campaign, userPrefs.source, userPrefs.medium)
        analytics.trackEvent("signup_success", mapOf("type" to authType))
    }

    fun setUserId(userId: String) {
        userPrefs.setUserId(userId)
    }

    fun setUserName(userName: String) {
        userPrefs.setUserName(userName)
    }

    fun registerPushToken(pushToken: String): Completable {
        val userId = userPrefs.userId
        return when {
            // If either the stored id or the token is empty, nothing is written and the returned
            // Completable completes at once.
            userId.isNotEmpty() && pushToken.isNotEmpty() -> {
                // The token becomes a map key with the value true, so token "abc" for user "u1"
                // gives {userId: u1, tokens: {abc: true}}.
                val tokenData = mutableMapOf<String, Any>(
                    "userId" to userId,
                    "tokens" to mapOf(
                        pushToken to true
                    )
                )
                firestoreWrapper.setDocumentData(firestoreWrapper.getPushTokenDocument(userId), tokenData)
            }
            else -> Completable.complete()
        }
    }

    @Suppress("RemoveRedundantQualifierName")
    fun getDataManager(): DataSources {
        return dataManager
    }
}
