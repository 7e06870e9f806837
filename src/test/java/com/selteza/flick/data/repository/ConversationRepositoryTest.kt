/*
 * Checks that findOrCreateDirectChat creates a direct conversation between the current user from
 * preferences and a friend on the first call, then returns that same conversation on the second.
 * The stored documents are then read back. The user's conversation entry lists the other
 * participant. The conversation's participants subcollection holds both users. The user's channel
 * metadata stream is keyed by the new conversation id.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.FlickApplication
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.util.ChatBatchWriter
import com.selteza.flick.features.common.CommonPlaceholderFactory
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ConversationRepositoryTest {
    private val dataSources = FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager()
    private val references = ChatReferencesFactory.create { dataSources }.get()
    private val repository = ConversationRepositoryFactory.create({ dataSources }, CommonPlaceholderFactory.getInstance(), { ChatBatchWriter(dataSources, references) }).get()
    /**
     * Walks a dotted path through the nested maps of the document data, giving null as soon as a
     * key is missing; for example, "a.b" reads data["a"]["b"].
     */
    private fun DocumentSnapshot.at(path: String): Any? = path.split('.').fold(data as Any?) { value, key -> (value as Map<*, *>?)?.get(key) }
    private val userId = UUID.randomUUID().toString()

    @Test
    fun aDirectChatIsCreatedOnceWithBothParticipantsThenFound() {
        // The repository takes the current user's id and name from preferences, so both must be
        // set before the first call.
        dataSources.preferencesWrapper.setUserId(userId)
        dataSources.preferencesWrapper.setUserName("Me")
        val friend = ConversationUser("f-$userId", "Friend", true, null)

        val created = repository.findOrCreateDirectChat(friend).blockingGet()
        val found = repository.findOrCreateDirectChat(friend).blockingGet()

        assertEquals(created.id, found.id)
        val userConversation = FirebaseFirestore.getInstance().collection("users").document("$userId/conversations/${created.id}").get().result!!
        // The user's own entry lists only the other member's id, not their own.
        assertEquals(listOf("f-$userId"), userConversation.at("usersIds"))
        val participants = FirebaseFirestore.getInstance().collection("conversations").document(created.id).collection("participants")
        assertEquals(setOf(userId, "f-$userId"), participants.get().result!!.documents.map { it.id }.toSet())
        // The metadata map has exactly one key, the new conversation, since the user id is fresh.
        assertEquals(setOf(created.id), repository.observeUserChannelMetadata().blockingFirst().keys)
    }
}
