/*
 * Repository for chat messages: it reads messages from Firestore queries and turns each snapshot
 * into a filtered, sorted MessageList. Writes go two ways: sending, marking read and field updates
 * write to Firestore directly, while deleting, pinning and unpinning call cloud functions with a
 * bearer token fetched first. Listener methods pick a query from ChatReferences and wrap the
 * observed stream in retry operators. toMessageList and shouldShowMessage are extension functions
 * declared inside the class so they can use currentUserId and the snapshot converter.
 * currentUserId is read lazily on first use and then kept for the life of the repository.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.GlobalChannel
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.selteza.flick.data.model.entities.chat.LastOnline
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.MessageComparator
import com.selteza.flick.data.model.entities.chat.MessageList
import com.selteza.flick.data.remote.AuthWrapper
import com.selteza.flick.data.remote.CloudFunctionApi
import com.selteza.flick.data.remote.FirestoreRemoteDataSource
import com.selteza.flick.data.util.ChatBatchWriter
import com.selteza.flick.features.common.FirebaseSnapshotConverter
import com.selteza.flick.util.StringUtils
import com.selteza.flick.datetime.getMaybe
import com.selteza.flick.retry.ObservableRetryBackoff
import com.selteza.flick.retry.ObservableRetryDelay
import com.google.firebase.Timestamp
import com.google.firebase.firestore.QuerySnapshot
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MessageRepository(
    val dataManager: DataSources,
    private val firebaseDataConverter: ChatBatchWriter,
    private val firebaseSnapshotConverter: FirebaseSnapshotConverter,
    private val chatFirestoreReferences: ChatReferences
) {

    private val firestoreWrapper: FirestoreRemoteDataSource = dataManager.firestoreWrapper
    private val userSession: AppPreferences = dataManager.preferencesWrapper
    private val cloudFunctionApi: CloudFunctionApi = dataManager.cloudFunctionApi
    private val authHelper: AuthWrapper = dataManager.authWrapper

    /**
     * Read from preferences only on first access; a later change to userSession.userId is not seen
     * by this instance.
     */
    private val currentUserId by lazy {
        userSession.userId
    }


    /**
     * True only when privateForId is set and names someone else; a null or empty privateForId
     * makes the message visible to everyone.
     */
    private fun Message.isPrivateForOther(myUserId: String): Boolean {
        return StringUtils.isNotNullOrEmpty(privateForId) && privateForId != myUserId
    }

    /**
     * Every condition must hold: a sender id or info-message flag, a positive creation time, not
     * private to another user, and either not deleted or includeDeleted set. For example, a
     * deleted message with createdDateLong 0 is hidden even with includeDeleted true, because the
     * date check fails first.
     */
    fun Message.shouldShowMessage(userId: String, includeDeleted: Boolean = false): Boolean {
        return (StringUtils.isNotNullOrEmpty(senderId) || isInfoMessage) && createdDateLong > 0 && !isPrivateForOther(
            userId
        ) && (!isDeleted || includeDeleted)
    }

    /**
     * Documents the converter returns null for are dropped. The rest get senderType and isSent set
     * before they are filtered for the current user and sorted with MessageComparator.
     * isReceivedLive is true only when the snapshot did not come from the local cache.
     */
    fun QuerySnapshot.toMessageList(): MessageList {
        val list =
            if (this.isEmpty) {
                emptyList()
            } else {
                this.documents
                    .mapNotNull {
                        firebaseSnapshotConverter.run {
                            logCallerThread("deserialiseSnapshot")
                            it.toObjectWithExhandlerAndReport<Message>()
                        }?.also { message ->
                            // 10 marks the current user's own messages and 11 everyone else's, as the views read them
                            message.senderType = if (message.senderId == currentUserId) 10 else 11
                            // Pending local writes are unsent; otherwise a message without components counts as sent
                            message.isSent =
                                when {
                                    it.metadata.hasPendingWrites() -> false
                                    // A stored true survives. A stored false or null falls through
                                    // to the components check, so a message that has components is
                                    // then treated as unsent.
                                    message.isSent == true -> true
                                    else -> message.components.isNullOrEmpty()
                                }
                        }
                    }
                    .filter { it.shouldShowMessage(currentUserId) }
                    .sortedWith(MessageComparator())
            }
        Timber.e("MILO List of messages received, size: %s", list.size)
        return MessageList(list, isReceivedLive = !metadata.isFromCache)
    }

    /**
     * The token is fetched before the cloud function is chosen by the conversation's runtime type;
     * any Conversation that is not one of the three channel types is deleted as a private message.
     * Each call is subscribed on the IO scheduler, and an error from the token or the call ends
     * the Completable.
     */
    fun deleteMessage(conversation: Conversation, message: Message): Completable {
        return authHelper.bearerToken()
            .flatMapCompletable { bearerToken ->
                when (conversation) {
                    is Channel -> cloudFunctionApi.deleteChannelMessage(
                        bearerToken,
                        conversation.groupId,
                        conversation.id,
                        message.id
                    ).subscribeOn(Schedulers.io())
                    is GlobalChannel -> cloudFunctionApi.deleteGlobalChannelMessage(
                        bearerToken, conversation.id, message.id
                    ).subscribeOn(Schedulers.io())
                    is GlobalMatchChannel -> cloudFunctionApi.deleteGlobalMatchChannelMessage(
                        bearerToken, conversation.matchId, conversation.id, message.id
                    ).subscribeOn(Schedulers.io())
                    else -> cloudFunctionApi.deletePMMessage(
                        bearerToken,
                        conversation.id,
                        message.id
                    ).subscribeOn(Schedulers.io())
                }
            }
    }

    /**
     * Reads the messages query once and gathers the components of every message whose action type
     * is "view_image". Their URLs come back in document order, capped at 1000.
     */
    fun getImageUrls(conversation: Conversation): Single<List<String>> {
        return firestoreWrapper.getQuerySnapshot(chatFirestoreReferences.getMessagesQuery(conversation))
            .map {
                if (it.isEmpty) emptyList()
                else {
                    val endOfView = firebaseSnapshotConverter.run {
                        it.documents
                            .mapNotNull {
                                logCallerThread("deserialiseSnapshot")
                                it.toObjectWithExhandlerAndReport<Message>()?.components
                                    ?.filterValues { it.action?.type == "view_image" }
                                    // todo is there an easier way to convert a map to a list of values?
                                    ?.map { it.value }
                            }
                    }
                    // flatten joins the per-message lists in order; a matching component with a
                    // null url throws inside map and errors the Single.
                    endOfView.flatten().map { it.url!! }
                        // Only allow querying up to 1000 images
                        .take(1000)
                }
            }
    }

    /**
     * One-time read of the current user's document for this conversation, mapped to LastOnline.
     */
    fun getLastOnline(conversation: Conversation): Maybe<LastOnline> {
        return chatFirestoreReferences.getUserConversationDocument(currentUserId, conversation).getMaybe()
            .map {
                firebaseSnapshotConverter.run {
                    logCallerThread("deserialiseSnapshot")
                    it.toObjectWithExhandlerAndReport<LastOnline>()
                }
            }
    }

    /**
     * Emits a converted GlobalChannel for each document snapshot; there is no retry, so an error
     * ends the stream.
     */
    fun listenGlobalChannel(channelId: String): Observable<GlobalChannel> {
        return firestoreWrapper.observeDocument(firestoreWrapper.getGlobalChannelDocument(channelId))
            .map {
                firebaseSnapshotConverter.run {
                    logCallerThread("deserialiseSnapshot")
                    it.toObjectWithExhandlerAndReport<GlobalChannel>()
                }
            }
    }

    /**
     * Same as listenGlobalChannel, but for the match channel document addressed by both ids.
     */
    fun listenGlobalMatchChannel(matchId: String, channelId: String): Observable<GlobalMatchChannel> {
        return firestoreWrapper.observeDocument(firestoreWrapper.getMatchChannelDocument(matchId, channelId))
            .map {
                firebaseSnapshotConverter.run {
                    logCallerThread("deserialiseSnapshot")
                    it.toObjectWithExhandlerAndReport<GlobalMatchChannel>()
                }
            }
    }

    fun listenMessages(
        conversation: Conversation,
        timeSentStart: Timestamp? = null,
        timeSentEnd: Timestamp? = null
    ): Observable<QuerySnapshot> {
        // Both bounds give a range query; only a start gives at most 50 messages after it; only an
        // end gives messages before it; neither gives getMessagesSinceMillis with 50L.
        val query = if (timeSentStart != null && timeSentEnd != null) {
            chatFirestoreReferences.getMessagesInRange(conversation, timeSentStart, timeSentEnd)
        } else if (timeSentStart != null) {
            chatFirestoreReferences.getMessagesAfter(conversation, timeSentStart, 50L)
        } else if (timeSentEnd != null) {
            chatFirestoreReferences.getMessagesBefore(conversation, timeSentEnd)
        } else {
            chatFirestoreReferences.getMessagesSinceMillis(conversation, 50L)
        }
        // Raw snapshots are returned without conversion. ObservableRetryDelay resubscribes after
        // errors, and a null query from ChatReferences throws here before any subscription.
        return firestoreWrapper.observeQuery(query!!).retryWhen(ObservableRetryDelay())
    }

    fun listenLatestMessages(
        conversation: Conversation
    ): Observable<MessageList> {
        Timber.e("MILO Getting list of messages")
        val messageQuery = chatFirestoreReferences.getMessagesSinceMillis(conversation, 50L)
        // A new retry object per call keeps each stream's retry state separate. Resetting it after
        // every converted snapshot stops earlier failures from carrying over past a good emission.
        val retry = ObservableRetryBackoff(5)
        return firestoreWrapper.observeQuery(messageQuery!!)
            .map {
                it.toMessageList().also {
                    retry.reset()
                }
            }
            .retryWhen(retry)
    }

    fun listenMessagesAround(
        conversation: Conversation,
        messageId: String
    ): Observable<MessageList> {
        Timber.e("MILO Getting list of messages")
        val retry = ObservableRetryBackoff(5)
        // The anchor message is read once and then messages after that snapshot are observed. A
        // retry resubscribes the whole chain, so the anchor document is read again.
        return firestoreWrapper.getDocument(chatFirestoreReferences.getMessageDocument(conversation, messageId))
            .flatMapObservable {
                firestoreWrapper.observeQuery(
                    chatFirestoreReferences.getMessagesAfterSnapshot(conversation, it)!!
                )
            }
            .map {
                it.toMessageList().also {
                    retry.reset()
                }
            }
            .retryWhen(retry)
    }

    /**
     * The query is built with the current user's id. There is no retry here, so the first error
     * ends the stream.
     */
    fun listenMessagesFiltered(conversation: Conversation): Observable<MessageList> {
        val messageQuery = chatFirestoreReferences.getLatestMessageQuery(conversation, currentUserId)
        return firestoreWrapper.observeQuery(messageQuery)
            .map { it.toMessageList() }
    }

    /**
     * The Channel cast and message.id!! run inside the lambda, so a non-Channel conversation or a
     * null id errors the Completable rather than throwing to the caller.
     */
    fun pinMessage(conversation: Conversation, message: Message): Completable {
        return authHelper.bearerToken()
            .flatMapCompletable { bearerToken ->
                cloudFunctionApi.pinChannelMessage(
                    bearerToken,
                    (conversation as Channel).groupId,
                    conversation.id,
                    message.id!!
                ).subscribeOn(Schedulers.io())
            }
    }

    fun sendMessage(message: Message, conversation: Conversation, specialQuery: Boolean): Single<String> {
        Timber.e("MILO Preparing message post map")

        // document() with no path makes a new auto-id reference locally. The id is stored on the
        // message before addMessage builds the batch, so the written data and the returned id
        // agree.
        val messageDocument = chatFirestoreReferences.getMessagesCollection(conversation).document()
        message.id = messageDocument.id
        val messagePost = firestoreWrapper.newWriteBatch().apply {
            // message.senderId!! is evaluated in the method body, so a null sender throws
            // synchronously before any Single is returned.
            firebaseDataConverter.addMessage(
                this,
                conversation,
                message,
                messageDocument.id,
                message.senderId!!,
                specialQuery
            )
        }
        Timber.e("MILO Beginning post update")
        // The Single emits the new message id only after the batch commit completes.
        return firestoreWrapper.commitBatch(messagePost).toSingle { messageDocument.id }
    }

    /**
     * Mirrors pinMessage, including the Channel cast and non-null id both happening inside the
     * lambda.
     */
    fun unpinMessage(conversation: Conversation, message: Message): Completable {
        return authHelper.bearerToken()
            .flatMapCompletable { bearerToken ->
                cloudFunctionApi.unpinChannelMessage(
                    bearerToken,
                    (conversation as Channel).groupId,
                    conversation.id,
                    message.id!!
                ).subscribeOn(Schedulers.io())
            }
    }

    /**
     * Writes the converter's update map to the current user's document for this conversation with
     * a set call rather than an update.
     */
    fun markConversationRead(conversation: Conversation): Completable {
        return firestoreWrapper.setDocumentData(
            chatFirestoreReferences.getUserConversationDocument(currentUserId, conversation),
            firebaseDataConverter.buildConversationUpdateMap(conversation)
        )
    }

    /**
     * Only the given fields are sent, through the wrapper's update call on the message document;
     * the rest of the document is left as it is.
     */
    fun updateMessageFields(
        conversation: Conversation,
        messageId: String,
        updatedMessageFields: Map<String, Any>
    ): Completable {
        val messageDocument = chatFirestoreReferences.getMessageDocument(conversation, messageId)
        return firestoreWrapper.updateDocumentData(messageDocument, updatedMessageFields)
    }
}
