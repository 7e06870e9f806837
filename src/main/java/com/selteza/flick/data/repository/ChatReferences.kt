/*
 * Maps a Conversation to the Firestore references and queries that address it, choosing the path
 * by its runtime type. A Channel is nested under its group id and a GlobalMatchChannel under its
 * match id. A GlobalChannel has its own path, and any other Conversation is treated as a plain
 * conversation. Each method repeats that when dispatch and hands the path building to the
 * FirestoreRemoteDataSource taken from DataSources. Apart from that reference no state is kept,
 * and nothing here runs a query. The participant-reaction and latest-message methods start from
 * the message-level references, so they follow the same routing.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.GlobalChannel
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.selteza.flick.data.remote.FirestoreRemoteDataSource
import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query

class ChatReferences(dataManager: DataSources) {

    /**
     * Resolved once at construction; every method below reuses this one data source.
     */
    private val remoteDataSource: FirestoreRemoteDataSource = dataManager.firestoreWrapper

    /**
     * Branch order matters only if a type matches more than one check. The else arm catches any
     * other Conversation type, so a new subtype without its own branch is addressed as a plain
     * conversation.
     */
    fun getMessagesCollection(conversation: Conversation): CollectionReference {
        return when (conversation) {
            is Channel -> remoteDataSource.getChannelMessages(conversation.groupId, conversation.id)
            is GlobalChannel -> remoteDataSource.getGlobalChannelMessages(conversation.id)
            is GlobalMatchChannel -> remoteDataSource.getMatchChannelMessages(conversation.matchId, conversation.id)
            else -> remoteDataSource.getConversationMessages(conversation.id)
        }
    }

    /**
     * Returns the document of the conversation itself, for example a channel inside group g
     * resolves through getGroupChannelDocument(g, channel.id).
     */
    fun getConversationDocument(conversation: Conversation): DocumentReference? {
        return when (conversation) {
            is Channel -> remoteDataSource.getGroupChannelDocument(conversation.groupId, conversation.id)
            is GlobalChannel -> remoteDataSource.getGlobalChannelDocument(conversation.id)
            is GlobalMatchChannel -> remoteDataSource.getMatchChannelDocument(conversation.matchId, conversation.id)
            else -> remoteDataSource.getConversationDocument(conversation.id)
        }
    }

    /**
     * Each branch asks for that type's image-message query, so the result covers only what those
     * remote queries select, not the whole messages collection.
     */
    fun getMessagesQuery(conversation: Conversation): Query {
        return when (conversation) {
            is Channel -> remoteDataSource.getChannelImageMessages(conversation.groupId, conversation.id)
            is GlobalChannel -> remoteDataSource.getGlobalChannelImageMessages(conversation.id)
            is GlobalMatchChannel -> remoteDataSource.getMatchChannelImageMessages(conversation.matchId, conversation.id)
            else -> remoteDataSource.getConversationImageMessages(conversation.id)
        }
    }

    /**
     * Same routing as getMessagesCollection, with messageId naming a single message document
     * inside it.
     */
    fun getMessageDocument(conversation: Conversation, messageId: String): DocumentReference {
        return when (conversation) {
            is Channel -> remoteDataSource.getChannelMessageDocument(conversation.groupId, conversation.id, messageId)
            is GlobalChannel -> remoteDataSource.getGlobalChannelMessageDocument(conversation.id, messageId)
            is GlobalMatchChannel -> remoteDataSource.getMatchChannelMessageDocument(conversation.matchId, conversation.id, messageId)
            else -> remoteDataSource.getConversationMessageDocument(conversation.id, messageId)
        }
    }

    fun getParticipantReactionDocument(conversation: Conversation, messageId: String, participantId: String): DocumentReference {
        // Each participant gets one document, keyed by their id, in the message's
        // participantsReactions subcollection. A second reaction from the same participant
        // addresses the same document rather than adding another.
        return getMessageDocument(conversation, messageId).collection("participantsReactions").document(participantId)
    }

    fun getUserConversationDocument(userId: String, conversation: Conversation): DocumentReference {
        return when (conversation) {
            is Channel -> {
                // For a Channel the user-side document is the group's, not the channel's, so every
                // channel in one group shares it.
                remoteDataSource.getUserGroupDocument(userId, conversation.groupId)
            }
            is GlobalMatchChannel, is GlobalChannel -> {
                // Both global kinds share the user's global-channel path keyed only by
                // conversation id; the match id of a GlobalMatchChannel is not used here.
                remoteDataSource.getUserGlobalChannelDocument(userId, conversation.id)
            }
            else -> {
                // Plain conversations use the user's own conversation document keyed by
                // conversation id.
                remoteDataSource.getUserConversationDocument(userId, conversation.id)
            }
        }
    }

    /**
     * Both timestamps pass unchanged to the type's "Between" query; the remote method decides
     * which bound is inclusive.
     */
    fun getMessagesInRange(conversation: Conversation, startAfterTimestamp: Timestamp, endAtTimestamp: Timestamp): Query? {
        return when (conversation) {
            is Channel -> {
                remoteDataSource.getChannelMessagesBetween(
                    conversation.groupId,
                    conversation.id,
                    startAfterTimestamp,
                    endAtTimestamp
                )
            }
            is GlobalChannel -> {
                remoteDataSource.getGlobalChannelMessagesBetween(
                    conversation.id,
                    startAfterTimestamp,
                    endAtTimestamp
                )
            }
            is GlobalMatchChannel -> {
                remoteDataSource.getMatchChannelMessagesBetween(
                    conversation.matchId,
                    conversation.id,
                    startAfterTimestamp,
                    endAtTimestamp
                )
            }
            else -> {
                remoteDataSource.getConversationMessagesBetween(
                    conversation.id,
                    startAfterTimestamp,
                    endAtTimestamp
                )
            }
        }
    }

    /**
     * Channel and plain conversations use the "PageAfter" methods, while the global and match
     * types use their "Page" variants. In each case the timestamp and limit pass straight through.
     */
    fun getMessagesAfter(conversation: Conversation, startAfterTimestamp: Timestamp, limit: Long): Query? {
        return when (conversation) {
            is Channel -> {
                remoteDataSource.getChannelMessagesPageAfter(
                    conversation.groupId,
                    conversation.id,
                    startAfterTimestamp,
                    limit
                )
            }
            is GlobalChannel -> {
                remoteDataSource.getGlobalChannelMessagesPage(
                    conversation.id,
                    startAfterTimestamp,
                    limit
                )
            }
            is GlobalMatchChannel -> {
                remoteDataSource.getMatchChannelMessagesPage(
                    conversation.matchId,
                    conversation.id,
                    startAfterTimestamp,
                    limit
                )
            }
            else -> {
                remoteDataSource.getConversationMessagesPageAfter(
                    conversation.id,
                    startAfterTimestamp,
                    limit
                )
            }
        }
    }

    /**
     * Only the upper bound is passed, so the result is limited by that timestamp and whatever
     * ordering or size the remote query sets.
     */
    fun getMessagesBefore(conversation: Conversation, endAtTimestamp: Timestamp): Query? {
        return when (conversation) {
            is Channel -> {
                remoteDataSource.getChannelMessagesEndingAt(
                    conversation.groupId,
                    conversation.id,
                    endAtTimestamp
                )
            }
            is GlobalChannel -> {
                remoteDataSource.getGlobalChannelMessagesEndingAt(
                    conversation.id,
                    endAtTimestamp
                )
            }
            is GlobalMatchChannel -> {
                remoteDataSource.getMatchChannelMessagesEndingAt(
                    conversation.matchId,
                    conversation.id,
                    endAtTimestamp
                )
            }
            else -> {
                remoteDataSource.getConversationMessagesBefore(
                    conversation.id,
                    endAtTimestamp
                )
            }
        }
    }

    /**
     * Takes no time value: each branch asks for the type's latest page or latest messages, capped
     * at limit.
     */
    fun getMessagesSinceMillis(conversation: Conversation, limit: Long): Query? {
        return when (conversation) {
            is Channel -> {
                remoteDataSource.getChannelMessagesPage(
                    conversation.groupId,
                    conversation.id,
                    limit
                )
            }
            is GlobalChannel -> {
                remoteDataSource.getGlobalChannelLatestMessages(
                    conversation.id,
                    limit
                )
            }
            is GlobalMatchChannel -> {
                remoteDataSource.getMatchChannelLatestMessages(
                    conversation.matchId,
                    conversation.id,
                    limit
                )
            }
            else -> {
                remoteDataSource.getConversationMessagesPage(
                    conversation.id,
                    limit
                )
            }
        }
    }

    /**
     * The snapshot is passed as a cursor to each type's "EndingAtSnapshot" query, so those remote
     * methods define where the page stops relative to that message.
     */
    fun getMessagesAfterSnapshot(conversation: Conversation, messageSnapshot: DocumentSnapshot): Query? {
        return when (conversation) {
            is Channel -> {
                remoteDataSource.getChannelMessagesEndingAtSnapshot(
                    conversation.groupId,
                    conversation.id,
                    messageSnapshot
                )
            }
            is GlobalChannel -> {
                remoteDataSource.getGlobalChannelMessagesEndingAtSnapshot(
                    conversation.id,
                    messageSnapshot
                )
            }
            is GlobalMatchChannel -> {
                remoteDataSource.getMatchChannelMessagesEndingAtSnapshot(
                    conversation.matchId,
                    conversation.id,
                    messageSnapshot
                )
            }
            else -> {
                remoteDataSource.getConversationMessagesEndingAtSnapshot(
                    conversation.id,
                    messageSnapshot
                )
            }
        }
    }

    /**
     * Builds on getMessagesCollection, keeps only messages whose senderId equals userId, orders
     * them by createdDate newest first and takes one. The result is this user's most recent
     * message in the conversation. Firestore needs a composite index for an equality filter on one
     * field combined with ordering on another.
     */
    fun getLatestMessageQuery(conversation: Conversation, userId: String): Query {
        return getMessagesCollection(conversation).whereEqualTo(
            "senderId",
            userId
        ).orderBy("createdDate", Query.Direction.DESCENDING)
            .limit(1)
    }
}
