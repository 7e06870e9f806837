package com.selteza.flick.data.remote

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.selteza.flick.data.model.apiobject.ApiBlockFriend
import com.selteza.flick.data.model.apiobject.ApiCancelGroupSubscription
import com.selteza.flick.data.model.apiobject.ApiCloudinaryCredentials
import com.selteza.flick.data.model.apiobject.ApiCreateFriendship
import com.selteza.flick.data.model.apiobject.ApiPurchasePixels
import com.selteza.flick.data.model.apiobject.ApiReportUser
import com.selteza.flick.data.model.apiobject.ApiUserFeedback
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.SupportedGroup
import com.selteza.flick.data.model.entities.UserPixels
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException

/** Users, teams, friends, pixels, reports, subscriptions and uploads through CloudFunctionApi. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CloudFunctionUsersTest {
    private val server = LocalServerFixture()
    private val api = server.api

    @After
    fun noPurchases() = BillingClient.setOwnedPurchasesForTest()

    @Test
    fun createUserStoresTheProfile() {
        val uid = server.newUser("Sam Fan")
        val user = server.doc("users/$uid").data!!
        assertEquals("Sam Fan" to "sam fan", user["name"] to user["sortableName"])
        assertEquals(emptyList<String>(), user["linkedTeamsIds"])
    }

    @Test
    fun teamsAreFollowedByUsersAndSubscribedByGroups() {
        server.set("teams/t-reds", mapOf("id" to "t-reds", "sportType" to "soccer"))
        server.set("teams/t-hawks", mapOf("id" to "t-hawks", "sportType" to "basketball"))
        val owner = server.newUser()
        val (groupId, _) = server.newGroup(owner)

        api.linkTeamToUser(server.token(owner), "t-reds", owner).blockingAwait()
        api.linkTeamToUser(server.token(owner), "t-hawks", owner).blockingAwait()
        api.unlinkTeamFromUser(server.token(owner), "t-reds", owner).blockingAwait()
        assertEquals(listOf("t-hawks"), server.doc("users/$owner").data!!["linkedTeamsIds"])
        assertEquals(404, server.status(api.linkTeamToUser(server.token(owner), "t-none", owner)))

        api.linkTeamToGroup(server.token(owner), "t-reds", groupId).blockingAwait()
        api.linkTeamToGroup(server.token(owner), "t-hawks", groupId).blockingAwait()
        api.unlinkTeamFromGroup(server.token(owner), "t-hawks", groupId).blockingAwait()
        val group = server.doc("groups/$groupId").toObject(Group::class.java)!!
        assertEquals(listOf("t-reds") to listOf("soccer"), group.linkedTeamsIds to group.linkedSports)
    }

    @Test
    fun friendshipsAreMutualUntilOneBlocksTheOther() {
        val me = server.newUser("Me")
        val friend = server.newUser("Pal")

        api.createFriendship(server.token(me), me, friend, ApiCreateFriendship.Request("contest-1")).blockingAwait()
        assertEquals("Pal", server.doc("users/$me/friends/$friend").data!!["name"])
        assertEquals("Me", server.doc("users/$friend/friends/$me").data!!["name"])
        assertEquals(403, server.status(api.createFriendship(server.token(me), friend, me, ApiCreateFriendship.Request(null))))

        api.blockFriend(server.token(me), me, ApiBlockFriend.Request(friend)).blockingAwait()
        assertTrue((server.doc("users/$me").data!!["blockedUsersIds"] as Map<*, *>).containsKey(friend))
        assertFalse(server.doc("users/$friend/friends/$me").exists())
    }

    @Test
    fun pixelsAreCreditedOnlyForAPaidPurchaseAndOnlyOnce() {
        val uid = server.newUser()
        val receipt = """{"packageName":"com.selteza.flick","productId":"pixels_500","purchaseToken":"tok-$uid","subscription":false}"""
        fun purchase() = api.purchasePixels(server.token(uid), uid, ApiPurchasePixels.Request("android", receipt))

        assertEquals(402, (runCatching { purchase().blockingGet() }.exceptionOrNull() as HttpException).code())
        BillingClient.setOwnedPurchasesForTest(Purchase(receipt, ""))
        assertEquals(listOf("tok-$uid"), purchase().blockingGet().transactionIds)
        assertEquals(500, server.doc("users/$uid/pixels/$uid").toObject(UserPixels::class.java)!!.availablePixels)
        assertEquals(409, (runCatching { purchase().blockingGet() }.exceptionOrNull() as HttpException).code())
    }

    @Test
    fun reportsAndFeedbackAreKept() {
        val uid = server.newUser()
        api.reportUser(server.token(uid), "troll-1", ApiReportUser.Request("spam", "abuse", null, "chat", "c1", "dm")).blockingAwait()
        api.provideFeedback(server.token(uid), ApiUserFeedback.Request("Great app", "a@b.example", "Sam")).blockingAwait()

        val db = FirebaseFirestore.getInstance()
        val report = db.collection("reports").whereEqualTo("senderId", uid).get().result.documents.single().data!!
        assertEquals("troll-1" to "abuse", report["reportedUserId"] to report["reason"])
        assertEquals("Great app", db.collection("feedback").whereEqualTo("senderId", uid).get().result.documents.single().data!!["info"])
    }

    @Test
    fun aSupportedGroupSubscriptionIsCancelled() {
        val uid = server.newUser()
        server.set("users/$uid/supportedGroups/g1", mapOf("id" to "g1", "amount" to 5))

        api.cancelGroupSubscription(server.token(uid), uid, "g1", ApiCancelGroupSubscription.Request(true)).blockingAwait()
        assertTrue(server.doc("users/$uid/supportedGroups/g1").toObject(SupportedGroup::class.java)!!.cancelled)
        assertEquals(404, server.status(api.cancelGroupSubscription(server.token(uid), uid, "g2", ApiCancelGroupSubscription.Request(true))))
    }

    @Test
    fun uploadCredentialsAreSignedForTheMessage() {
        val uid = server.newUser()
        val request = ApiCloudinaryCredentials.Request("c1", "m1", null, "OneToOne", null)
        val credentials = api.getCloudinaryCredentials(server.token(uid), request).blockingGet()
        assertEquals("c1/m1", credentials.publicId)
        assertEquals(40, credentials.signature.length)
    }
}
