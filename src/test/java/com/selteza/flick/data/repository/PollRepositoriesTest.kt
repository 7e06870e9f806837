/*
 * Exercises group quiz voting through PollRemoteRepository and global contest voting through
 * PollRepository against Firestore. Each poll document is seeded with a single question q1 that
 * has options a and b. Every vote call is awaited before anything is read back. Results are
 * checked both through the repositories' observe methods and straight from the raw documents with
 * the at helper. Ids carry a random suffix to keep runs apart.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.FlickApplication
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.features.common.CommonPlaceholderFactory
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

/** Group polls and quizzes (PollRemoteRepository) and global contests (PollRepository). */
@RunWith(RobolectricTestRunner::class)
class PollRepositoriesTest {
    private val dataSources = FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager()
    private val groupPolls = PollRemoteRepositoryFactory.create({ dataSources }, CommonPlaceholderFactory.getInstance(), PollQueryBuilderFactory.create { dataSources }).get()
    private val contests = PollRepositoryFactory.create({ dataSources }, CommonPlaceholderFactory.getInstance()).get()
    private val db = FirebaseFirestore.getInstance()
    private val id = UUID.randomUUID().toString()
    /**
     * Reads a nested field by dotted path, giving null when any step is missing.
     */
    private fun DocumentSnapshot.at(path: String): Any? = path.split('.').fold(data as Any?) { value, key -> (value as Map<*, *>?)?.get(key) }
    /**
     * Splits at the first slash, so groups/g/polls/p1 becomes collection groups and document path
     * g/polls/p1.
     */
    private fun doc(path: String) = db.collection(path.substringBefore('/')).document(path.substringAfter('/'))
    /**
     * Builds a questions map in which option a starts at the given vote count and b at zero.
     */
    private fun question(votes: Long) = mapOf("q1" to mapOf("id" to "q1", "options" to mapOf("a" to mapOf("votes" to votes), "b" to mapOf("votes" to 0L))))

    @Test
    fun aCompleteGroupQuizVoteCountsTheAnswerAndStoresParticipantAndScore() {
        dataSources.preferencesWrapper.setUserId("u1")
        // Option a starts at 2 votes and the poll at 0 total votes, so one vote should give 3 and
        // 1.
        doc("groups/g-$id/polls/p1").set(mapOf("id" to "p1", "type" to "quiz", "totalVotes" to 0L, "questions" to question(2)))
        // Before any vote, observing the participant yields a value with an empty questions map
        // rather than an error.
        assertEquals(emptyMap<String, Any>(), groupPolls.observeParticipant("p1", Poll.PollType.quiz, "u1", "g-$id").blockingFirst().questions)

        // After this vote, the user's poll copy is expected to read status complete, score 1 and
        // maximumScore 1.
        groupPolls.submitVote(Poll.PollType.quiz, "g-$id", "p1", "q1", "a", "u1", true, 1, 1).blockingAwait()

        val poll = groupPolls.observePoll("p1", Poll.PollType.quiz, "g-$id").blockingFirst()
        assertEquals(1, poll.totalVotes)
        // 2 seeded votes plus this one gives 3.
        assertEquals(3L, doc("groups/g-$id/polls/p1").get().result!!.at("questions.q1.options.a.votes"))
        assertEquals("a", groupPolls.observeParticipant("p1", Poll.PollType.quiz, "u1", "g-$id").blockingFirst().questions["q1"]!!.answerId)
        val userPoll = groupPolls.observeUserGroupPolls("g-$id").blockingFirst()
        // The per-user copy lives under users/u1/groups/{group}/polls/p1.
        assertEquals(listOf("complete", 1L, 1L), doc("users/u1/groups/g-$id/polls/p1").get().result!!.let { listOf(it.at("status"), it.at("score"), it.at("maximumScore")) })
        assertEquals(setOf("p1"), userPoll.keys)
    }

    @Test
    fun changingAContestAnswerMovesTheVoteWithoutCountingAnotherVoter() {
        // Contests sit in the top-level globalContests collection, not under a group, and both
        // options start at zero.
        doc("globalContests/c-$id").set(mapOf("id" to "c-$id", "type" to "predictions", "totalVotes" to 0L, "questions" to question(0)))

        contests.submitVote(Poll.PollType.predictions, "c-$id", "q1", "a", "u1", "Ann", "", isFirstVote = true).blockingAwait()
        // With isFirstVote false and previousAnswerId a, the vote moves: totalVotes stays at 1
        // while a goes from 1 to 0 and b from 0 to 1.
        contests.submitVote(Poll.PollType.predictions, "c-$id", "q1", "b", "u1", "Ann", "", isFirstVote = false, previousAnswerId = "a").blockingAwait()

        val contest = doc("globalContests/c-$id").get().result!!
        assertEquals(listOf(1L, 0L, 1L), listOf(contest.at("totalVotes"), contest.at("questions.q1.options.a.votes"), contest.at("questions.q1.options.b.votes")))
        val participant = contests.observePollParticipant("c-$id", "u1").blockingFirst()!!
        assertEquals("b", participant.questions["q1"]!!.answerId)
        // A user who never voted still gets a participant, with doesExist false.
        assertFalse(contests.observePollParticipant("c-$id", "u2").blockingFirst()!!.doesExist)
    }
}
