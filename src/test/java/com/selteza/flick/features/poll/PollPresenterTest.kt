/*
 * Drives PollPresenter with real repositories over Firestore, under a fresh random group id and a
 * poll always called p1. A java.lang.reflect.Proxy implements PollMvpView: it answers the getters
 * and records every other call with its arguments, which the tests then search by name. Setup puts
 * io and main Rx work on the trampoline, so attachView and each action finish before the next
 * assertion. The tests cover three cases. The first is percentages, own answers and the completing
 * vote. The second is quiz correctness and score. The third is the update prompt for an unknown
 * type, plus the edit, delete and intro calls for a quiz.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.FlickApplication
import com.selteza.flick.data.repository.GroupInviteRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.PollQueryBuilder
import com.selteza.flick.data.repository.PollRemoteRepository
import com.selteza.flick.data.repository.PollRepository
import com.selteza.flick.features.chat.ChatAnalytics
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

/** Group polls and quizzes through PollPresenter: slides, percentages, voting and quiz scores. */
@RunWith(RobolectricTestRunner::class)
class PollPresenterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dataSources = FlickApplication[app].component.dataManager()
    private val converter = CommonPlaceholderFactory.getInstance().get()
    private val db = FirebaseFirestore.getInstance()
    /**
     * A random group id per test instance isolates every document the test writes.
     */
    private val groupId = "g-" + UUID.randomUUID()
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    private fun presenter() = PollPresenter(UserGroupRepository(dataSources, converter),
        PollRemoteRepository(dataSources, converter, PollQueryBuilder(dataSources)),
        PollRepository(dataSources, converter), GroupInviteRepository(dataSources, converter), ChatAnalytics(dataSources))

    /**
     * Only the poll type varies between tests. getSource returns "test", and getString resolves
     * through app resources.
     */
    private fun view(type: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PollMvpView::class.java)) { _, method, args ->
        when (method.name) {
            "getGroupId" -> groupId
            "getPollId" -> "p1"
            "getType" -> type
            "getTeamId" -> null
            "getSource" -> "test"
            "getString" -> app.getString(args[0] as Int)
            else -> { calls += method.name to args.orEmpty().toList(); null }
        }
    } as PollMvpView

    private fun DocumentSnapshot.at(path: String): Any? = path.split('.').fold(data as Any?) { value, key -> (value as Map<*, *>?)?.get(key) }

    private fun option(id: String, votes: Long, correct: Boolean? = null) =
        id to mapOf("id" to id, "text" to "option $id", "votes" to votes, "displayIndex" to id.toLong(), "correct" to correct)

    /**
     * Writes the group and poll p1, with u1 as creator. The participant document is written only
     * when answers is non-empty. answers maps a question id to the chosen option id.
     */
    private fun seed(type: String, questions: Map<String, Any>, answers: Map<String, String> = emptyMap()) {
        db.collection("groups").document(groupId).set(mapOf("id" to groupId, "name" to "Reds", "joinCode" to "RED1"))
        db.collection("groups").document(groupId).collection("polls").document("p1")
            .set(mapOf("id" to "p1", "title" to "Derby", "type" to type, "status" to "active", "creatorId" to "u1", "questions" to questions))
        if (answers.isNotEmpty()) db.collection("groups").document(groupId).collection("polls").document("p1")
            .collection("pollParticipants").document("u1")
            .set(mapOf("id" to "u1", "questions" to answers.mapValues { mapOf("id" to it.key, "answerId" to it.value) }))
    }

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        dataSources.preferencesWrapper.setUserId("u1")
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun answeredQuestionsShowRoundedPercentagesAndTheVoteCompletesThePoll() {
        seed("poll", mapOf(
            "0" to mapOf("id" to "0", "text" to "Who wins?", "options" to mapOf(option("0", 1), option("1", 2))),
            "1" to mapOf("id" to "1", "text" to "Score?", "options" to mapOf(option("0", 0), option("1", 0)))),
            answers = mapOf("0" to "1"))
        val presenter = presenter()
        presenter.attachView(view("poll"))

        val slides = presenter.questionSlides!!
        assertEquals(2, slides.size)
        val first = slides[0] as QuestionSlideEntity
        // Question 0 has 3 votes in total: 1/3 = 33.3% rounds to 33, and 2/3 = 66.7% rounds to 67.
        assertEquals(listOf(33, 67), first.pollQuestion.options.values.map { it.votePercentage })
        // The stored answer is option 1, so only that option is flagged as the user's own.
        assertEquals(listOf(false, true), first.pollQuestion.options.values.map { it.isOwnAnswer })
        assertTrue(!(slides[1] as QuestionSlideEntity).showResults)
        // The slides open at index 1, the first unanswered question.
        assertEquals(listOf<Any?>(1), calls.first { it.first == "initialiseQuestionSlides" }.second)

        // Setting the index first makes the selected option belong to question 1.
        presenter.currentIndex = 1
        presenter.questionOptionSelected(0)

        val pollDoc = db.collection("groups").document(groupId).collection("polls").document("p1").get().result!!
        assertEquals(1L, pollDoc.at("questions.1.options.0.votes"))
        // The seeded poll has no totalVotes field, and after this one vote it reads 1.
        assertEquals(1L, pollDoc.at("totalVotes"))
        // Completion is stored on the user's own copy of the poll, under users/u1/groups.
        val status = db.collection("users").document("u1").collection("groups").document(groupId)
            .collection("polls").document("p1").get().result!!.at("status")
        assertEquals("complete", status)
        // Answering the last question appends the end slide and shows results for slide 1.
        assertTrue(presenter.questionSlides!!.last() is EndstateEntity)
        assertTrue(calls.any { it.first == "showResultsForSlide" && it.second == listOf<Any?>(1) })
    }

    @Test
    fun aFinishedQuizScoresCorrectAnswersAgainstTheNumberOfQuestions() {
        seed("quiz", mapOf(
            "0" to mapOf("id" to "0", "text" to "Capital?", "options" to mapOf(option("0", 1, true), option("1", 0, false))),
            "1" to mapOf("id" to "1", "text" to "Year?", "options" to mapOf(option("0", 0, true), option("1", 1, false)))),
            answers = mapOf("0" to "0", "1" to "1"))
        val presenter = presenter()
        presenter.attachView(view("quiz"))

        val slides = presenter.questionSlides!!
        assertEquals(listOf(true, false), slides.take(2).map { (it as QuestionSlideEntity).showIsCorrect })
        val end = slides.last() as EndstateEntity
        // One correct answer out of two questions gives a score of 1 and a maximum of 2.
        assertEquals(1 to 2, end.score to end.maximumScore)
        // The group name is read from the seeded group document.
        assertEquals("Reds", end.groupName)
    }

    @Test
    fun anUnknownPollTypeAsksForAnUpdateAndEditingNeedsAGroupQuestion() {
        val presenter = presenter()
        // Nothing is seeded for this unknown type, and the only recorded call is the update
        // prompt.
        presenter.attachView(view("bracket"))
        assertEquals(listOf("showUpdateAppError"), calls.map { it.first })

        calls.clear()
        // A one-question quiz with no stored answers opens on its intro.
        seed("quiz", mapOf("0" to mapOf("id" to "0", "text" to "Q", "options" to mapOf(option("0", 0, true)))))
        presenter.attachView(view("quiz"))
        // For a quiz, edit passes the question id on to the quiz question editor, and delete asks
        // through the quiz delete dialog.
        presenter.onEditPollPressed("0")
        presenter.onDeletePollPressed()
        assertTrue(calls.any { it.first == "showQuizIntroView" })
        assertTrue(calls.any { it.first == "goToEditQuizQuestionActivity" && it.second == listOf<Any?>("0") })
        assertTrue(calls.any { it.first == "showDeleteQuizDialog" })
    }
}
