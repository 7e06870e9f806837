/*
 * Tests UserGroupRepository on one random group, with a user id derived from it and set as the
 * current user when the test instance is built. It covers ranking leaderboard members by their
 * leaderboardsScores, and reading a leaderboard through the group's leaderboardsIds. It also
 * covers muting all channels across the user's group document and member document together. Last,
 * it checks finding the channels whose notification subscription lists the user.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.FlickApplication
import com.selteza.flick.data.model.comms.LeaderboardType
import com.selteza.flick.features.common.CommonPlaceholderFactory
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class UserGroupRepositoryTest {
    private val dataSources = FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager()
    private val repository = UserGroupRepositoryFactory.create({ dataSources }, CommonPlaceholderFactory.getInstance()).get()
    private val db = FirebaseFirestore.getInstance()
    private val groupId = UUID.randomUUID().toString()
    /**
     * Derived from the group id, so each test instance gets a fresh user as well.
     */
    private val userId = "u-$groupId"

    private fun doc(path: String) = db.collection(path.substringBefore('/')).document(path.substringAfter('/'))

    /**
     * Runs when each test instance is built, before any test body, so every repository call sees
     * this user.
     */
    init {
        dataSources.preferencesWrapper.setUserId(userId)
    }

    /**
     * Each member gets a thisWeek score, which is the one THIS_WEEK ranks by.
     */
    private fun member(id: String, score: Double) =
        doc("groups/$groupId/members/$id").set(mapOf("id" to id, "roles" to listOf("member"), "leaderboardsScores" to mapOf("thisWeek" to score)))

    @Test
    fun leaderboardIsTheTop100ByScorePlusEveryMemberTiedWithTheLast() {
        (1..99).forEach { member("m$it", 1000.0 - it) }
        // Three members tied at 5.0 compete for place 100. All three are kept because they tie
        // with the last place, giving 99 + 3 = 102.
        listOf("tieA", "tieB", "tieC").forEach { member(it, 5.0) }
        // Scores below the tie, so it is cut.
        member("below", 1.0)
        // This member has no scores map, so it is not ranked at all.
        doc("groups/$groupId/members/noScore").set(mapOf("id" to "noScore"))

        val members = repository.observeLeaderboardMembers(groupId, LeaderboardType.THIS_WEEK).blockingFirst()

        assertEquals(102, members.size)
        assertEquals("m1", members.first().id)
        // After the 99 distinct scores come the three tied members, in any order.
        assertEquals(setOf("tieA", "tieB", "tieC"), members.drop(99).map { it.id }.toSet())
    }

    @Test
    fun leaderboardOfAMissingTypeIsEmptyAndAnExistingOneIsRead() {
        // The group maps each leaderboard type to a leaderboard id, and only thisWeek is set.
        doc("groups/$groupId").set(mapOf("id" to groupId, "leaderboardsIds" to mapOf("thisWeek" to "lb1")))
        doc("groups/$groupId/leaderboards/lb1").set(mapOf("id" to "lb1"))

        assertEquals("lb1", repository.getLeaderboard(groupId, LeaderboardType.THIS_WEEK).blockingFirst().id)
        // LAST_WEEK has no entry, so a leaderboard with an empty id is emitted rather than an
        // error.
        assertEquals("", repository.getLeaderboard(groupId, LeaderboardType.LAST_WEEK).blockingFirst().id)
    }

    @Test
    fun muteAllChannelsFlagsTheUsersGroupAndMemberDocumentsTogether() {
        doc("users/$userId/groups/$groupId").set(mapOf("id" to groupId))
        doc("groups/$groupId/members/$userId").set(mapOf("id" to userId))

        // The flag has to appear on both the user's group document and the member document.
        repository.muteAllChannels(groupId).blockingAwait()
        assertEquals(true, repository.observeGroupMetadata(groupId).blockingFirst().muteAllChannels)
        assertEquals(true, repository.observeMember(groupId, userId).blockingFirst().muteAllChannels)

        repository.unmuteAllChannels(groupId).blockingAwait()
        assertEquals(false, repository.observeMember(groupId, userId).blockingFirst().muteAllChannels)
    }

    @Test
    fun muteAllChannelsFailsWithoutWritingWhenTheMemberDocumentIsMissing() {
        doc("users/$userId/groups/$groupId").set(mapOf("id" to groupId))

        // Without the member document the write fails as a whole.
        repository.muteAllChannels(groupId).test().await().assertError(Exception::class.java)
        // The user's group document is left unmuted, and its missing flag reads back as false.
        assertEquals(false, repository.observeGroupMetadata(groupId).blockingFirst().muteAllChannels)
    }

    @Test
    fun notificationGroupIdsAreTheChannelsWhoseSubscriptionsListTheUserInThisGroup() {
        // Subscriptions sit under each channel. c2 lists another user, and c3 belongs to another
        // group although it lists this user.
        doc("groups/$groupId/channels/c1/notificationSubs/s").set(mapOf("groupId" to groupId, "usersIds" to listOf(userId)))
        doc("groups/$groupId/channels/c2/notificationSubs/s").set(mapOf("groupId" to groupId, "usersIds" to listOf("other")))
        doc("groups/other/channels/c3/notificationSubs/s").set(mapOf("groupId" to "other", "usersIds" to listOf(userId)))

        // Only c1 both lists the user and belongs to this group.
        assertEquals(listOf("c1"), repository.observeNotificationGroupIds(groupId).blockingFirst())
        assertEquals(true, repository.observeNotificationSubscribed(groupId, "c1").blockingFirst())
        assertEquals(false, repository.observeNotificationSubscribed(groupId, "c2").blockingFirst())
    }
}
