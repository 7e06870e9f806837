/*
 * Checks toggleReaction on a direct chat message. Per-emoji counts live in the message document's
 * reactions map, and the current user's own choice is read back with observeUserReaction. Choosing
 * a different emoji moves the user's single reaction there. Toggling the same emoji again clears
 * it to UNSELECTED.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.FlickApplication
import com.selteza.flick.data.model.entities.chat.DirectChat
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.ReactionType
import com.selteza.flick.features.common.CommonPlaceholderFactory
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ReactionRepositoryTest {
    private val dataSources = FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager()
    private val references = ChatReferencesFactory.create { dataSources }
    private val repository = ReactionRepositoryFactory.create({ dataSources }, CommonPlaceholderFactory.getInstance(), references).get()
    private val chat = DirectChat(id = UUID.randomUUID().toString())
    private val message = Message().apply { id = "m1" }
    /**
     * Direct chat messages sit at conversations/{chatId}/messages/{messageId}.
     */
    private val messageDocument = FirebaseFirestore.getInstance().collection("conversations").document("${chat.id}/messages/m1")

    @Test
    fun aReactionMovesBetweenEmojisAndIsRemovedWhenTappedAgain() {
        dataSources.preferencesWrapper.setUserId("u1")
        // HEART starts at 2 from other users, and this user has not reacted yet.
        messageDocument.set(mapOf("id" to "m1", "reactions" to mapOf(ReactionType.HEART.value to 2L)))

        // The first toggle adds a heart, making 3. The second moves it to LAUGH, so HEART drops
        // back to 2 and LAUGH becomes 1.
        repository.toggleReaction(chat, message, ReactionType.HEART).blockingAwait()
        repository.toggleReaction(chat, message, ReactionType.LAUGH).blockingAwait()
        assertEquals(ReactionType.LAUGH, repository.observeUserReaction(chat, message).blockingGet())
        assertEquals(mapOf(ReactionType.HEART.value to 2L, ReactionType.LAUGH.value to 1L), messageDocument.get().result!!.data!!["reactions"])

        repository.toggleReaction(chat, message, ReactionType.LAUGH).blockingAwait()
        assertEquals(ReactionType.UNSELECTED, repository.observeUserReaction(chat, message).blockingGet())
        // Toggling LAUGH off leaves its key at 0 rather than removing it from the map.
        assertEquals(mapOf(ReactionType.HEART.value to 2L, ReactionType.LAUGH.value to 0L), messageDocument.get().result!!.data!!["reactions"])
    }
}
