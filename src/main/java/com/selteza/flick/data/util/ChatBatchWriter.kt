/*
 * Queues Firestore writes onto a WriteBatch that the caller supplies, both for starting a
 * one-to-one conversation and for sending a message. Each public method adds set or update
 * operations to the batch and returns that same batch, so calls can be chained and the caller
 * commits once. addNewConversation writes the shared conversation document, then a per-user
 * conversation document and a participant document for each user. addMessage writes the message
 * document. When both the conversation id and the user id are non-empty, it also merges the
 * sender's last-online metadata and, for chats, replaces the conversation's most recent message.
 */
package com.selteza.flick.data.util

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.remote.FirestoreRemoteDataSource
import com.selteza.flick.data.repository.ChatReferences
import com.selteza.flick.util.StringUtils
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch

/**
 * Builds Firestore write batches for chat conversations and messages
 */
class ChatBatchWriter constructor(dataManager: DataSources, chatFirestoreReferences: ChatReferences) {
    /**
     * Resolves document references for an existing Conversation or Channel. It is used by
     * addMessage and setConversationMetadata.
     */
    private val chatReferences: ChatReferences = chatFirestoreReferences
    /**
     * Resolves references by raw id. It is used only when creating a new conversation, before any
     * Conversation object exists.
     */
    private val chatRemote: FirestoreRemoteDataSource = dataManager.firestoreWrapper

    /**
     * Create a new conversation
     */
    fun addNewConversation(
        writeBatch: WriteBatch,
        allUsers: List<ConversationUser>,
        newConversationId: String
    ): WriteBatch {
        val newConversationMap = buildNewConversationMap(allUsers, newConversationId)
        writeBatch.set(chatRemote.getConversationDocument(newConversationId), newConversationMap)

        // Each user's conversation document stores the id of the other participant
        val newUserConversationMap: MutableMap<String, Any> = HashMap()
        // The one map is reused for every user. Only "id" and "usersIds" are rewritten on each
        // pass, while "type" is set once here.
        newUserConversationMap["type"] = "OneToOne"
        allUsers.forEachIndexed { index, conversationUser ->
            val conversationDocumentRef =
                chatRemote.getUserConversationDocument(conversationUser.id, newConversationId)
            newUserConversationMap["id"] = newConversationId
            // Pairs index 0 with user 1 and index 1 with user 0, so each user's document lists the
            // other participant. This relies on allUsers holding exactly two users.
            newUserConversationMap["usersIds"] = mutableListOf(allUsers[(index + 1) % 2].id)
            writeBatch.set(conversationDocumentRef, newUserConversationMap)
            // Adds a participant entry under the conversation for each user, in addition to that
            // user's own conversation document.
            writeBatch.set(
                chatRemote.getConversationParticipantDocument(newConversationId, conversationUser.id),
                conversationUser.toFirebaseWriteMap()
            )
        }

        return writeBatch
    }

    private fun buildNewConversationMap(allUsers: List<ConversationUser>, newConversationId: String): Map<String, Any> {
        val newConversationMap: MutableMap<String, Any> = HashMap()
        newConversationMap["name"] = ""
        newConversationMap["id"] = newConversationId
        // The server fills this timestamp when the batch commits, so it does not depend on the
        // device clock.
        newConversationMap["createdDate"] = FieldValue.serverTimestamp()
        newConversationMap["archived"] = false
        // Starts the conversation with a default, empty Message so the field exists before the
        // first real message is sent.
        newConversationMap["mostRecentMessage"] =
            Message().toFirebaseWriteMap()
        newConversationMap["type"] = "OneToOne"
        val userIds = allUsers.map { it.id }
        newConversationMap["usersIds"] = userIds

        return newConversationMap
    }

    /**
     * Send message
     */
    fun addMessage(
        writeBatch: WriteBatch,
        conversation: Conversation,
        message: Message,
        newMessageId: String,
        userId: String,
        isChat: Boolean
    ): WriteBatch {
        writeBatch.set(
            chatReferences.getMessageDocument(conversation, newMessageId),
            message.toFirebaseWriteMap()
        )

        // The metadata and most-recent-message writes need both ids to build the user's
        // conversation document path. With either id empty, only the message itself is written.
        if (StringUtils.isNotNullOrEmpty(conversation.id) && StringUtils.isNotNullOrEmpty(userId)) {
            setConversationMetadata(writeBatch, conversation, userId)

            // update the most recent message
            if (isChat) {
                val updateConversationMap: MutableMap<String, Any> = HashMap()
                updateConversationMap["mostRecentMessage"] = message.toFirebaseWriteMap()
                // update, unlike set, requires the conversation document to already exist. If it
                // is missing, the whole batch fails on commit.
                writeBatch.update(chatReferences.getConversationDocument(conversation), updateConversationMap)
            }
        }

        return writeBatch
    }

    /**
     * Builds a map to handle in chat conversation/channel updates
     */
    fun buildConversationUpdateMap(conversation: Conversation): Map<String, Any> {
        val updateConversationMap = mutableMapOf<String, Any>()

        // A Channel keeps per-channel times nested under channelMetadata, keyed by the channel id,
        // for example channelMetadata.{id}.lastOnlineTime. A direct conversation instead stores
        // its id and lastOnline at the top level.
        if (conversation is Channel) {
            updateConversationMap["channelMetadata"] =
                mapOf(conversation.id to mapOf("lastOnlineTime" to FieldValue.serverTimestamp()))
        } else {
            updateConversationMap["id"] = conversation.id
            updateConversationMap["lastOnline"] = FieldValue.serverTimestamp()
        }

        return updateConversationMap
    }

    private fun setConversationMetadata(
        writeBatch: WriteBatch,
        conversation: Conversation,
        userId: String
    ): WriteBatch {
        // Runs only from addMessage, after its id checks have passed.
        val conversationMap = buildConversationUpdateMap(conversation)
        val conversationDocumentRef = chatReferences.getUserConversationDocument(userId, conversation)

        // merge so the user's conversation document is created if it does not exist yet
        writeBatch.set(conversationDocumentRef, conversationMap, SetOptions.merge())

        return writeBatch
    }
}
