/*
 * Exercises the global contest presenters against a Firestore contest document and the signed-in
 * user's participant document. Each presenter gets a proxy view built by view(): fixed getters
 * answer the contest id, the sport and strings, and every other call is logged so that args() can
 * read the arguments of the latest call to a view method. seed writes a sportsbook, a two-question
 * contest with odds and referral links, and the participant's answers. Tests attach a presenter,
 * act through callbacks on the entities it displayed, and read the documents back to check votes,
 * status and scores.
 */
package com.selteza.flick.features.globalcontests

import com.selteza.flick.FlickApplication
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.PollRepository
import com.selteza.flick.data.repository.SportsBookRepository
import com.selteza.flick.datetime.formatTwoDecimals
import com.selteza.flick.features.common.CommonPlaceholderFactory
import com.selteza.flick.features.globalcontests.entities.GlobalContestEndstateReferralEntity
import com.selteza.flick.features.globalcontests.entities.GlobalContestEntity
import com.selteza.flick.features.globalcontests.entities.GlobalContestFiveAnswerEntity
import com.selteza.flick.features.globalcontests.entities.IntroEntity
import com.selteza.flick.features.globalcontests.yourpicks.GlobalContestYourPicksMvpView
import com.selteza.flick.features.globalcontests.yourpicks.GlobalContestYourPicksPresenter
import com.selteza.flick.features.globalcontests.yourpicks.adapter.GlobalContestYourPicksAnswerEntity
import com.selteza.flick.features.globalcontests.yourpicks.adapter.GlobalContestYourPicksResolvedAnswerEntity
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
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
import java.util.Locale
import java.util.UUID

/** Global contests through their presenters: slides, votes, the referral slide, editing picks and scores. */
@RunWith(RobolectricTestRunner::class)
class GlobalContestPresentersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dataSources = FlickApplication[app].component.dataManager()
    private val converter = CommonPlaceholderFactory.getInstance().get()
    private val db = FirebaseFirestore.getInstance()
    private val contestId = "c-" + UUID.randomUUID()
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val defaultLocale = Locale.getDefault()

    /**
     * The reified V lets one helper build a proxy for any view interface. Extra pairs override the
     * defaults because the later entry wins on a duplicate key. Calls that aren't getters return
     * false when the method returns a primitive boolean, since a proxy that returned null there
     * would throw; all other calls get null.
     */
    private inline fun <reified V> view(vararg values: Pair<String, Any?>): V {
        val getters = mapOf("getContestId" to contestId, "getSportType" to "soccer", "getString" to "") + values
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(V::class.java)) { _, method, args ->
            if (method.name in getters) getters[method.name]
            else { calls += method.name to args.orEmpty().toList(); if (method.returnType == Boolean::class.javaPrimitiveType) false else null }
        } as V
    }

    /**
     * Throws NoSuchElementException if the view method was never called, which fails the test at
     * that point.
     */
    private fun args(name: String) = calls.last { it.first == name }.second

    /**
     * Walks nested maps one dot-separated key at a time, as in "questions.1.options.1.votes". A
     * missing key yields null for the rest of the path.
     */
    private fun DocumentSnapshot.at(path: String): Any? = path.split('.').fold(data as Any?) { value, key -> (value as Map<*, *>?)?.get(key) }

    private fun contestDoc() = db.collection("globalContests").document(contestId)
    private fun participantDoc() = contestDoc().collection("contestParticipants").document("u1")

    /**
     * Every option is worth 10 points at decimal odds 2.5; only the American odds and the correct
     * flag vary. The deeplink path is "/o" followed by the option id.
     */
    private fun option(id: String, votes: Long, american: Long, correct: Boolean = false) = id to mapOf(
        "id" to id, "text" to "option $id", "votes" to votes, "points" to 10.0, "correct" to correct,
        "mgmDeeplinkPath" to "/o$id", "odds" to mapOf("decimal" to 2.5, "american" to american))

    private fun seed(status: String, answers: Map<String, String>) {
        db.collection("sportsBooks").document("bk1").set(mapOf("id" to "bk1", "name" to "Book"))
        // Question 0's correct answer is option 0, which already holds one vote; question 1's is
        // option 1. Referral links exist only under "US", which matches the default locale set in
        // setUp.
        contestDoc().set(mapOf("id" to contestId, "title" to "Derby", "type" to "global_predictions", "status" to status,
            "sportType" to "soccer", "firstPrize" to 1000L, "maximumPoints" to 20.0,
            "questions" to mapOf(
                "0" to mapOf("id" to "0", "text" to "Winner?", "options" to mapOf(option("0", 1, 150, true), option("1", 0, -200))),
                "1" to mapOf("id" to "1", "text" to "Goals?", "options" to mapOf(option("0", 0, 300), option("1", 0, 110, true)))),
            "referralLinks" to mapOf("US" to mapOf("url" to "https://book.example/plain", "logo" to "logo.png",
                "mgmDeeplinkBaseURLs" to mapOf("bk1" to "https://bk1.example", "default" to "https://default.example"),
                "mgmAdditionalParams" to "?ref=flick"))))
        // The answers map each question id to the chosen option id and is stored as one {id,
        // answerId} entry per question.
        participantDoc().set(mapOf("id" to "u1", "name" to "Ann", "points" to 10.0,
            "questions" to answers.mapValues { mapOf("id" to it.key, "answerId" to it.value) }))
    }

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        Locale.setDefault(Locale.US)
        dataSources.preferencesWrapper.apply {
            // The user id must equal the participant document id "u1" that seed writes. The first
            // test expects the name and avatar to be copied onto the participant. With the
            // sportsbook id set here, the referral test's first bet opens the selector.
            setUserId("u1"); setUserName("Ann"); setAvatarUrl("ann.png"); setSportsbookId("")
        }
    }

    @After
    fun tearDown() {
        Locale.setDefault(defaultLocale)
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun contestPresenter() = GlobalContestPresenter(PollRepository(dataSources, converter),
        SportsBookRepository(dataSources, converter), FriendUserRepository(dataSources, converter))

    @Suppress("UNCHECKED_CAST")
    private fun slides() = args("displaySlideEntities")[0] as List<GlobalContestEntity>

    @Test
    fun contestOpensAtTheFirstOpenQuestionAndTheLastAnswerEntersTheUserUnderTheirNameAndAvatar() {
        seed("active", mapOf("0" to "0"))
        contestPresenter().attachView(view<GlobalContestMvpView>())

        // The second argument is the slide to open on: 0 is the intro, 1 is the answered first
        // question and 2 is the open second one.
        assertEquals(2, args("displaySlideEntities")[1])
        assertTrue(slides()[0] is IntroEntity)
        val questions = slides().filterIsInstance<GlobalContestFiveAnswerEntity>()
        // previouslySelectedIndex holds the chosen option id for an answered question and null
        // otherwise.
        assertEquals(listOf("0", null), questions.map { it.previouslySelectedIndex })

        // Answering the last open question completes the entry.
        questions[1].onConfirmSelectedAnswer("1")

        val participant = participantDoc().get().result!!
        assertEquals("Ann", participant.at("name"))
        assertEquals("ann.png", participant.at("avatarURL"))
        assertEquals("complete", participant.at("status"))
        // The contest had no totalVotes field before, so 1 counts this one completed entry; the
        // chosen option goes from 0 to 1 vote.
        assertEquals(1L, contestDoc().get().result!!.at("totalVotes"))
        assertEquals(1L, contestDoc().get().result!!.at("questions.1.options.1.votes"))
    }

    @Test
    fun referralSlidePaysTenAtTheBestOddsPickedAndABetOpensTheChosenSportsbook() {
        seed("active", mapOf("0" to "0", "1" to "0"))
        contestPresenter().attachView(view<GlobalContestMvpView>())

        // Both picks carry decimal odds of 2.5: a tie keeps the first question's pick, paid at +150.
        val referral = slides().filterIsInstance<GlobalContestEndstateReferralEntity>().single()
        assertEquals("+150", referral.displayOdds)
        // A stake of 10 at decimal odds 2.5 gives 25, formatted to two decimals under the US
        // locale.
        assertEquals("$" + formatTwoDecimals(25f), referral.possibleWinningsString)

        referral.onPlaceBetClicked()
        // With the sportsbook id from setUp, no link is opened; the view is asked to show the
        // sportsbook selector.
        assertTrue(calls.any { it.first == "displaySportsbookSelector" })

        dataSources.preferencesWrapper.setSportsbookId("bk1")
        referral.onPlaceBetClicked()
        // The link joins bk1's base URL, the picked option's deeplink path /o0 and the additional
        // params; the default base is not used once bk1 is chosen.
        assertEquals(listOf<Any?>("https://bk1.example/o0?ref=flick"), args("navigateToLinkInAttachedBrowser"))
    }

    @Test
    fun picksStayEditableUntilTheContestClosesAndAnEditMovesTheVote() {
        seed("active", mapOf("0" to "0", "1" to "1"))
        GlobalContestYourPicksPresenter(PollRepository(dataSources, converter)).attachView(view<GlobalContestYourPicksMvpView>())

        // rows() is a local function, so every call reads the latest displayYourPicksEntities
        // call, including those made after the contest changes.
        @Suppress("UNCHECKED_CAST")
        fun rows() = (args("displayYourPicksEntities")[0] as List<Any>).filterIsInstance<GlobalContestYourPicksAnswerEntity>()
        assertEquals(listOf(true, true), rows().map { it.canEdit })

        // onClickEditQuestion is nullable; on an active contest it is set.
        rows().first().onClickEditQuestion!!.invoke()
        // The edit flow hands over only the question being changed; confirming option 1 re-answers
        // question 0.
        @Suppress("UNCHECKED_CAST")
        (args("goToEditQuestion")[0] as List<GlobalContestFiveAnswerEntity>).single().onConfirmSelectedAnswer("1")

        val contest = contestDoc().get().result!!
        // The vote moves from option 0 (1 to 0) to option 1 (0 to 1) rather than being added on
        // top.
        assertEquals(0L, contest.at("questions.0.options.0.votes"))
        assertEquals(1L, contest.at("questions.0.options.1.votes"))
        assertEquals("complete", participantDoc().get().result!!.at("status"))
        assertEquals("Ann", participantDoc().get().result!!.at("name"))

        // Merging only the status keeps the questions and options intact; the presenter then shows
        // the rows again.
        contestDoc().set(mapOf("status" to "ended"), SetOptions.merge())
        assertEquals(listOf(false, false), rows().map { it.canEdit })
        // Both rows now show option 1: the edited answer to question 0 and the original answer to
        // question 1.
        assertEquals(listOf("option 1", "option 1"), rows().map { it.participantAnswerText })
    }

    @Test
    fun aResolvedContestScoresOnlyTheCorrectPicks() {
        // Question 0 is answered with its correct option and question 1 with the wrong one.
        seed("resolved", mapOf("0" to "0", "1" to "0"))
        GlobalContestYourPicksPresenter(PollRepository(dataSources, converter)).attachView(view<GlobalContestYourPicksMvpView>())

        @Suppress("UNCHECKED_CAST")
        val rows = (args("displayYourPicksEntities")[0] as List<Any>).filterIsInstance<GlobalContestYourPicksResolvedAnswerEntity>()
        assertEquals(listOf(GlobalContestYourPicksResolvedAnswerEntity.Correctness.CORRECT,
            GlobalContestYourPicksResolvedAnswerEntity.Correctness.INCORRECT), rows.map { it.correctness })
        // A correct pick earns the option's 10 points and a wrong one earns 0. correctAnswerText
        // names the right option even for the missed question.
        assertEquals(listOf(10, 0), rows.map { it.pointsEarned })
        assertEquals(listOf("option 0", "option 1"), rows.map { it.correctAnswerText })
    }
}
