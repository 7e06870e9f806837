/*
 * Checks that, while a contest is active, editing a global prediction moves the participant's vote
 * from one option to another, and that once the contest has ended a closed dialog shows instead of
 * the edit list. The test seeds a contest document and a participant document under a random
 * contest id. It then builds the presenter over a PollRepository and attaches a view made by a
 * dynamic proxy, which answers the id getters and records every other call in `calls`. Assertions
 * read both the recorded view calls and the stored documents. setUp swaps the Rx io and main
 * schedulers for trampoline so the presenter's work finishes inside each call, and tearDown
 * restores them.
 */
package com.selteza.flick.features.poll.editglobalpredictions

import com.selteza.flick.FlickApplication
import com.selteza.flick.data.repository.PollRepository
import com.selteza.flick.features.common.CommonPlaceholderFactory
import com.selteza.flick.features.poll.editglobalpredictions.adapter.EditGlobalPredictionQuestionEntity
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.util.UUID

/** Editing global predictions: answers stay editable while the contest is active, then close. */
@RunWith(RobolectricTestRunner::class)
class EditGlobalPredictionsPresenterTest {
    /**
     * setUp stores "u1" as the user id here, so the presenter acts for the participant that seed
     * writes.
     */
    private val dataSources = FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager()
    private val db = FirebaseFirestore.getInstance()
    /**
     * A fresh id per run keeps these documents apart from any others in the same Firestore
     * instance.
     */
    private val contestId = "c-" + UUID.randomUUID()
    /**
     * Holds the name and arguments of every unanswered view call, in call order, so later checks
     * can pick the first, last or any matching call.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    /**
     * Only the id getters are answered, so the presenter loads the seeded contest with no group or
     * team. Any other method is recorded and returns null, which only suits view methods that
     * return an object or nothing.
     */
    private fun view() = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EditGlobalPredictionsMvpView::class.java)) { _, method, args ->
        when (method.name) {
            "getPollId" -> contestId
            "getSportType" -> "soccer"
            "getGroupId", "getTeamId" -> null
            else -> { calls += method.name to args.orEmpty().toList(); null }
        }
    } as EditGlobalPredictionsMvpView

    /**
     * Walks a dotted path through nested maps, so "questions.0.options.1.votes" reads
     * data["questions"]["0"]["options"]["1"]["votes"]. A missing key gives null, while a non-map
     * value partway along throws ClassCastException.
     */
    private fun DocumentSnapshot.at(path: String): Any? = path.split('.').fold(data as Any?) { value, key -> (value as Map<*, *>?)?.get(key) }

    /**
     * Returns id to option map, so mapOf(option("0", 1), option("1", 0)) keys the options by the
     * same ids the paths use.
     */
    private fun option(id: String, votes: Long) = id to mapOf("id" to id, "text" to "option $id", "votes" to votes, "points" to 5.0)

    /**
     * Writes one question whose option "0" holds the only vote (totalVotes 1) and a participant
     * "u1" who answered "0", so the counts and the answer agree. set replaces the whole document,
     * so a later call resets votes and status.
     */
    private fun seed(status: String) {
        db.collection("globalContests").document(contestId).set(mapOf("id" to contestId, "type" to "predictions", "status" to status,
            "totalVotes" to 1L, "questions" to mapOf("0" to mapOf("id" to "0", "text" to "Who wins?", "options" to mapOf(option("0", 1), option("1", 0))))))
        db.collection("globalContests").document(contestId).collection("contestParticipants").document("u1")
            .set(mapOf("id" to "u1", "questions" to mapOf("0" to mapOf("id" to "0", "answerId" to "0"))))
    }

    @Before
    fun setUp() {
        // Trampoline runs each scheduled task at once on the calling thread, so view calls are
        // recorded before the next line runs.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        dataSources.preferencesWrapper.setUserId("u1")
    }

    @After
    fun tearDown() {
        // Resetting keeps the swapped schedulers from leaking into other test classes.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun anActiveContestMovesTheEditedAnswerAndAClosedOneOffersNoEditing() {
        seed("active")
        val presenter = EditGlobalPredictionsPresenter(PollRepository(dataSources, CommonPlaceholderFactory.getInstance().get()))
        presenter.attachView(view())

        // The list mixes row types; single() also asserts that exactly one question row exists.
        @Suppress("UNCHECKED_CAST")
        val row = (calls.first { it.first == "displayEditEntities" }.second[0] as List<Any>)
            .filterIsInstance<EditGlobalPredictionQuestionEntity>().single()
        assertEquals("option 0", row.participantAnswerText)
        // Starts the edit through the row's own click handler, as the screen would, before an
        // option is chosen.
        row.onClickEditQuestion()
        assertTrue(calls.any { it.first == "goToEditQuestion" })

        presenter.onOptionSelected("1")

        // The result is read at once without waiting on the task, so the check relies on the read
        // having already completed.
        val contest = db.collection("globalContests").document(contestId).get().result!!
        // The vote moves rather than adds: option 0 goes 1 → 0, option 1 goes 0 → 1, and
        // totalVotes stays 1.
        assertEquals(listOf(0L, 1L, 1L), listOf(contest.at("questions.0.options.0.votes"), contest.at("questions.0.options.1.votes"), contest.at("totalVotes")))
        val participant = db.collection("globalContests").document(contestId).collection("contestParticipants").document("u1").get().result!!
        assertEquals("1", participant.at("questions.0.answerId"))
        assertTrue(calls.any { it.first == "returnToQuestionsList" })

        // the list now holds the new answer, so a second edit moves the vote back from it
        @Suppress("UNCHECKED_CAST")
        val edited = (calls.last { it.first == "displayEditEntities" }.second[0] as List<Any>)
            .filterIsInstance<EditGlobalPredictionQuestionEntity>().single()
        assertEquals("option 1", edited.participantAnswerText)
        edited.onClickEditQuestion()
        presenter.onOptionSelected("0")
        val back = db.collection("globalContests").document(contestId).get().result!!
        // Moving back restores option 0 to 1 and option 1 to 0, with the total still 1.
        assertEquals(listOf(1L, 0L, 1L), listOf(back.at("questions.0.options.0.votes"), back.at("questions.0.options.1.votes"), back.at("totalVotes")))

        // Clearing means the closed-contest checks see only calls made from here on.
        calls.clear()
        // Overwrites the same contest with status "ended", which also resets its votes.
        seed("ended")
        EditGlobalPredictionsPresenter(PollRepository(dataSources, CommonPlaceholderFactory.getInstance().get())).attachView(view())
        assertTrue(calls.any { it.first == "displayContestClosedDialog" })
        assertTrue(calls.none { it.first == "displayEditEntities" })
    }
}
