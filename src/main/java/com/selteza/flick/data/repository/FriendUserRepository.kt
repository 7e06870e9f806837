/*
 * Reads and writes user profile documents in Firestore and asks cloud functions to create or block
 * friendships. Every read looks up the user document for an id through the Firestore wrapper and
 * turns the snapshot into a User with the shared converter. Writes and friendship calls act on the
 * id stored in preferences. Friendship calls first obtain a bearer token, then run the API request
 * on the io scheduler.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.apiobject.ApiBlockFriend
import com.selteza.flick.data.model.apiobject.ApiCreateFriendship
import com.selteza.flick.data.model.entities.User
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import com.selteza.flick.datetime.isInFuture
import com.google.firebase.firestore.DocumentSnapshot
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers.io

class FriendUserRepository(
            val dataManager: DataSources,
            private val firestoreSnapshotConverter: FirestoreSnapshotConverter)
{

    /**
     * Yields true only when the snapshot turns into a User whose flaggedAsTrollUntil is set and
     * still in the future. A missing document, which makes toObject return null, or an unset
     * timestamp both yield false.
     */
    private object TrollFlagChecker: Function<DocumentSnapshot, Boolean> {
        override fun apply(it: DocumentSnapshot): Boolean {
            val user = it.toObject(User::class.java)
            return if (user != null && user.flaggedAsTrollUntil != null) {
                user.flaggedAsTrollUntil!!.isInFuture()
            } else false
        }
    }

    private val firestoreWrapper = dataManager.firestoreWrapper
    private val preferences = dataManager.preferencesWrapper
    private val authHelper = dataManager.authWrapper
    private val cloudFunctionApi = dataManager.cloudFunctionApi


    /**
     * preferences.userId is read once, when this is called, so the stream keeps following that
     * user even if the stored id later changes.
     */
    fun observeCurrentUser()
    = firestoreWrapper.observeDocument(firestoreWrapper.getUserDocument(preferences.userId))
            .map { firestoreSnapshotConverter.deserializeSnapshot<User>(it) }

    fun observeUser(userId: String): Observable<User?>
            = firestoreWrapper.observeDocument(firestoreWrapper.getUserDocument(userId))
                .map { firestoreSnapshotConverter.deserializeSnapshot<User>(it) }

    /**
     * The !! turns a null deserialization into a NullPointerException, which RxJava's map delivers
     * as an onError on the Single rather than a crash.
     */
    fun getUser(firebaseAuthUserId: String): Single<User>
            = firestoreWrapper.getDocument(firestoreWrapper.getUserDocument(firebaseAuthUserId))
                .map { firestoreSnapshotConverter.deserializeSnapshot<User>(it)!! }


    fun isFlaggedAsTroll(userId: String): Single<Boolean> {
        return firestoreWrapper.getDocument(firestoreWrapper.getUserDocument(userId))
                .map(TrollFlagChecker)
    }

    /**
     * Writes only the notificationsEnabled field, on the current user's document.
     */
    fun setNotificationsEnabled(newSetting: Boolean): Completable {
        return firestoreWrapper.setDocumentData(firestoreWrapper.getUserDocument(preferences.userId), mapOf(
                "notificationsEnabled" to newSetting
        ))
    }

    fun setPreferredSportsbook(preferredSportsBookId: String): Completable {
        val payload = mapOf("preferredSportsbookId" to preferredSportsBookId)
        return firestoreWrapper.setDocumentData(
                firestoreWrapper.getUserDocument(preferences.userId),
                payload)
    }

    // Writes the name and bio (and optionally the preferred sportsbook) to the current user's document.
    fun updateProfile(name: String, bio: String, preferredSportsbookId: String?): Completable {
        // The map is mutable so that the optional key can be added; a null preferredSportsbookId
        // leaves the key out instead of writing null.
        val profileUpdates: MutableMap<String, Any?> = mutableMapOf(
                "name" to name,
                "bio" to bio)
        // Only written when provided
        preferredSportsbookId?.let { profileUpdates.put("preferredSportsbookId", it) }
        return firestoreWrapper.setDocumentData(
                firestoreWrapper.getUserDocument(preferences.userId), profileUpdates)
    }

    fun createFriendship(friendId: String, contestId: String): Completable {
        // The token request runs first. preferences.userId is read inside the lambda, so its value
        // is taken when the token arrives, not when this method is called.
        return authHelper.bearerToken().flatMapCompletable {
            val request = ApiCreateFriendship.Request(contestId)
            cloudFunctionApi.createFriendship(it, preferences.userId, friendId, request)
                    .subscribeOn(io())
        }
    }

    fun blockFriend(friendId: String): Completable {
        // Follows the same token-then-call order as createFriendship, but the request body carries
        // only the friend id.
        return authHelper.bearerToken().flatMapCompletable {
            cloudFunctionApi.blockFriend(it, preferences.userId, ApiBlockFriend.Request(friendId))
                    .subscribeOn(io())
        }
    }
}
