/*
 * Reads and writes poll data in Firestore through the wrapper from DataSources, turning snapshots
 * into entities with the converter. Each observe method returns an RxJava stream that emits again
 * on every snapshot. observePollsBySports first watches polls, then watches the session user's
 * participant records for those polls and copies score and completion state onto each poll.
 * Lookups by a list of ids are split into chunks of ten, each chunk is watched separately, and the
 * chunks are joined with combineLatest and flattened. submitVote writes the vote counts and the
 * participant record in one batch.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.entities.Friend
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollParticipant
import com.selteza.flick.data.model.entities.PollParticipantQuestion
import com.selteza.flick.data.model.entities.UserGroupPoll
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import com.selteza.flick.datetime.listen
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class PollRepository(
    val dataManager: DataSources,
    private val firestoreSnapshotConverter: FirestoreSnapshotConverter,
) {
    private val firestoreWrapper = dataManager.firestoreWrapper
    /**
     * userSession.userId is read when a stream is built, or, inside switchMap, on each poll
     * emission, not once per repository.
     */
    private val userSession = dataManager.preferencesWrapper

    /**
     * Pairs each poll with the first participant whose contestId equals poll.id and returns
     * copies; without a match, isCompleted and the incomplete flag are false and score and points
     * are null. Example: a closed poll with 3 questions and a record with 2 answers and no score
     * gives isCompleted false and userEntryIncompleteOnContestClose true; with the poll still
     * active, both are false.
     */
    private fun attachParticipants(
        polls: List<Poll>,
        participants: List<PollParticipant>,
    ): List<Poll> =
        polls.map { poll ->
            val matchingParticipant = participants.find { it.contestId == poll.id }
            // A record answering as many questions as the poll has counts as complete even without
            // a score; otherwise only a non-null score does. A null questions list never matches
            // the size.
            val isResultCalculated =
                if (matchingParticipant != null && poll.questions.size == matchingParticipant.questions?.size) {
                    true
                } else {
                    matchingParticipant?.score != null
                }
            // Flags an entry that is partly answered once the poll is no longer active; a fully
            // answered entry is never flagged.
            val shouldCountQuestions =
                if (matchingParticipant != null && poll.questions.size == matchingParticipant.questions?.size) {
                    false
                } else {
                    (matchingParticipant?.questions?.size ?: 0) > 0 && poll.status != Poll.PollState.active
                }

            poll.copy(
                isCompleted = isResultCalculated,
                userEntryIncompleteOnContestClose = shouldCountQuestions,
                score = matchingParticipant?.score,
                points = matchingParticipant?.points,
            )
        }

    /**
     * Returns one merged list of the user's participant records for the given poll ids. Example:
     * 23 ids make chunks of 10, 10 and 3, so three queries run.
     */
    private fun fetchParticipantsForPolls(
        ids: List<String>,
        userId: String,
    ): Observable<List<PollParticipant>> =
        if (ids.isEmpty()) {
            // Handled up front so callers still get one empty list; combineLatest over zero
            // sources would emit no list.
            Observable.just(emptyList())
        } else {
            // Query in chunks of ten ids and merge the results.
            val chunks = ids.chunked(10)
            // combineLatest emits only after every chunk query has emitted once, then again
            // whenever any chunk changes.
            Observable
                .combineLatest(
                    chunks.map { chunk ->
                        firestoreWrapper
                            .observeQuery(
                                firestoreWrapper.getUserContestParticipations(
                                    chunk,
                                    userId,
                                ),
                            ).map { firestoreSnapshotConverter.deserializeSnapshot<PollParticipant>(it) }
                    },
                    PollResultCombiner<List<PollParticipant>, List<List<PollParticipant>>>(),
                ).subscribeOn(Schedulers.computation())
                .map(PollParticipantFlattener)
        }

    /**
     * Adds two writes to one batch and returns the result of committing it. Firestore applies a
     * batch as a whole, so the counts and the participant record are written together or not at
     * all. Example: switching from A to B with isFirstVote false gives A -1 and B +1, and
     * totalVotes is unchanged.
     */
    fun submitVote(
        pollType: Poll.PollType,
        pollId: String,
        questionId: String,
        answerId: String,
        userId: String,
        userName: String,
        userAvatarURL: String,
        isFirstVote: Boolean,
        isAdditionalVote: Boolean = false,
        previousAnswerId: String? = null,
    ): io.reactivex.Completable {
        val batch = firestoreWrapper.newWriteBatch()

        // Update vote counts on the contest document.
        val contestUpdates: MutableMap<String, Any?> =
            mutableMapOf(
                "questions.$questionId.options.$answerId.votes" to FieldValue.increment(1),
            )
        // If changing vote, decrement the previous option
        if (previousAnswerId != null) {
            contestUpdates["questions.$questionId.options.$previousAnswerId.votes"] = FieldValue.increment(-1)
        }
        // Only a first vote raises totalVotes and replaces mostRecentParticipant, whose date is
        // set by the server.
        if (isFirstVote) {
            contestUpdates["totalVotes"] = FieldValue.increment(1)
            contestUpdates["mostRecentParticipant"] =
                mapOf(
                    "id" to userId,
                    "name" to userName,
                    "date" to FieldValue.serverTimestamp(),
                )
        }
        // A Firestore update needs the contest document to exist; if it does not, the whole batch
        // fails.
        batch.update(
            firestoreWrapper.getGlobalContestDocument(pollId),
            contestUpdates,
        )

        // Create or merge the participant record for this user + contest.
        val participantQuestion =
            PollParticipantQuestion(
                id = questionId,
                answerId = answerId,
            )
        // Merge creates the record if it is missing. Otherwise it merges the given fields, and the
        // questions map merges by questionId, so answers stored under other question ids are kept.
        batch.set(
            firestoreWrapper.getGlobalContestParticipantDocument(pollId, userId),
            mapOf(
                "id" to userId,
                "contestId" to pollId,
                "pollType" to pollType,
                "createdDate" to FieldValue.serverTimestamp(),
                "name" to userName,
                "avatarURL" to userAvatarURL,
                "questions" to mapOf(questionId to participantQuestion.toFirebaseWriteMap()),
                "status" to
                    when {
                        // The status is stored as the enum's name string: complete for a first or
                        // additional vote, viewed otherwise.
                        isFirstVote || isAdditionalVote -> UserGroupPoll.UserGroupPollStatus.complete
                        else -> UserGroupPoll.UserGroupPollStatus.viewed
                    }.name,
            ),
            SetOptions.merge(),
        )

        return firestoreWrapper.commitBatch(batch)
    }

    fun observePoll(pollId: String): Observable<Poll?> =
        firestoreWrapper
            .observeDocument(
                firestoreWrapper.getGlobalContestDocument(pollId),
            ).map { firestoreSnapshotConverter.deserializeSnapshot<Poll>(it) }

    /**
     * emitMissing = true lets snapshots of an absent document reach the map below instead of being
     * dropped.
     */
    fun observePollParticipant(
        pollId: String,
        userId: String,
    ): Observable<PollParticipant?> =
        firestoreWrapper
            .observeDocument(
                firestoreWrapper.getGlobalContestParticipantDocument(
                    pollId,
                    userId,
                ),
                emitMissing = true,
            ).map {
                // A missing document becomes a participant with doesExist = false rather than null,
                // so "no record yet" can be told apart from a record.
                if (it.exists()) {
                    firestoreSnapshotConverter.deserializeSnapshot<PollParticipant>(it)
                } else {
                    PollParticipant(doesExist = false)
                }
            }

    /**
     * Emits the polls for the given sports with the session user's results attached.
     */
    fun observePollsBySports(sportTypes: List<String>): Observable<List<Poll>> {
        // An empty sport list yields one empty list without querying.
        if (sportTypes.isEmpty()) return Observable.just(emptyList())

        // switchMap drops the participant stream for an older poll list, so results are only ever
        // attached to the latest polls.
        return firestoreWrapper
            .observeQuery(
                firestoreWrapper.getArchivedContestsBySport(sportTypes),
            ).map { firestoreSnapshotConverter.deserializeSnapshot<Poll>(it) }
            .switchMap { polls ->
                val ids = polls.map { it.id }
                fetchParticipantsForPolls(ids, userSession.userId)
                    .map { participants -> attachParticipants(polls, participants) }
            }
    }

    /**
     * Emits the participant list produced by the ranking query for the poll, in whatever order
     * that query returns.
     */
    fun observePollParticipants(pollId: String): Observable<List<PollParticipant>> =
        firestoreWrapper
            .observeQuery(
                firestoreWrapper.getContestRanking(pollId),
            ).map { firestoreSnapshotConverter.deserializeSnapshot<PollParticipant>(it) }

    /**
     * Watches the friend collection of the session user.
     */
    fun observeFriends(): Observable<List<Friend>> =
        firestoreWrapper
            .observeCollection(
                firestoreWrapper.getUserFriends(userSession.userId),
            ).map { firestoreSnapshotConverter.deserializeSnapshot<Friend>(it) }

    fun observeFriend(friendId: String): Observable<Friend?> =
        firestoreWrapper
            .observeDocument(
                firestoreWrapper.getUserFriendDocument(userSession.userId, friendId),
            ).map { firestoreSnapshotConverter.deserializeSnapshot<Friend>(it) }

    /**
     * Uses the same chunk-of-ten pattern as fetchParticipantsForPolls, but builds each chunk
     * stream through the listen() extension.
     */
    fun observeFriendParticipants(
        friendIds: List<String>,
        contestId: String,
    ): Observable<List<PollParticipant>> =
        if (friendIds.isEmpty()) {
            // An empty id list gives one empty list at once instead of a combineLatest with no
            // sources.
            Observable.just(emptyList())
        } else {
            // Query in chunks of ten ids and merge the results.
            val chunks = friendIds.chunked(10)
            Observable
                .combineLatest(
                    chunks.map { chunk ->
                        firestoreWrapper
                            .getContestParticipantsForFriends(chunk, contestId)
                            .listen()
                            .map { firestoreSnapshotConverter.deserializeSnapshot<PollParticipant>(it) }
                    },
                    ParticipantResultCombiner<List<PollParticipant>, List<List<PollParticipant>>>(),
                ).subscribeOn(Schedulers.computation())
                .map(ParticipantListFlattener)
        }

    /**
     * Turns the array of latest chunk values from combineLatest into a list. The casts are
     * unchecked; the element types come from the mapped chunk streams.
     */
    private class PollResultCombiner<T : Any, R> : Function<Array<Any>, R> {
        override fun apply(it: Array<Any>): R {
            @Suppress("UNCHECKED_CAST")
            return it.toList().map { value -> value as T } as R
        }
    }

    private class ParticipantResultCombiner<T : Any, R> : Function<Array<Any>, R> {
        override fun apply(it: Array<Any>): R {
            @Suppress("UNCHECKED_CAST")
            return it.toList().map { value -> value as T } as R
        }
    }

    /**
     * Flattening keeps chunk order, so records appear in the order of their id chunks.
     */
    private object PollParticipantFlattener : Function<List<List<PollParticipant>>, List<PollParticipant>> {
        override fun apply(it: List<List<PollParticipant>>): List<PollParticipant> = it.flatten()
    }

    private object ParticipantListFlattener : Function<List<List<PollParticipant>>, List<PollParticipant>> {
        override fun apply(it: List<List<PollParticipant>>): List<PollParticipant> = it.flatten()
    }
}
