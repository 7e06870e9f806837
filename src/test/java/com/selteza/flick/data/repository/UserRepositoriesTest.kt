/*
 * Checks sign-up bookkeeping and FriendUserRepository against Firestore. A push token registered
 * before sign-up is not kept, while one registered after it is stored under the new user id.
 * Profile edits and notification settings merge into the existing user document without losing
 * other fields. Troll status depends on whether flaggedAsTrollUntil lies ahead of the current
 * time.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.FlickApplication
import com.selteza.flick.features.common.CommonPlaceholderFactory
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.UUID

/** AuthRepository (signupUseCase) and FriendUserRepository against users/{uid} and pushTokens/{uid}. */
@RunWith(RobolectricTestRunner::class)
class UserRepositoriesTest {
    private val component = FlickApplication[RuntimeEnvironment.getApplication()].component
    private val dataSources = component.dataManager()
    private val friends = FriendUserRepositoryFactory.create({ dataSources }, CommonPlaceholderFactory.getInstance()).get()
    private val db = FirebaseFirestore.getInstance()
    private val userId = UUID.randomUUID().toString()

    @Test
    fun signupStoresTheUserIdAndThePushTokenGoesUnderIt() {
        val auth = component.signupUseCase()
        // This token is registered before any user id is known, and the stored document ends up
        // holding only t1.
        auth.registerPushToken("t0").blockingAwait()
        // Stores the new user id in preferences, which the next token registration then uses.
        auth.onSignupSuccess(userId, "phone")
        auth.registerPushToken("t1").blockingAwait()

        assertEquals(userId, dataSources.preferencesWrapper.userId)
        val stored = db.collection("pushTokens").document(userId).get().result!!
        // The document holds its owner's id and a tokens map with each token as a key set to true.
        assertEquals(mapOf("userId" to userId, "tokens" to mapOf("t1" to true)), stored.data)
    }

    @Test
    fun profileAndNotificationSettingsMergeIntoTheOwnUserDocument() {
        dataSources.preferencesWrapper.setUserId(userId)
        // linkedTeamsIds is seeded to show that profile updates merge into the document rather
        // than overwrite it.
        db.collection("users").document(userId).set(mapOf("id" to userId, "linkedTeamsIds" to listOf("team1")))

        friends.updateProfile("Ann", "Fan", null).blockingAwait()
        friends.setNotificationsEnabled(true).blockingAwait()

        val user = friends.observeCurrentUser().blockingFirst()!!
        assertEquals(listOf("Ann", "Fan", listOf("team1"), true), listOf(user.name, user.bio, user.linkedTeamsIds, user.notificationsEnabled))
        // A field that was never written reads back as null.
        assertEquals(null, user.preferredSportsbookId)
        assertEquals("Ann", friends.getUser(userId).blockingGet()!!.name)
    }

    @Test
    fun aUserIsATrollOnlyWhileTheFlagLiesInTheFuture() {
        // One hour ahead and one hour back, so the comparison with the current time is clear
        // either way.
        val later = Timestamp(Date(System.currentTimeMillis() + 3_600_000))
        val earlier = Timestamp(Date(System.currentTimeMillis() - 3_600_000))
        db.collection("users").document("$userId-a").set(mapOf("id" to "a", "flaggedAsTrollUntil" to later))
        db.collection("users").document("$userId-b").set(mapOf("id" to "b", "flaggedAsTrollUntil" to earlier))
        // A user with no flag at all counts as not a troll.
        db.collection("users").document("$userId-c").set(mapOf("id" to "c"))

        assertTrue(friends.isFlaggedAsTroll("$userId-a").blockingGet())
        assertFalse(friends.isFlaggedAsTroll("$userId-b").blockingGet())
        assertFalse(friends.isFlaggedAsTroll("$userId-c").blockingGet())
    }
}
