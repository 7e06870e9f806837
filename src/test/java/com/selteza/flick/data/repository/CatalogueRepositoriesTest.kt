/*
 * Runs three repositories against FirebaseFirestore.getInstance() under Robolectric, seeding
 * documents before each call. Every seeded id carries a random UUID suffix, so tests do not see
 * each other's data. Team lookups resolve a group's linkedTeamsIds. Cheermote lookups filter by
 * status and order by the caller's tag list. Invite lookups pick the enabled invite of a group.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.FlickApplication
import com.selteza.flick.datetime.isFlickJoinGroupLink
import com.selteza.flick.features.common.CommonPlaceholderFactory
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

/** Teams of a group (TeamGroupRepository), cheermotes (CheermoteRepository) and group invites (GroupInviteRepository). */
@RunWith(RobolectricTestRunner::class)
class CatalogueRepositoriesTest {
    private val component = FlickApplication[RuntimeEnvironment.getApplication()].component
    private val dataSources = component.dataManager()
    private val db = FirebaseFirestore.getInstance()
    /**
     * The random suffix used in every seeded id and path, so repeated runs against the same store
     * do not collide.
     */
    private val id = UUID.randomUUID().toString()

    @Test
    fun aGroupsTeamsAreReadFromItsLinkedTeamIdsInChunksOfTen() {
        // Twelve ids exceed a chunk of ten, so the lookup needs two queries, of 10 and 2 ids, and
        // must merge them.
        val teamIds = (1..12).map { "t$it-$id" }
        teamIds.forEach { db.collection("teams").document(it).set(mapOf("id" to it, "name" to it)) }
        db.collection("groups").document("g-$id").set(mapOf("id" to "g-$id", "linkedTeamsIds" to teamIds))
        // A group with no linkedTeamsIds field must give an empty list rather than an error.
        db.collection("groups").document("empty-$id").set(mapOf("id" to "empty-$id"))
        val teams = TeamGroupRepositoryFactory.create({ dataSources }, CommonPlaceholderFactory.getInstance()).get()

        // Compared as sets, so the merged chunks may come back in any order.
        assertEquals(teamIds.toSet(), teams.fetchGroupTeams("g-$id").blockingFirst().map { it.id }.toSet())
        assertEquals(emptyList<Any>(), teams.fetchGroupTeams("empty-$id").blockingFirst())
    }

    @Test
    fun onlyAvailableCheermotesComeBackInTheCallersTagOrder() {
        val cheermotes = db.collection("cheermotes")
        cheermotes.document("a-$id").set(mapOf("id" to "a-$id", "tag" to "goal-$id", "status" to "available", "order" to 2L))
        cheermotes.document("b-$id").set(mapOf("id" to "b-$id", "tag" to "goal-$id", "status" to "available", "order" to 1L))
        cheermotes.document("c-$id").set(mapOf("id" to "c-$id", "tag" to "cheer-$id", "status" to "available", "order" to 1L))
        // d carries the cheer tag but a status other than available, so it must be filtered out.
        cheermotes.document("d-$id").set(mapOf("id" to "d-$id", "tag" to "cheer-$id", "status" to "retired", "order" to 0L))
        val repository = CheermoteRepositoryFactory.create({ dataSources }, CommonPlaceholderFactory.getInstance()).get()

        val result = repository.getCheermotes(listOf("cheer-$id", "goal-$id")).blockingFirst()

        // Tags follow the caller's order, cheer before goal. Within goal, results are ascending by
        // the order field: c, then b (order 1), then a (order 2).
        assertEquals(listOf("c-$id", "b-$id", "a-$id"), result.map { it.id })
    }

    @Test
    fun theEnabledInviteOfAGroupIsFoundAndPollJoinLinksAreJoinLinks() {
        // The document path runs through the invites subcollection, giving
        // groups/g-{id}/invites/off.
        db.collection("groups").document("g-$id/invites/off").set(mapOf("id" to "off", "enabled" to false))
        db.collection("groups").document("g-$id/invites/on").set(mapOf("id" to "on", "enabled" to true))
        val invites = component.linkingUseCase()

        // Two invites exist, and only the one with enabled true is returned.
        assertEquals("on", invites.getGroupInvites("g-$id").blockingGet()!!.id)
        // A poll join URL built from a code and a user id, with null as the middle argument, must
        // still be recognised by isFlickJoinGroupLink.
        assertTrue(invites.buildPollJoinUrl("CODE1", null, "u1").isFlickJoinGroupLink())
    }
}
