/*
 * Reads and writes polls for groups and teams through two channels. Firestore queries and
 * documents are fetched or observed through the wrapper, and the snapshot converter turns them
 * into Poll, UserPoll, PollParticipant or UserGroupPoll objects. Creating, editing, ending and
 * deleting polls go through the cloud function API instead. Each of those cloud calls first gets a
 * bearer token from the auth wrapper and is subscribed on the IO scheduler inside the flatMap.
 * Voting is the one method here that writes to Firestore directly, queuing several writes in one
 * batch with document paths built by PollQueryBuilder.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.apiobject.ApiCreatePoll
import com.selteza.flick.data.model.apiobject.ApiUpdatePoll
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollParticipant
import com.selteza.flick.data.model.entities.PollParticipantQuestion
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.data.model.entities.UserGroupPoll
import com.selteza.flick.data.model.entities.UserPoll
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import com.selteza.flick.util.runIfNonNull2
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar

/**
 * Keeps no mutable state of its own, so each method builds a fresh query, batch or request on
 * every call.
 */
class PollRemoteRepository(
    val dataManager: DataSources,
    private val firestoreSnapshotConverter: FirestoreSnapshotConverter,
    private val pollFirestoreReferences: PollQueryBuilder
) {

    /**
     * All four collaborators are read from dataManager once, when the repository is constructed.
     */
    private val firestoreWrapper = dataManager.firestoreWrapper
    private val authWrapper = dataManager.authWrapper
    private val userSession = dataManager.preferencesWrapper
    private val cloudFunctionApi = dataManager.cloudFunctionApi

    fun listTeamPolls(
        pollType: Poll.PollType,
        teamId: String
    ): io.reactivex.Observable<List<Poll>> {
        // Each snapshot the query emits is converted into a full list of polls, so subscribers
        // receive the whole current result set on every emission.
        return firestoreWrapper
            .observeQuery(
                firestoreWrapper.getPollsByTypeAndTeam(pollType, teamId)
            )
            .map { snapshot ->
                firestoreSnapshotConverter.deserializeSnapshot<Poll>(snapshot)
            }
    }

    fun listGroupPolls(
        groupId: String
    ): io.reactivex.Observable<List<Poll>> {
        // Uses the same snapshot-to-list mapping as listTeamPolls, but the query is built from the
        // group id alone.
        return firestoreWrapper
            .observeQuery(firestoreWrapper.getGroupPolls(groupId))
            .map { snapshot ->
                firestoreSnapshotConverter.deserializeSnapshot<Poll>(snapshot)
            }
    }

    /**
     * Listens to a group's polls of the given type, queried with a cutoff two months before now.
     */
    fun listRecentPolls(
        groupId: String,
        pollType: Poll.PollType
    ): io.reactivex.Observable<List<Poll>> {
        // The cutoff is computed once, when this method is called, so a long-lived subscription
        // keeps that cutoff rather than sliding forward. Calendar clamps the day of month if the
        // target month is shorter.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -2)
        val cutoffDate = calendar.time
        return firestoreWrapper
            .observeQuery(firestoreWrapper.getGroupPollsByTypeBefore(groupId, pollType, Timestamp(cutoffDate)))
            .map { snapshot ->
                firestoreSnapshotConverter.deserializeSnapshot<Poll>(snapshot)
            }
    }

    fun listUserPolls(
        userId: String,
        type: Poll.PollType,
        status: UserPoll.UserPollStatus,
        teamId: String,
        endMillis: Long?
    ): io.reactivex.Observable<List<UserPoll>> {
        // endMillis is nullable and goes straight to the wrapper's query builder, which decides
        // how a missing bound is handled.
        return firestoreWrapper
            .observeQuery(firestoreWrapper.getUserPolls(userId, type, status, teamId, endMillis))
            .map { snapshot ->
                firestoreSnapshotConverter.deserializeSnapshot<UserPoll>(snapshot)
            }
    }

    fun createPoll(
        groupId: String,
        title: String,
        questions: List<PollQuestion>,
        pollType: Poll.PollType = Poll.PollType.poll
    ): io.reactivex.Single<ApiCreatePoll.Response> {
        // Questions are converted eagerly when createPoll is called, before any token is
        // requested, and the list is presized to the question count.
        val apiQuestions = ArrayList<ApiCreatePoll.ApiPollQuestion>(questions.size)

        // Plain polls send only text and options, while every other type also sends an answer. For
        // example, options ["Red", "Blue"] send "Red" as the answer.
        when (pollType) {
            Poll.PollType.poll -> {
                questions.forEach { q ->
                    apiQuestions.add(
                        ApiCreatePoll.ApiPollQuestion(
                            q.text,
                            q.optionsString
                        )
                    )
                }
            }

            else -> {
                // Calling first() on an empty options list throws NoSuchElementException, so this
                // throws before any Single is returned.
                questions.forEach { q ->
                    // The answer sent with the question is taken from its options
                    val answer = q.optionsString.first()
                    apiQuestions.add(
                        ApiCreatePoll.ApiPollQuestion(
                            q.text,
                            q.optionsString,
                            answer
                        )
                    )
                }
            }
        }

        // The token Single runs first, and the cloud request is built only once a token arrives.
        // If getting the token fails, the Single ends with that error and no request is sent. The
        // poll type is sent as its enum name.
        return authWrapper.bearerToken()
            .flatMap { bearerToken ->
                cloudFunctionApi.createPoll(
                    bearerToken,
                    groupId,
                    ApiCreatePoll.Request(
                        title,
                        apiQuestions,
                        pollType.name
                    )
                ).subscribeOn(Schedulers.io())
            }
    }

    fun getPoll(
        pollId: String,
        pollType: Poll.PollType,
        teamId: String?
    ): io.reactivex.Single<Poll> {
        // Makes a one-shot read of the same document path that observePoll watches, built from the
        // id, the type and the optional team id.
        return firestoreWrapper.getDocument(pollFirestoreReferences.buildPollDocumentQuery(pollId, pollType, teamId))
            .map { firestoreSnapshotConverter.deserializeSnapshot<Poll>(it) }
    }

    fun observePoll(
        pollId: String,
        pollType: Poll.PollType,
        teamId: String?
    ): io.reactivex.Observable<Poll> {
        return firestoreWrapper
            .observeDocument(pollFirestoreReferences.buildPollDocumentQuery(pollId, pollType, teamId))
            .map { firestoreSnapshotConverter.deserializeSnapshot<Poll>(it) }
    }

    fun endPoll(groupId: String, pollId: String): Completable {
        // Ending a poll is an update whose request carries only the state field, set to ended.
        return authWrapper.bearerToken()
            .flatMapCompletable { bearerToken ->
                cloudFunctionApi.updatePoll(
                    bearerToken,
                    groupId,
                    pollId,
                    ApiUpdatePoll.Request(state = Poll.PollState.ended)
                )
                .subscribeOn(Schedulers.io())
            }
    }

    fun editPollQuestion(
        groupId: String,
        pollId: String,
        questionId: String,
        questionTitle: String,
        answers: List<String>,
        answer: String? = null
    ): Completable {
        // answer defaults to null, so callers can leave it out. The question object is built
        // before the token is requested.
        val question = ApiCreatePoll.ApiPollQuestion(
            questionTitle,
            answers,
            answer
        )
        return authWrapper.bearerToken()
            .flatMapCompletable { bearerToken ->
                cloudFunctionApi.editPollQuestion(
                    bearerToken,
                    groupId,
                    pollId,
                    questionId,
                    question
                ).subscribeOn(Schedulers.io())
            }
    }

    fun deletePoll(groupId: String, pollId: String): Completable {
        return authWrapper.bearerToken()
            .flatMapCompletable { bearerToken ->
                cloudFunctionApi.deletePoll(
                    bearerToken,
                    groupId,
                    pollId
                ).subscribeOn(Schedulers.io())
            }
    }

    fun submitVote(
        pollType: Poll.PollType,
        groupId: String?,
        pollId: String,
        questionId: String,
        answerId: String,
        userId: String,
        isComplete: Boolean,
        score: Int?,
        maximumScore: Int?
    ): Completable {
        // Every write below goes into this one batch and reaches Firestore only when commitBatch
        // runs at the end.
        val batch = firestoreWrapper.newWriteBatch()
        val userName = userSession.userName

        // Maintain a tally of answers
        val pollTallyQuestions: MutableMap<String, Any> = mutableMapOf(
            "questions.$questionId.options.$answerId.votes"
                    to FieldValue.increment(1)
        )
        // A vote for question q1 with answer a2 increments questions.q1.options.a2.votes by 1 on
        // every call. totalVotes and the most-recent-participant fields change only when
        // isComplete is true.
        if (isComplete) {
            pollTallyQuestions["totalVotes"] = FieldValue.increment(1)
            pollTallyQuestions["lastUpdatedDate"] = FieldValue.serverTimestamp()
            pollTallyQuestions["mostRecentParticipant"] = mapOf(
                "id" to userId,
                "name" to userName,
                "date" to FieldValue.serverTimestamp()
            )
        }
        val pollParticipantRef = pollFirestoreReferences.buildPollDocumentQuery(pollId, pollType, groupId)
        // Unlike set, update needs the poll document to already exist. The dotted keys change
        // nested fields without replacing the whole questions map.
        batch.update(pollParticipantRef, pollTallyQuestions)

        val participantQuestions = PollParticipantQuestion(questionId, answerId = answerId)
        // This map is merged into the participant document, so answering another question adds a
        // new entry under questions rather than replacing earlier answers. createdDate is
        // rewritten with the server time on every vote.
        val participant: Map<String, Any?> = mutableMapOf(
            "id" to userId,
            "pollType" to pollType,
            "createdDate" to FieldValue.serverTimestamp(),
            "questions" to mapOf(
                questionId to participantQuestions.toFirebaseWriteMap()
            )
        )
        val pollQuery = pollFirestoreReferences.buildPollQuery(pollId, pollType, userId, groupId)
        batch.set(pollQuery, participant, SetOptions.merge())


        // Predictions polls get no user status document. Every other type records a status:
        // complete when isComplete is true, otherwise incomplete when there is no groupId and
        // viewed for a group vote.
        if (pollType != Poll.PollType.predictions) {
            val status = if (isComplete) UserGroupPoll.UserGroupPollStatus.complete.name else {
                if (groupId == null) UserPoll.UserPollStatus.incomplete.name
                else UserGroupPoll.UserGroupPollStatus.viewed.name
            }
            val userPollMap = mutableMapOf<String, Any?>(
                "id" to pollId,
                "status" to status
            )
            // The block sets both score fields together, so the map never carries one without the
            // other.
            runIfNonNull2(score, maximumScore) { scoreValue, maximumScoreValue ->
                userPollMap["score"] = scoreValue
                userPollMap["maximumScore"] = maximumScoreValue
            }
            val userPollQuery = pollFirestoreReferences.buildUserVoteQuery(pollId, userId, groupId)
            val setMerge = SetOptions.merge()
            batch.set(userPollQuery, userPollMap, setMerge)
        }

        return firestoreWrapper.commitBatch(batch)
    }

    fun observeParticipant(
        pollId: String,
        pollType: Poll.PollType,
        userId: String,
        groupId: String?
    ): io.reactivex.Observable<PollParticipant> {
        // emitMissing lets an absent participant document through, and the map turns it into an
        // empty PollParticipant. A user who has not voted yet therefore still receives a value.
        return firestoreWrapper
            .observeDocument(
                pollFirestoreReferences.buildPollQuery(pollId, pollType, userId, groupId),
                includeMetadataChanges = true, emitMissing = true
            )
            .map { documentSnapshot ->
                if (documentSnapshot.exists()) {
                    firestoreSnapshotConverter.deserializeSnapshot<PollParticipant>(
                        documentSnapshot
                    )
                } else PollParticipant()
            }
    }

    fun observeUserGroupPolls(groupId: String): io.reactivex.Observable<Map<String, UserGroupPoll>> {
        // The user id is read from the session once, when this method is called, not on each
        // emission.
        val registration = firestoreWrapper.observeQuery(
            firestoreWrapper.getUserGroupPolls(userSession.userId,
            groupId)
        )
        return registration.map { snapshot ->
            val pollList = firestoreSnapshotConverter.deserializeSnapshot<UserGroupPoll>(
                snapshot
            )
            // Results are keyed by poll id. If two documents share an id, toMap keeps the later
            // one.
            pollList.map { userPoll ->
                Pair(
                    userPoll.id,
                    userPoll
                )
            }.toMap()
        }
    }

}
