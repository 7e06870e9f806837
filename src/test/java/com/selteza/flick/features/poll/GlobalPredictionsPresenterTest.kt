/*
 * Drives GlobalPredictionsPresenter against contest documents written to Firestore in the test. A
 * java.lang.reflect.Proxy implements GlobalPredictionsMvpView: it answers the presenter's getters
 * with fixed values and records every other call with its arguments. Setup moves io and
 * main-thread Rx work onto the trampoline scheduler, so the presenter's chains finish before the
 * next line runs, and teardown resets both plugins. The one test seeds a two-question contest
 * whose user has already answered the first question. It checks the slides and recorded calls,
 * answers the second question, and reads the stored documents back.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.FlickApplication
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.PollRepository
import com.selteza.flick.data.repository.SportsBookRepository
import com.selteza.flick.features.common.CommonPlaceholderFactory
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

/** The legacy global contest: slides up to the first open question, and the last answer completes the entry. */
@RunWith(RobolectricTestRunner::class)
class GlobalPredictionsPresenterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dataSources = FlickApplication[app].component.dataManager()
    private val converter = CommonPlaceholderFactory.getInstance().get()
    private val db = FirebaseFirestore.getInstance()
    /**
     * A random id per test instance keeps documents written by other runs out of this contest.
     */
    private val contestId = "c-" + UUID.randomUUID()
    /**
     * Holds the name and argument list of each view method the proxy does not answer, in call
     * order. Assertions pick the first or last entry with a given name.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    /**
     * Getters return fixed values and getString resolves through the app's resources. Every other
     * method is recorded and returns null.
     */
    private fun view() = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GlobalPredictionsMvpView::class.java)) { _, method, args ->
        when (method.name) {
            "getPollId" -> contestId
            "getSportType" -> "soccer"
            "getType" -> "predictions"
            "getGroupId", "getTeamId" -> null
            "isDisplayingSportsbookSelect" -> false
            "getString" -> app.getString(args[0] as Int)
            else -> { calls += method.name to args.orEmpty().toList(); null }
        }
    } as GlobalPredictionsMvpView

    /**
     * Walks a dotted path through nested maps. For example, "questions.1.options.1.votes" reads
     * data["questions"]["1"]["options"]["1"]["votes"]. A missing key yields null for that step and
     * every later one.
     */
    private fun DocumentSnapshot.at(path: String): Any? = path.split('.').fold(data as Any?) { value, key -> (value as Map<*, *>?)?.get(key) }

    /**
     * Returns the pair id to question map, so two calls can go straight into mapOf. Option "0"
     * starts with one vote and option "1" with none.
     */
    private fun question(id: String) = id to mapOf("id" to id, "text" to "Question $id",
        "options" to mapOf("0" to mapOf("id" to "0", "votes" to 1L), "1" to mapOf("id" to "1", "votes" to 0L)))

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // User u1 matches the participant document seeded below, and the name Ann is expected to
        // be copied onto that document once the entry completes.
        dataSources.preferencesWrapper.setUserId("u1")
        dataSources.preferencesWrapper.setUserName("Ann")
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun slidesStopAtTheFirstOpenQuestionAndTheLastAnswerCompletesTheEntry() {
        val contest = db.collection("globalContests").document(contestId)
        contest.set(mapOf("id" to contestId, "type" to "predictions", "status" to "active", "totalVotes" to 0L,
            "questions" to mapOf(question("0"), question("1"))))
        // Question 0 is already answered, so question 1 is the first open one.
        contest.collection("contestParticipants").document("u1")
            .set(mapOf("id" to "u1", "questions" to mapOf("0" to mapOf("id" to "0", "answerId" to "0"))))
        val presenter = GlobalPredictionsPresenter(PollRepository(dataSources, converter), SportsBookRepository(dataSources, converter),
            FriendUserRepository(dataSources, converter), UserGroupRepository(dataSources, converter))
        presenter.attachView(view())

        val slides = presenter.slides!!.map { it as QuestionSlideEntity }
        assertEquals(listOf(true, false), slides.map { it.showResults })
        // The presenter opens the slides at index 1, the first unanswered question.
        assertEquals(listOf<Any?>(1), calls.first { it.first == "initialiseQuestionSlides" }.second)

        presenter.setCurrentQuestionIndex(1)
        // The index is zero-based but shown one-based: index 1 of two questions reads "Question 2
        // of 2".
        assertEquals(listOf<Any?>("Question 2 of 2"), calls.last { it.first == "showPollQuestionNumber" }.second)
        presenter.submitAnswer(1)

        val doc = contest.get().result!!
        // Option 1 of question 1 goes from 0 to 1 vote, and totalVotes goes from 0 to 1.
        assertEquals(listOf(1L, 1L), listOf(doc.at("questions.1.options.1.votes"), doc.at("totalVotes")))
        val participant = contest.collection("contestParticipants").document("u1").get().result!!
        // With both questions answered, the entry is marked complete and carries the stored user
        // name.
        assertEquals(listOf("1", "complete", "Ann"), listOf(participant.at("questions.1.answerId"), participant.at("status"), participant.at("name")))
        assertTrue(presenter.slides!!.last() is GlobalPredictionsEndstateEntity)
        assertTrue(calls.any { it.first == "showResultsForSlide" && it.second == listOf<Any?>(1) })
    }
}
