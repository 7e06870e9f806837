package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.MessageParticipantReaction
import com.selteza.flick.data.model.entities.chat.ReactionType
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import com.selteza.flick.datetime.getSingle
import io.reactivex.Completable
import io.reactivex.Single

class ReactionRepository(
    val dataManager: DataSources,
    private val firestoreSnapshotConverter: FirestoreSnapshotConverter,
    private val chatFirestoreReferences: ChatReferences
) {

    private val firestoreApi = dataManager.firestoreWrapper
    private val userSession = dataManager.preferencesWrapper // info about the user currently logged in

    fun observeUserReaction(conversation: Conversation, message: Message) : Single<ReactionType> {
        // A missing document or an empty reactions list passes an empty string to fromUnicode.
        return chatFirestoreReferences.getParticipantReactionDocument(conversation, message.id, userSession.userId)
            .getSingle()
            .map { r ->
                val reactionObject = firestoreSnapshotConverter.deserialiseSnapshot<MessageParticipantReaction>(r)

                // the user's reaction is the first entry of the list
                val reaction =  reactionObject?.reactions?.firstOrNull().orEmpty()

                ReactionType.fromUnicode(reaction)
            }
    }


    /**
     * The Completable finishes only when Firestore reports the transaction's outcome.
     */
    fun toggleReaction(conversation: Conversation, message: Message, selectedReaction: ReactionType ) = Completable.create { emitter->
        // the message document that holds the reaction counts of this message
        val messageReference = chatFirestoreReferences.getMessageDocument(conversation, message.id)

        // the current user's reaction document for this message
        val reactionReference = chatFirestoreReferences.getParticipantReactionDocument(conversation, message.id, userSession.userId)

        // Both reads come before any write, as Firestore transactions require. Firestore may rerun
        // the block on contention, so it depends only on what it reads here.
        firestoreApi.firestore.runTransaction { transaction ->
            val messageDoc = transaction.get(messageReference)

            val messageObject = firestoreSnapshotConverter.deserialiseSnapshot<Message>(messageDoc)

            val participantDoc = transaction.get(reactionReference)

            // will be null if the user hasn't selected an emoji
            val participantSelectedReaction = firestoreSnapshotConverter.deserialiseSnapshot<MessageParticipantReaction>(participantDoc)

            // if map doesn't exist initialise it
            val groupReactions = messageObject?.reactions as MutableMap<String, Int>? ?: mutableMapOf()

            val oldReactionEnum = participantSelectedReaction?.reactions?.firstOrNull().orEmpty().let {
                ReactionType.fromUnicode(it)
            }

            // decrement the count of the previously selected reaction if it isn't unselected
            if (oldReactionEnum != ReactionType.UNSELECTED) {
                // This expects the previous reaction to already have a count in the map.
                groupReactions[oldReactionEnum.value] = groupReactions[oldReactionEnum.value]!! - 1
            }

            // Switching from A (count 3) to B (count 1) gives A=2, B=2 and replaces the user's
            // document. Tapping A again gives A=2 and deletes the document.
            if (oldReactionEnum != selectedReaction) {
                // set the new selected reaction document only for the user
                // this will overwrite the previous selected reaction.
                transaction.set(
                    reactionReference,
                    MessageParticipantReaction(
                        reactionReference.id,
                        null,
                        listOf(selectedReaction.value)
                    ).toFirebaseWriteMap()
                )

                // A reaction with no entry yet starts at 1.
                groupReactions[selectedReaction.value] = groupReactions[selectedReaction.value]?.plus(1) ?: 1
            } else {
                // purge the selected reaction as we have the same emoji they originally chose to remove
                transaction.delete(reactionReference)
            }

            // The whole map is written back, and a count that drops to zero keeps its key.
            transaction.update(messageReference, "reactions", groupReactions)
        }.addOnSuccessListener {
            emitter.onComplete()
        }.addOnFailureListener {
            // tryOnError drops the error if the subscriber has already disposed.
            emitter.tryOnError(it)
        }
    }

}
