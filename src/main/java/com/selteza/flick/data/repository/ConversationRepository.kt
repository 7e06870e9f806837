/*
 * Reads and writes chat conversations in Firestore as Rx streams. Each conversation document is
 * deserialized into a Conversation, and then a second read or listener on that conversation's
 * participants collection fills its participants map. The listening paths use switchMap, so a
 * fresh conversation snapshot replaces the participant listeners built for the previous one.
 * fetchConversation runs the same chain once as a Single. findOrCreateDirectChat looks up a
 * one-to-one conversation between the session user and another user, and creates it with a batch
 * write when none exists.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.DirectChat
import com.selteza.flick.data.model.entities.chat.UserChannelMetadata
import com.selteza.flick.data.remote.FirestoreRemoteDataSource
import com.selteza.flick.data.util.ChatBatchWriter
import com.selteza.flick.extensions.text.toNonNullString
import com.selteza.flick.features.common.CommonPlaceholder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

/**
 * Firestore access and the session user both come from the DataSources passed in, and the session
 * user id scopes the per-user queries below.
 */
class ConversationRepository(
    dataManager: DataSources,
    private val firestoreSnapshotConverter: CommonPlaceholder,
    private val firestoreDataConverter: ChatBatchWriter
) {
    private val firestoreWrapper: FirestoreRemoteDataSource = dataManager.firestoreWrapper
    private val userSession: AppPreferences = dataManager.preferencesWrapper

    //Deserializes the participant snapshot and binds the users to the conversation,
    //keyed by user id
    private fun attachParticipants(conversation: Conversation, snapshot: QuerySnapshot): Conversation {
        val conversationUserList = mutableListOf<ConversationUser>()
        for (userSnapshot: QueryDocumentSnapshot? in snapshot) {
            var conversationUser: ConversationUser? = null

            // A participant document that fails to map is logged and skipped, so one malformed
            // entry does not lose the whole list.
            try {
                // ESTIMATE makes server timestamps that are still pending in a local write read as
                // a local estimate instead of null.
                conversationUser = userSnapshot?.toObject(
                    ConversationUser::class.java,
                    DocumentSnapshot.ServerTimestampBehavior.ESTIMATE
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().setCustomKey(
                    "firebaseDeserializeClass",
                    ConversationUser::class.qualifiedName.toNonNullString()
                )
                FirebaseCrashlytics.getInstance().log(e.message.toNonNullString())
                Timber.e(e)
            }

            if (conversationUser != null)
                conversationUserList.add(conversationUser)
        }

        // Keying by id means that when two documents share an id, the later one in snapshot order
        // wins.
        val usersMap = conversationUserList.map { user -> Pair(user.id, user) }.toMap().toMutableMap()
        // The passed conversation is changed in place and also returned, so callers end up holding
        // the same instance.
        conversation.participants = usersMap

        return conversation
    }

    private fun attachParticipantsAll(
        snapshots: List<QuerySnapshot>,
        conversations: List<Conversation>
    ): List<Conversation> {
        // Snapshots are matched to conversations by position, so the snapshot list must follow the
        // conversations' order and be no longer than it.
        return snapshots.mapIndexed { index, snapshot ->
            val conversation = conversations[index]
            attachParticipants(conversation, snapshot)
        }
    }

    private fun deserializeConversation(snapshot: DocumentSnapshot): Conversation {
        // The thread name is logged because this runs inside Rx map operators, whose thread
        // depends on the caller's schedulers.
        val thread = Thread.currentThread()
        Timber.i("Caller thread: deserialiseSnapshot %s", thread.name)

        var directChat: DirectChat? = null

        try {
            directChat = snapshot.toObject(DirectChat::class.java, DocumentSnapshot.ServerTimestampBehavior.ESTIMATE)
        } catch (e: Exception) {
            // Unlike the list paths, this also records the failing document id as a Crashlytics
            // key.
            FirebaseCrashlytics.getInstance().setCustomKey("firebaseDeserializeClass", DirectChat::class.qualifiedName.toNonNullString())
            FirebaseCrashlytics.getInstance().setCustomKey("snapshotKey", snapshot.id)
            FirebaseCrashlytics.getInstance().log(e.message.toNonNullString())

            Timber.e(e)
        }

        return directChat as Conversation
    }

    private fun deserializeDirectChats(snapshot: QuerySnapshot): List<Conversation> {
        val directChats: MutableList<Conversation> = mutableListOf()

        // Unreadable or null entries are skipped, so the result can be shorter than the snapshot,
        // and an empty snapshot gives an empty list.
        for (directChatSnapshot: QueryDocumentSnapshot? in snapshot) {
            var directChat: DirectChat? = null

            try {
                directChat = directChatSnapshot?.toObject(DirectChat::class.java, DocumentSnapshot.ServerTimestampBehavior.ESTIMATE)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().setCustomKey("firebaseDeserializeClass", DirectChat::class.qualifiedName.toNonNullString())
                FirebaseCrashlytics.getInstance().log(e.message.toNonNullString())

                Timber.e(e)
            }

            if (directChat != null) directChats.add(directChat)
        }

        return directChats
    }

    /**
     * One participant listener is built per conversation, in the same order as the input, which
     * attachParticipantsAll relies on to pair results by index.
     */
    private fun fetchParticipantSnapshots(conversations: List<Conversation>): List<Observable<QuerySnapshot>> {
        val participantSnapshotRequestList: MutableList<Observable<QuerySnapshot>> = mutableListOf()
        conversations.forEach {
            participantSnapshotRequestList.add(
                firestoreWrapper.observeCollection(firestoreWrapper.getConversationParticipants(it.id))
            )
        }

        return participantSnapshotRequestList
    }

    private fun createConversation(user: ConversationUser): Single<Conversation> {
        val existingUser = user
        // The session user is added as the second member next to the given user, so the new
        // conversation always has exactly these two entries.
        val myQidUser = ConversationUser(
            userSession.userId,
            userSession.userName,
            true, userSession.avatar
        )

        val conversationUserList = listOf(existingUser, myQidUser)

        // document() with no path makes a reference with a generated id without writing anything,
        // and that id is used both for the batch and for the read-back.
        val documentReference = firestoreWrapper.conversations.document()
        val writeBatch = firestoreWrapper.newWriteBatch()

        firestoreDataConverter.addNewConversation(writeBatch, conversationUserList, documentReference.id)

        // andThen subscribes to the fetch only after the batch commit completes, so a failed
        // commit ends the Single with that error and nothing is read.
        return firestoreWrapper.commitBatch(writeBatch)
            .andThen(fetchConversation(documentReference.id))
    }

    private fun fetchConversation(conversationId: String): Single<Conversation> {
        val conversationDocument: DocumentReference = firestoreWrapper.getConversationDocument(conversationId)

        // The participants query is built from the deserialized conversation's own id, so it runs
        // only after the document read succeeds.
        return firestoreWrapper.getDocument(conversationDocument)
            .map { snapshot ->
                deserializeConversation(snapshot)
            }.flatMap { conversation ->
                firestoreWrapper.getQuerySnapshot(firestoreWrapper.getConversationParticipants(conversation.id))
                    .map { snapshot -> attachParticipants(conversation, snapshot) }
            }
    }

    private fun listenConversation(conversationId: String): Observable<Conversation> {
        // switchMap drops the participant listener of the previous document snapshot whenever the
        // conversation changes, so participants are only attached to the latest object.
        return firestoreWrapper.observeDocument(firestoreWrapper.getConversationDocument(conversationId))
            .map { snapshot -> deserializeConversation(snapshot) }
            .switchMap { conversation ->
                firestoreWrapper.observeCollection(
                    firestoreWrapper.getConversationParticipants(conversation.id)
                ).map { snapshot ->
                    attachParticipants(conversation, snapshot)
                }
            }
    }

    fun observeConversation(conversationId: String): Observable<Conversation> {
        return listenConversation(conversationId)
    }

    /**
     * Observes the current user's conversations and attaches the participants of each one,
     * re-emitting whenever any of the participant lists changes
     */
    fun observeConversations(): Observable<List<Conversation>> {
        val userId = userSession.userId

        // Each new snapshot of the user's conversations rebuilds all participant listeners through
        // switchMap, discarding those built for the previous list.
        return firestoreWrapper.observeUserConversations(userId).map { snapshot ->
            deserializeDirectChats(snapshot)
        }.switchMap { conversations ->
            if (conversations.size != 0) {
                // combineLatest emits only after every participant listener has emitted once, then
                // again on any change. It passes the latest values as an untyped array, hence the
                // cast. With an empty source list it would emit nothing, so an empty conversation
                // list is emitted directly instead.
                Observable.combineLatest(fetchParticipantSnapshots(conversations)) { snapshots ->
                    val concreteSnaps = snapshots.map { it as QuerySnapshot }
                    attachParticipantsAll(concreteSnaps, conversations)
                }
            } else Observable.just(conversations)
        }
    }

    fun observeUserChannelMetadata(): Observable<Map<String, UserChannelMetadata>> {
        val userId = userSession.userId

        // Entries are keyed by each metadata object's id, and a duplicate id keeps the later
        // entry.
        return firestoreWrapper
            .observeCollection(firestoreWrapper.getUserConversations(userId)).map { snapshot ->
                firestoreSnapshotConverter.deserializeSnapshot<UserChannelMetadata>(snapshot)
                    .map { it.id to it }.toMap()
            }
    }

    fun findOrCreateDirectChat(conversationUser: ConversationUser): Single<Conversation> {
        // When the query matches at least one document, the first match is loaded. Otherwise a new
        // two-member conversation is created and then loaded, so both branches return a
        // conversation with participants attached.
        return firestoreWrapper.getOneToOneConversation(
            userSession.userId, conversationUser.id
        ).flatMap { dataSnapshot ->
            if (dataSnapshot.size() > 0) {
                fetchConversation(dataSnapshot.documents[0].id)
            } else {
                createConversation(conversationUser)
            }
        }
    }

}
