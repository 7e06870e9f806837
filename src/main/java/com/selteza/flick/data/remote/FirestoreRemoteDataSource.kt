/*
 * Builds Firestore document references, collection references and queries for the app's data
 * paths, and turns Firestore's callback-based reads and writes into RxJava streams. Most helpers
 * only assemble a path with filters, ordering and cursors; a caller passes the result to
 * observeQuery, observeDocument or observeCollection for live updates, to getQuerySnapshot,
 * getDocument or getDocumentCacheFirst for a single read, or to the setters and the batch methods
 * to write. All of them go through the one FirebaseFirestore held in db, whose settings are
 * assigned in init before anything else uses it. Firestore failures reach subscribers as onError,
 * and live listeners are removed when the subscriber disposes.
 */
package com.selteza.flick.data.remote

import com.selteza.flick.data.model.comms.LeaderboardType
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.UserPoll
import com.selteza.flick.datetime.conditionalWhereEqualTo
import com.selteza.flick.datetime.optionalLimit
import com.selteza.flick.util.firestore.error.FirestoreSnapshotException
import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.WriteBatch
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Holds no state besides db, so every instance works against the shared default Firestore instance
 * and its local cache.
 */
class FirestoreRemoteDataSource {

    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    init {
        // Firestore accepts new settings only before the instance is first used for reads or
        // writes, so this assignment runs in init, ahead of any reference built below. The builder
        // is left at its defaults.
        db.firestoreSettings = FirebaseFirestoreSettings.Builder().build()
    }

    /**
     * Exposes the same instance as db, for callers that build their own references or
     * transactions.
     */
    val firestore: FirebaseFirestore
        get() = db

    /**
     * These three private extensions are thin aliases for collection() and document(). The path
     * builders below chain them, for example users/{userId}/groups/{groupId}/polls/{pollId}.
     */
    private fun FirebaseFirestore.getCollection(collection: String): CollectionReference {
        return collection(collection)
    }

    private fun DocumentReference.getCollection(collection: String): CollectionReference {
        return collection(collection)
    }

    private fun CollectionReference.getDocument(id: String): DocumentReference {
        return document(id)
    }

    /**
     * INCLUDE also fires listeners when only snapshot metadata changes, such as a pending local
     * write being confirmed or a result moving from cache to server, without any change in the
     * document data.
     */
    private fun Boolean.toMetadataChanges(): MetadataChanges {
        return if (this) MetadataChanges.INCLUDE else MetadataChanges.EXCLUDE
    }

    /*
    Observation API StartLine
     */

    fun observeQuery(
        query: Query,
        includeMetadataChanges: Boolean = false
    ): Observable<QuerySnapshot> = Observable.create { emitter ->
        val result = query.addSnapshotListener(includeMetadataChanges.toMetadataChanges()) { snapshot, error ->
            when {
                // Each snapshot is forwarded, including empty result sets. The stream never
                // completes on its own; it keeps emitting on every change until it is disposed or
                // fails.
                snapshot != null -> emitter.onNext(snapshot)
                // tryOnError drops the error instead of sending it to RxJava's global handler when
                // the subscriber has already disposed.
                error != null -> emitter.tryOnError(error)
                else -> emitter.tryOnError(FirestoreSnapshotException())
            }
        }

        // Disposing the subscription removes the Firestore listener. Without this step, the
        // listener and its network use would outlive the subscriber.
        emitter.setCancellable { result.remove() }
    }

    /**
     * A one-shot read of a query, despite the parameter name. No cancellation is registered, so
     * the task still runs after dispose; RxJava ignores a result that arrives once the Single is
     * disposed.
     */
    fun getQuerySnapshot(documentReference: Query): Single<QuerySnapshot> = Single.create { emitter ->
        documentReference.get().addOnCompleteListener { task ->
            when {
                // The non-null check on result lets the double-bang below succeed. A failure or a
                // null result goes to the error branch.
                task.isSuccessful && task.result != null -> emitter.onSuccess(task.result!!)
                else -> emitter.tryOnError(task.exception as Throwable)
            }
        }
    }

    /**
     * Listens to a single document. Unlike observeQuery, it gives callers a choice about snapshots
     * of documents that do not exist.
     */
    fun observeDocument(
        documentReference: DocumentReference,
        includeMetadataChanges: Boolean = false,
        emitMissing: Boolean = false
    ): Observable<DocumentSnapshot> = Observable.create { emitter ->
        val result = documentReference.addSnapshotListener(includeMetadataChanges.toMetadataChanges()) { snapshot, error ->
            when {
                // The order of the branches matters: any non-null snapshot is handled before the
                // error is examined.
                snapshot != null && snapshot.exists() -> emitter.onNext(snapshot)
                // Snapshots of missing documents are only passed on when requested
                snapshot != null && !snapshot.exists() -> {
                    // With emitMissing left false, a subscriber sees nothing while the document is
                    // absent. Emissions start only once the document is created.
                    if (emitMissing) {
                        emitter.onNext(snapshot)
                    }
                }
                // Reached only when there is no snapshot at all.
                error != null -> emitter.tryOnError(error)
                else -> emitter.tryOnError(FirestoreSnapshotException())
            }
        }
        // Removes the document listener on dispose, as in observeQuery.
        emitter.setCancellable { result.remove() }
    }

    /**
     * A one-shot read with the default source, where Firestore tries the server and may use the
     * cache when offline. A missing document still succeeds, with exists() returning false.
     */
    fun getDocument(documentReference: DocumentReference): Single<DocumentSnapshot> = Single.create { emitter ->
        documentReference.get().addOnCompleteListener { task ->
            when {
                task.isSuccessful && task.result != null -> emitter.onSuccess(task.result!!)
                else -> emitter.tryOnError(task.exception as Throwable)
            }
        }
    }

    /**
     * Tries the local cache first and uses the network only if that read fails. The result may
     * therefore be stale whenever the document is cached.
     */
    fun getDocumentCacheFirst(documentReference: DocumentReference): Single<DocumentSnapshot> = Single.create { emitter ->
        documentReference.get(Source.CACHE).addOnCompleteListener { cacheTask ->
            when {
                // A cache read fails when the document is not in the local cache, and that failure
                // leads to the server read below.
                cacheTask.isSuccessful && cacheTask.result != null -> emitter.onSuccess(cacheTask.result!!)
                else -> {
                    // Exactly one server attempt is made. Its failure is the one reported; the
                    // earlier cache error is discarded.
                    documentReference.get(Source.SERVER).addOnCompleteListener { serverTask ->
                        when {
                            // A successful server read of a missing document still completes, with
                            // exists() returning false.
                            serverTask.isSuccessful && serverTask.result != null -> emitter.onSuccess(serverTask.result!!)
                            else -> emitter.tryOnError(serverTask.exception as Throwable)
                        }
                    }
                }
            }
        }
    }

    /**
     * Same behaviour as observeQuery, but limited to whole collections. observeQuery can take a
     * CollectionReference too, because that type is a Query.
     */
    fun observeCollection(
        query: CollectionReference,
        includeMetadataChanges: Boolean = false
    ): Observable<QuerySnapshot> = Observable.create { emitter ->
        val result = query.addSnapshotListener(includeMetadataChanges.toMetadataChanges()) { snapshot, error ->
            when {
                snapshot != null -> emitter.onNext(snapshot)
                error != null -> emitter.tryOnError(error)
                else -> emitter.tryOnError(FirestoreSnapshotException())
            }
        }

        emitter.setCancellable { result.remove() }
    }

    /*
    Observation API EndLine
     */

    /*
    Document Setters StartLine
     */

    fun setDocumentData(documentReference: DocumentReference, data: Map<String, Any?>): Completable = Completable.create { emitter ->
        documentReference.set(data, SetOptions.merge()).addOnCompleteListener { task ->
            when {
                // Writes with SetOptions.merge(): fields in data overwrite or are added, other
                // fields stay, and a missing document is created. Null values are stored as null
                // and do not delete the field.
                task.isSuccessful -> emitter.onComplete()
                else -> emitter.tryOnError(task.exception as Throwable)
            }
        }
    }

    /**
     * update() changes only the listed fields and fails if the document does not exist. In a
     * Firestore update, dotted keys such as a.b address nested fields.
     */
    fun updateDocumentData(documentReference: DocumentReference, data: Map<String, Any>): Completable = Completable.create { emitter ->
        documentReference.update(data).addOnCompleteListener { task ->
            when {
                task.isSuccessful -> emitter.onComplete()
                else -> emitter.tryOnError(task.exception as Throwable)
            }
        }
    }

    /*
    Document Setters EndLine
     */

    /*
     WriteBatch System StartLine
      */

    fun newWriteBatch(): WriteBatch {
        // The caller adds set, update or delete operations on references from this class, then
        // passes the batch to commitBatch. All of its writes apply together or none do.
        return db.batch()
    }

    /**
     * A batch can be committed only once; reuse the result of newWriteBatch for a single commit.
     */
    fun commitBatch(writeBatch: WriteBatch): Completable = Completable.create { emitter ->
        writeBatch.commit().addOnCompleteListener { task ->
            when {
                task.isSuccessful -> emitter.onComplete()
                else -> emitter.tryOnError(task.exception as Throwable)
            }
        }
    }

    /*
     WriteBatch System EndLine
      */

    /*
     Query Snapshot API StartLine
      */

    fun getPushTokenDocument(userId: String): DocumentReference {
        // Path pushTokens/{userId}.
        return db.getCollection("pushTokens").getDocument(userId)
    }

    fun getUserDocument(userId: String): DocumentReference {
        // Path users/{userId}. Many helpers below start from this same document.
        return db.getCollection("users").getDocument(userId)
    }

    fun getUserPixelDocument(userId: String): DocumentReference {
        // The user id is used twice, as the user document and as the document inside its pixels
        // subcollection: users/{userId}/pixels/{userId}.
        return db.getCollection("users").getDocument(userId).getCollection("pixels").getDocument(userId)
    }

    fun getLeagueDocument(leagueId: String): DocumentReference {
        // Path leagues/{leagueId}, built through getLeaguesCollection.
        return getLeaguesCollection().getDocument(leagueId)
    }

    fun getUserGroupDocument(userId: String, groupId: String): DocumentReference {
        // Path users/{userId}/groups/{groupId}, a user's own entry for a group. It is separate
        // from the top-level groups/{groupId}.
        return db.getCollection("users").getDocument(userId).getCollection("groups").getDocument(groupId)
    }

    /**
     * Path users/{userId}/groups/{groupId}/polls/{pollId}.
     */
    fun getUserGroupPollDocument(userId: String, groupId: String, pollId: String): DocumentReference {
        return db.getCollection("users").getDocument(userId)
            .getCollection("groups").getDocument(groupId)
            .getCollection("polls").getDocument(pollId)
    }

    /**
     * Collection users/{userId}/groups/{groupId}/polls.
     */
    fun getUserGroupPolls(userId: String, groupId: String): CollectionReference {
        return db.getCollection("users").getDocument(userId).getCollection("groups").getDocument(groupId)
            .getCollection("polls")
    }

    /**
     * The parameter order is groupId then userId, the reverse of getUserGroupDocument; the path is
     * still users/{userId}/groups/{groupId}/flickPicks.
     */
    fun getUserGroupFlickPicks(groupId: String, userId: String): CollectionReference {
        return db.getCollection("users").getDocument(userId).getCollection("groups").getDocument(groupId)
            .getCollection("flickPicks")
    }

    /**
     * Path users/{userId}/polls/{pollId}, a per-user poll entry outside any group.
     */
    fun getUserPollDocument(userId: String, pollId: String): DocumentReference {
        return db.getCollection("users").getDocument(userId)
            .getCollection("polls").getDocument(pollId)
    }

    /**
     * Path users/{userId}/globalChannels/{channelId}.
     */
    fun getUserGlobalChannelDocument(userId: String, channelId: String): DocumentReference {
        return db.getCollection("users").getDocument(userId)
            .getCollection("globalChannels").getDocument(channelId)
    }

    /**
     * Collection users/{userId}/supportedGroups.
     */
    fun getUserSupportedGroups(userId: String): CollectionReference {
        return db.getCollection("users").getDocument(userId).getCollection("supportedGroups")
    }

    /**
     * Collection users/{userId}/groups, the parent of getUserGroupDocument.
     */
    fun getUserGroups(userId: String): CollectionReference {
        return db.getCollection("users").getDocument(userId).getCollection("groups")
    }

    /**
     * Path groups/{groupId}. The group helpers below branch from this document.
     */
    fun getGroupDocument(groupId: String): DocumentReference {
        return db.getCollection("groups").getDocument(groupId)
    }

    /**
     * Path groups/{groupId}/flickPicks/{flickPicksId}. The participant helpers further down build
     * on it.
     */
    fun getFlickPicksDocument(groupId: String, flickPicksId: String): DocumentReference {
        return db.getCollection("groups").getDocument(groupId)
            .getCollection("flickPicks").getDocument(flickPicksId)
    }

    /**
     * Collection groups/{groupId}/flickPicks.
     */
    fun getFlickPicksCollection(groupId: String): CollectionReference {
        return db.getCollection("groups").getDocument(groupId)
            .getCollection("flickPicks")
    }

    /**
     * Path groups/{groupId}/polls/{pollId}.
     */
    fun getGroupPollDocument(groupId: String, pollId: String): DocumentReference {
        return db.getCollection("groups").getDocument(groupId)
            .getCollection("polls").getDocument(pollId)
    }

    /**
     * Returned as a Query, so callers can add more filters but cannot call document() on it.
     */
    fun getGroupPolls(groupId: String): Query {
        return db.getCollection("groups").getDocument(groupId).getCollection("polls")
    }

    /**
     * Matches polls whose createdDate is at or after until, newest first. Because the range and
     * the ordering use the same field, Firestore accepts the inequality together with the orderBy.
     */
    fun getGroupPollsByTypeBefore(groupId: String, pollType: Poll.PollType, until: Timestamp): Query {
        return db.getCollection("groups").getDocument(groupId)
            .getCollection("polls")
            .whereEqualTo("type", pollType.name)
            .whereGreaterThanOrEqualTo("createdDate", until)
            .orderBy("createdDate", Query.Direction.DESCENDING)
    }

    /**
     * Path groups/{groupId}/polls/{pollId}/pollParticipants/{userId}, one document per user per
     * poll.
     */
    fun getGroupPollParticipantDocument(groupId: String, pollId: String, userId: String): DocumentReference {
        return db.getCollection("groups").getDocument(groupId)
            .getCollection("polls").getDocument(pollId)
            .getCollection("pollParticipants").getDocument(userId)
    }

    /**
     * Path polls/{pollId}, the top-level polls collection, separate from group polls.
     */
    fun getPollDocument(pollId: String): DocumentReference {
        return db.getCollection("polls").getDocument(pollId)
    }

    /**
     * Path groups/{groupId}/leaderboards/{leaderBoardId}.
     */
    fun getGroupLeaderboardDocument(groupId: String, leaderBoardId: String): DocumentReference {
        return db.getCollection("groups").getDocument(groupId)
            .getCollection("leaderboards").getDocument(leaderBoardId)
    }

    /**
     * Path polls/{pollId}/pollParticipants/{userId}.
     */
    fun getPollParticipantDocument(pollId: String, userId: String): DocumentReference {
        return getPollDocument(pollId)
            .getCollection("pollParticipants").getDocument(userId)
    }

    /**
     * Collection .../flickPicks/{flickPicksId}/picksParticipants.
     */
    fun getFlickPicksParticipants(groupId: String, flickPicksId: String): CollectionReference {
        return getFlickPicksDocument(groupId, flickPicksId).getCollection("picksParticipants")
    }

    /**
     * A participant document in picksParticipants, keyed by participantId.
     */
    fun getFlickPicksParticipantDocument(groupId: String, flickPicksId: String, participantId: String): DocumentReference {
        return getFlickPicksDocument(groupId, flickPicksId)
            .getCollection("picksParticipants").getDocument(participantId)
    }

    /**
     * Collection conversations/{conversationId}/messages, the source of the conversation message
     * queries below.
     */
    fun getConversationMessages(conversationId: String): CollectionReference {
        return db.getCollection("conversations").getDocument(conversationId).getCollection("messages")
    }

    /**
     * Collection conversations/{conversationId}/participants.
     */
    fun getConversationParticipants(conversationId: String): CollectionReference {
        return db.getCollection("conversations").getDocument(conversationId).getCollection("participants")
    }

    /**
     * Path conversations/{conversationId}.
     */
    fun getConversationDocument(conversationId: String): DocumentReference {
        return db.getCollection("conversations").getDocument(conversationId)
    }

    /**
     * Path conversations/{conversationId}/messages/{messageId}.
     */
    fun getConversationMessageDocument(conversationId: String, messageId: String): DocumentReference {
        return getConversationMessages(conversationId).getDocument(messageId)
    }

    /**
     * Collection users/{userId}/conversations, the user's own index of conversations.
     */
    fun getUserConversations(userId: String): CollectionReference {
        return db.getCollection("users").getDocument(userId).getCollection("conversations")
    }

    /**
     * Path conversations/{conversationId}/participants/{participantId}.
     */
    fun getConversationParticipantDocument(conversationId: String, participantId: String): DocumentReference {
        return db.getCollection("conversations").getDocument(conversationId).getCollection("participants").getDocument(participantId)
    }

    /**
     * Runs the query at once rather than returning it. It looks in the user's own conversation
     * index for entries whose usersIds contains the other user and whose type is OneToOne. An
     * empty snapshot means no such entry exists.
     */
    fun getOneToOneConversation(ownUserId: String, otherUserId: String): Single<QuerySnapshot> {
        return getQuerySnapshot(
            getUserConversations(ownUserId)
                .whereArrayContains("usersIds", otherUserId)
                .whereEqualTo("type", "OneToOne")
        )
    }

    /**
     * Path users/{userId}/friends/{friendId}.
     */
    fun getUserFriendDocument(userId: String, friendId: String): DocumentReference {
        return getUserFriends(userId).getDocument(friendId)
    }

    /**
     * Collection users/{userId}/friends.
     */
    fun getUserFriends(userId: String): CollectionReference {
        return db.getCollection("users").getDocument(userId).getCollection("friends")
    }

    /**
     * Top-level leagues collection.
     */
    fun getLeaguesCollection(): CollectionReference {
        return db.getCollection("leagues")
    }

    /**
     * Matches teams whose leaguesIds array holds leagueId, so a team can belong to several
     * leagues.
     */
    fun getTeamsInLeague(leagueId: String): Query {
        return db.getCollection("teams").whereArrayContains("leaguesIds", leagueId)
    }

    /**
     * Oldest first. Firestore allows at most one array-contains filter per query, and this query
     * uses it for the team.
     */
    fun getPollsByTypeAndTeam(pollType: Poll.PollType, teamId: String): Query {
        return db.getCollection("polls")
            .orderBy("createdDate", Query.Direction.ASCENDING)
            .whereEqualTo("type", pollType.name)
            .whereArrayContains("linkedTeamIds", teamId)
    }

    /**
     * whereIn needs a non-empty list that stays within Firestore's limit on in-filter values;
     * otherwise the query is rejected.
     */
    fun getTeamsByIds(teamIds: List<String>): Query {
        return db.getCollection("teams").whereIn("id", teamIds)
    }

    /**
     * Matches cheermotes whose tag equals any of tags. The same list rules as getTeamsByIds apply.
     */
    fun getCheermotesByTags(tags: List<String>): Query {
        return db.getCollection("cheermotes").whereIn("tag", tags)
    }

    /**
     * Collection groups/{groupId}/members, the base of the member queries below.
     */
    fun getGroupMembers(groupId: String): CollectionReference {
        return db.getCollection("groups").getDocument(groupId).getCollection("members")
    }

    /**
     * Path groups/{groupId}/members/{userId}.
     */
    fun getGroupMemberDocument(groupId: String, userId: String): DocumentReference {
        return db.getCollection("groups").getDocument(groupId)
            .getCollection("members").getDocument(userId)
    }

    fun getGroupMembersBetween(
        groupId: String,
        startAfterSnapshot: DocumentSnapshot,
        endAtSnapshot: DocumentSnapshot
    ): Query {
        // Both cursors must be snapshots of member documents from this ordering; the range holds
        // both of them. Ordering by id after sortableName breaks ties between equal names.
        return getGroupMembers(groupId)
            .whereArrayContains("roles", "member")
            .orderBy("sortableName")
            .orderBy("id")
            .startAt(startAfterSnapshot)
            .endAt(endAtSnapshot)
    }

    fun getGroupMembersAfter(
        groupId: String,
        member: Member? = null
    ): Query {
        // Pages of 100 members ordered by sortableName, then by id. With no member, both cursor
        // values are null, which sorts before any string, so the page starts at the beginning.
        // With a member, the page starts just after that member's (sortableName, id) pair, so the
        // last member of one page is passed to get the next.
        return getGroupMembers(groupId)
            .whereArrayContains("roles", "member")
            .orderBy("sortableName")
            .orderBy("id")
            .startAfter(member?.sortableName, member?.id)
            .limit(100)
    }

    /**
     * Matches members whose roles array contains the role's roleId.
     */
    fun getGroupMembersByRole(groupId: String, roleType: RoleType): Query {
        return getGroupMembers(groupId).whereArrayContains("roles", roleType.roleId)
    }

    /**
     * The top 100 members on one leaderboard, highest score first. The field path is built from
     * the leaderboard id, for example leaderboardsScores.weekly. Members without that field are
     * left out, because Firestore ordering skips documents that lack the field.
     */
    fun getGroupMembersByLeaderboard(groupId: String, leaderboardType: LeaderboardType): Query {
        return getGroupMembers(groupId)
            .orderBy("leaderboardsScores.${leaderboardType.id}", Query.Direction.DESCENDING).limit(100)
    }

    /**
     * Finds every member with exactly this score on the leaderboard, for example all members tied
     * at 12.5. Float equality has to match the stored value exactly.
     */
    fun getGroupMembersByLeaderboardScore(groupId: String, leaderboardType: LeaderboardType, score: Float): Query {
        return getGroupMembers(groupId)
            .whereEqualTo("leaderboardsScores.${leaderboardType.id}", score)
    }

    fun getGroupMembersSearch(
        groupId: String,
        searchString: String,
        endAtString: String
    ): Query {
        // A half-open range on sortableName: at or after searchString and before endAtString. For
        // example, with "ann" and "ano" the range holds "ann", "anna" and "annie" but not "ano".
        return getGroupMembers(groupId)
            .whereGreaterThanOrEqualTo("sortableName", searchString)
            .orderBy("sortableName")
            .endBefore(endAtString)
    }

    /**
     * Collection groups/{groupId}/roles.
     */
    fun getGroupRoles(groupId: String): CollectionReference {
        return db.getCollection("groups").getDocument(groupId).getCollection("roles")
    }

    /**
     * Matches invites in groups/{groupId}/invites whose enabled field is true.
     */
    fun getGroupInvitesEnabled(groupId: String): Query {
        return db.getCollection("groups").getDocument(groupId)
            .getCollection("invites")
            .whereEqualTo("enabled", true)
    }

    /**
     * Matches channels whose nested linkedMatch.id equals matchId.
     */
    fun getGroupChannelsForMatch(groupId: String, matchId: String): Query {
        return db.getCollection("groups").getDocument(groupId).getCollection("channels")
            .whereEqualTo("linkedMatch.id", matchId)
    }

    /**
     * Path groups/{groupId}/channels/{channelId}. The channel message helpers build on it.
     */
    fun getGroupChannelDocument(groupId: String, channelId: String): DocumentReference {
        return db.getCollection("groups").getDocument(groupId)
            .getCollection("channels").getDocument(channelId)
    }

    /**
     * The condition handed to conditionalWhereEqualTo is the negation of includePremium, paired
     * with premium == false.
     */
    fun getGroupChannelsQuery(groupId: String, includePremium: Boolean): Query {
        return db.getCollection("groups").getDocument(groupId).getCollection("channels")
            .conditionalWhereEqualTo(!includePremium, "premium", false)
    }

    /**
     * Channels of the three listed types, ordered by the date of their latest message, newest
     * first. Channels without mostRecentMessage.createdDate are left out by the ordering.
     */
    fun getGroupChannelsByRecent(groupId: String, limit: Long?): Query {
        return db.getCollection("groups").getDocument(groupId).getCollection("channels")
            .whereIn("type", listOf("LiveChannel", "AnnouncementChannel", "Channel"))
            .orderBy("mostRecentMessage.createdDate", Query.Direction.DESCENDING)
            .optionalLimit(limit)
    }

    /**
     * News channels created strictly after fromFinishDate, newest first.
     */
    fun getGroupNewsChannels(groupId: String, fromFinishDate: Timestamp, limit: Long?): Query {
        return db.getCollection("groups").getDocument(groupId).getCollection("channels")
            .whereEqualTo("type", "NewsChannel")
            .whereGreaterThan("createdDate", fromFinishDate)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .optionalLimit(limit)
    }

    /**
     * Global news channels linked to the team and created strictly after fromFinishDate, newest
     * first. The only array-contains filter in this query is used for linkedTeamIds.
     */
    fun getNewsChannelsForTeam(teamId: String, fromFinishDate: Timestamp, limit: Long?): Query {
        return db.getCollection("globalChannels")
            .whereEqualTo("type", "NewsChannel")
            .whereArrayContains("linkedTeamIds", teamId)
            .whereGreaterThan("createdDate", fromFinishDate)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .optionalLimit(limit)
    }

    /**
     * The top-level conversations collection, as used by observeUserConversations.
     */
    val conversations: CollectionReference
        get() = db.getCollection("conversations")

    /**
     * Collection groups/{groupId}/channels/{channelId}/messages.
     */
    fun getChannelMessages(groupId: String, channelId: String): CollectionReference {
        return getGroupChannelDocument(groupId, channelId).getCollection("messages")
    }

    /**
     * The second parameter is a channel id even though it is named conversationId; the path runs
     * through the group channel.
     */
    fun getChannelMessageDocument(groupId: String, conversationId: String, messageId: String): DocumentReference {
        return getChannelMessages(groupId, conversationId).getDocument(messageId)
    }

    /**
     * Image messages only, detected through the nested components.image.type field, oldest first.
     */
    fun getChannelImageMessages(groupId: String, channelId: String): Query {
        return getChannelMessages(groupId, channelId)
            .whereEqualTo("components.image.type", "image")
            .orderBy("createdDate", Query.Direction.ASCENDING)
    }

    /**
     * The same image filter and ordering, applied to a conversation.
     */
    fun getConversationImageMessages(conversationId: String): Query {
        return getConversationMessages(conversationId)
            .whereEqualTo("components.image.type", "image")
            .orderBy("createdDate", Query.Direction.ASCENDING)
    }

    /**
     * The ordering is newest first, so startAfter moves toward older messages and the endAt bound
     * is inclusive. With dates 10 down to 1, startAfter(8) and endAt(5) give 7, 6 and 5. Every
     * message whose date equals the start timestamp is skipped, not just one.
     */
    fun getChannelMessagesBetween(
        groupId: String,
        channelId: String,
        startAfterTimestamp: Timestamp,
        endAtTimestamp: Timestamp
    ): Query {
        return getChannelMessages(groupId, channelId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .startAfter(startAfterTimestamp)
            .endAt(endAtTimestamp)
    }

    /**
     * Runs from the newest message down to the given message, which is included. Cursoring on a
     * snapshot also lets Firestore separate messages that share its createdDate.
     */
    fun getChannelMessagesEndingAtSnapshot(groupId: String, channelId: String, messageSnapshot: DocumentSnapshot): Query {
        return getChannelMessages(groupId, channelId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .endAt(messageSnapshot)
    }

    /**
     * From the newest message down to endAtTimestamp, inclusive. With dates 10 down to 1 and
     * endAt(5), the result is 10 through 5.
     */
    fun getChannelMessagesEndingAt(groupId: String, channelId: String, endAtTimestamp: Timestamp): Query {
        return getChannelMessages(groupId, channelId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .endAt(endAtTimestamp)
    }

    /**
     * The newest limit messages. For example, limit 3 over dates 10 down to 1 gives 10, 9 and 8.
     */
    fun getChannelMessagesPage(groupId: String, channelId: String, limit: Long): Query {
        return getChannelMessages(groupId, channelId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .limit(limit)
    }

    /**
     * The next older page. Passing the last date of the previous page, for example 8 with limit 3,
     * gives 7, 6 and 5.
     */
    fun getChannelMessagesPageAfter(groupId: String, channelId: String, startAfterTimestamp: Timestamp, limit: Long): Query {
        return getChannelMessages(groupId, channelId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .startAfter(startAfterTimestamp)
            .limit(limit)
    }

    /**
     * The newest limit messages of a conversation.
     */
    fun getConversationMessagesPage(conversationId: String, limit: Long): Query {
        return getConversationMessages(conversationId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .limit(limit)
    }

    /**
     * The next older page of a conversation, starting strictly after startAfterTimestamp.
     */
    fun getConversationMessagesPageAfter(conversationId: String, startAfterTimestamp: Timestamp, limit: Long): Query {
        return getConversationMessages(conversationId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .startAfter(startAfterTimestamp)
            .limit(limit)
    }

    /**
     * Despite the name, this runs from the newest message down to endAtTimestamp, inclusive.
     */
    fun getConversationMessagesBefore(conversationId: String, endAtTimestamp: Timestamp): Query {
        return getConversationMessages(conversationId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .endAt(endAtTimestamp)
    }

    /**
     * Messages strictly older than startAfterTimestamp and down to endAtTimestamp inclusive, as in
     * getChannelMessagesBetween.
     */
    fun getConversationMessagesBetween(
        conversationId: String,
        startAfterTimestamp: Timestamp,
        endAtTimestamp: Timestamp
    ): Query {
        return getConversationMessages(conversationId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .startAfter(startAfterTimestamp)
            .endAt(endAtTimestamp)
    }

    /**
     * From the newest conversation message down to the given snapshot, which is included.
     */
    fun getConversationMessagesEndingAtSnapshot(conversationId: String, messageSnapshot: DocumentSnapshot): Query {
        return getConversationMessages(conversationId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .endAt(messageSnapshot)
    }

    /**
     * Per-user polls of one type and status that are linked to the team, newest first.
     */
    fun getUserPolls(userId: String, type: Poll.PollType, status: UserPoll.UserPollStatus, teamId: String, limit: Long?): Query {
        return db.getCollection("users").getDocument(userId).getCollection("polls")
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .whereEqualTo("pollType", type.name)
            .whereEqualTo("status", status.name)
            .whereArrayContains("linkedTeamIds", teamId)
            .optionalLimit(limit)
    }

    /**
     * A half-open window on startDate: later than fromStartDate, up to and including toStartDate.
     * A match starting exactly at fromStartDate is excluded.
     */
    fun getMatchesStartingBetween(fromStartDate: Timestamp, toStartDate: Timestamp): Query {
        return db.getCollection("matches")
            .whereGreaterThan("startDate", fromStartDate)
            .whereLessThanOrEqualTo("startDate", toStartDate)
    }

    /**
     * Path matches/{matchId}. The match channel helpers build on it.
     */
    fun getMatchDocument(matchId: String): DocumentReference {
        return db.getCollection("matches").getDocument(matchId)
    }

    fun getMatchesForTeams(
        teamIds: List<String>,
        newerThanTimestamp: Timestamp,
        olderThanTimestamp: Timestamp,
        limit: Long?
    ): Query {
        // Matches involving any of teamIds, with startDate inside both bounds inclusive and newest
        // first. newerThanTimestamp is the lower bound and olderThanTimestamp the upper.
        // array-contains-any has list limits like whereIn.
        return db.getCollection("matches")
            .whereArrayContainsAny("teamIds", teamIds)
            .whereGreaterThanOrEqualTo("startDate", newerThanTimestamp)
            .whereLessThanOrEqualTo("startDate", olderThanTimestamp)
            .orderBy("startDate", Query.Direction.DESCENDING)
            .optionalLimit(limit)
    }

    fun getMatchesForTeamsByState(
        teamIds: List<String>,
        limit: Long?
    ): Query {
        // Sorted by stateSortOrder, then by startDate, both ascending. Matches missing either
        // field are left out.
        return db.getCollection("matches")
            .whereArrayContainsAny("teamIds", teamIds)
            .orderBy("stateSortOrder", Query.Direction.ASCENDING)
            .orderBy("startDate", Query.Direction.ASCENDING)
            .optionalLimit(limit)
    }

    /**
     * Top-level sportsBooks collection.
     */
    val sportsBooksCollection: CollectionReference
        get() = db.getCollection("sportsBooks")

    /**
     * Path matches/{matchId}/matchChannels/{channelId}.
     */
    fun getMatchChannelDocument(matchId: String, channelId: String): DocumentReference {
        return getMatchDocument(matchId).getCollection("matchChannels").getDocument(channelId)
    }

    /**
     * Collection matches/{matchId}/matchChannels.
     */
    fun getMatchChannels(matchId: String): CollectionReference {
        return getMatchDocument(matchId).getCollection("matchChannels")
    }

    /**
     * Collection .../matchChannels/{channelId}/messages.
     */
    fun getMatchChannelMessages(matchId: String, channelId: String): CollectionReference {
        return getMatchChannelDocument(matchId, channelId).getCollection("messages")
    }

    /**
     * A single message in a match channel.
     */
    fun getMatchChannelMessageDocument(matchId: String, channelId: String, messageId: String): DocumentReference {
        return getMatchChannelMessages(matchId, channelId).getDocument(messageId)
    }

    /**
     * Image messages in a match channel, oldest first.
     */
    fun getMatchChannelImageMessages(matchId: String, channelId: String): Query {
        return getMatchChannelMessages(matchId, channelId)
            .whereEqualTo("components.image.type", "image")
            .orderBy("createdDate", Query.Direction.ASCENDING)
    }

    /**
     * Strictly older than the start timestamp, down to the end timestamp inclusive, as in the
     * group channel version.
     */
    fun getMatchChannelMessagesBetween(
        matchId: String,
        channelId: String,
        startAfterTimestamp: Timestamp,
        endAtTimestamp: Timestamp
    ): Query {
        return getMatchChannelMessages(matchId, channelId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .startAfter(startAfterTimestamp)
            .endAt(endAtTimestamp)
    }

    /**
     * From the newest message down to the given snapshot, which is included.
     */
    fun getMatchChannelMessagesEndingAtSnapshot(matchId: String, channelId: String, messageSnapshot: DocumentSnapshot): Query {
        return getMatchChannelMessages(matchId, channelId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .endAt(messageSnapshot)
    }

    /**
     * Unlike getChannelMessagesPage, this page always takes a cursor and returns the limit
     * messages strictly older than it.
     */
    fun getMatchChannelMessagesPage(matchId: String, channelId: String, startAfterTimestamp: Timestamp, limit: Long): Query {
        return getMatchChannelMessages(matchId, channelId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .startAfter(startAfterTimestamp)
            .limit(limit)
    }

    /**
     * From the newest message down to endAtTimestamp, inclusive.
     */
    fun getMatchChannelMessagesEndingAt(matchId: String, channelId: String, endAtTimestamp: Timestamp): Query {
        return getMatchChannelMessages(matchId, channelId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .endAt(endAtTimestamp)
    }

    /**
     * The newest limit messages of the match channel.
     */
    fun getMatchChannelLatestMessages(matchId: String, channelId: String, limit: Long): Query {
        return getMatchChannelMessages(matchId, channelId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .limit(limit)
    }

    /**
     * Collection groups/{groupId}/channels/{channelId}/notificationSubs.
     */
    fun getChannelNotificationSubscriptions(groupId: String, channelId: String): CollectionReference {
        return db.getCollection("groups").getDocument(groupId).getCollection("channels").getDocument(channelId).getCollection("notificationSubs")
    }

    /**
     * A collection-group query covers every notificationSubs subcollection in the database.
     * Because the path is not used, each subscription document has to carry its own groupId field
     * to be found.
     */
    fun getNotificationSubscriptionsForUser(groupId: String, userId: String): Query {
        return db.collectionGroup("notificationSubs")
            .whereEqualTo("groupId", groupId)
            .whereArrayContains("usersIds", userId)
    }

    /**
     * The 100 highest totalScore values, highest first. Participants without totalScore are left
     * out.
     */
    fun getTopFlickPicksParticipants(groupId: String, flickPicksId: String): Query {
        return getFlickPicksDocument(groupId, flickPicksId).getCollection("picksParticipants")
            .orderBy("totalScore", Query.Direction.DESCENDING)
            .limit(100)
    }

    /**
     * Every participant tied at exactly this totalScore.
     */
    fun getFlickPicksParticipantsByScore(groupId: String, flickPicksId: String, score: Float): Query {
        return getFlickPicksDocument(groupId, flickPicksId).getCollection("picksParticipants")
            .whereEqualTo("totalScore", score)
    }

    /**
     * Contests in the listed sports whose status is anything other than archived. A not-equal
     * filter also leaves out documents that have no status field.
     */
    fun getArchivedContestsBySport(sportTypes: List<String>): Query {
        return db.getCollection("globalContests")
            .whereIn("sportType", sportTypes)
            .whereNotEqualTo("status", Poll.PollState.archived.name)
    }

    /**
     * Path globalChannels/{channelId}.
     */
    fun getGlobalChannelDocument(channelId: String): DocumentReference {
        return db.getCollection("globalChannels").getDocument(channelId)
    }

    /**
     * Collection globalChannels/{channelId}/messages.
     */
    fun getGlobalChannelMessages(channelId: String): CollectionReference {
        return getGlobalChannelDocument(channelId).getCollection("messages")
    }

    /**
     * A single message in a global channel.
     */
    fun getGlobalChannelMessageDocument(channelId: String, messageId: String): DocumentReference {
        return getGlobalChannelMessages(channelId).getDocument(messageId)
    }

    /**
     * Image messages in a global channel, oldest first.
     */
    fun getGlobalChannelImageMessages(channelId: String): Query {
        return getGlobalChannelMessages(channelId)
            .whereEqualTo("components.image.type", "image")
            .orderBy("createdDate", Query.Direction.ASCENDING)
    }

    /**
     * Strictly older than the start timestamp, down to the end timestamp inclusive.
     */
    fun getGlobalChannelMessagesBetween(
        channelId: String,
        startAfterTimestamp: Timestamp,
        endAtTimestamp: Timestamp
    ): Query {
        return getGlobalChannelMessages(channelId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .startAfter(startAfterTimestamp)
            .endAt(endAtTimestamp)
    }

    /**
     * From the newest message down to the given snapshot, which is included.
     */
    fun getGlobalChannelMessagesEndingAtSnapshot(channelId: String, messageSnapshot: DocumentSnapshot): Query {
        return getGlobalChannelMessages(channelId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .endAt(messageSnapshot)
    }

    /**
     * From the newest message down to endAtTimestamp, inclusive.
     */
    fun getGlobalChannelMessagesEndingAt(channelId: String, endAtTimestamp: Timestamp): Query {
        return getGlobalChannelMessages(channelId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .endAt(endAtTimestamp)
    }

    /**
     * The limit messages strictly older than startAfterTimestamp.
     */
    fun getGlobalChannelMessagesPage(channelId: String, startAfterTimestamp: Timestamp, limit: Long): Query {
        return getGlobalChannelMessages(channelId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .startAfter(startAfterTimestamp)
            .limit(limit)
    }

    /**
     * The newest limit messages of the global channel.
     */
    fun getGlobalChannelLatestMessages(channelId: String, limit: Long): Query {
        return getGlobalChannelMessages(channelId)
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .limit(limit)
    }

    /**
     * Path users/{userId}/conversations/{conversationId}, the same index that getUserConversations
     * lists.
     */
    fun getUserConversationDocument(userId: String, conversationId: String): DocumentReference {
        return db.getCollection("users").getDocument(userId).getCollection("conversations").getDocument(conversationId)
    }

    /**
     * A live stream over the top-level conversations, not the per-user index. It holds those whose
     * usersIds contains the user and whose archived field is false, ordered by latest message,
     * newest first.
     */
    fun observeUserConversations(userId: String): Observable<QuerySnapshot> {
        return observeQuery(db.collection("conversations")
            .whereArrayContains("usersIds", userId)
            .whereEqualTo("archived", false)
            .orderBy("mostRecentMessage.createdDate", Query.Direction.DESCENDING))
    }

    /**
     * The endAt cursor applies to the rank value, so it covers ranks up to and including 100.
     * Every participant tied at rank 100 is included, so more than 100 documents can come back.
     */
    fun getContestRanking(pollId: String): Query {
        return db.getCollection("globalContests").getDocument(pollId).getCollection("contestParticipants")
            .orderBy("rank").endAt(100)
    }

    fun getContestParticipantsForFriends(
        friendIds: List<String>,
        contestId: String
    ): Query {
        // Participants of one contest whose id field is in friendIds. The same in-filter list
        // rules apply.
        return db.getCollection("globalContests").getDocument(contestId).getCollection("contestParticipants")
            .whereIn("id", friendIds)
    }

    /**
     * A collection-group query over every contestParticipants subcollection. Each document is
     * matched on its own contestId and id fields, so one user's entries from several contests come
     * back together.
     */
    fun getUserContestParticipations(contestIds: List<String>, userId: String): Query {
        return db.collectionGroup("contestParticipants")
            .whereIn("contestId", contestIds)
            .whereEqualTo("id", userId)
    }

    /**
     * Path globalContests/{pollId}/contestParticipants/{userId}.
     */
    fun getGlobalContestParticipantDocument(pollId: String, userId: String): DocumentReference {
        return db.getCollection("globalContests").getDocument(pollId).getCollection("contestParticipants").getDocument(userId)
    }

    /**
     * Path globalContests/{pollId}.
     */
    fun getGlobalContestDocument(pollId: String): DocumentReference {
        return db.getCollection("globalContests").getDocument(pollId)
    }

    /**
     * A live stream of groups whose visibility is public or trending, using observeQuery's
     * defaults.
     */
    fun getPublicTrendingGroups(): Observable<QuerySnapshot> {
        return observeQuery(db.getCollection("groups")
            .whereIn("visibility", listOf("public", "trending")))
    }
}
