/*
 * Drives the poll and quiz editors end to end under Robolectric, against Firestore and a local API
 * server. Each test seeds a group in which the signed-in user is an admin, opens an editor from
 * its intent factory, types into fields and clicks buttons. It then reads the written poll
 * document back and checks it. RxJava IO and main-thread work is trampolined and the main looper
 * is idled after every action, so each write and screen change has finished before the next step.
 * Two tests also vote on the published poll, reopen the editor on that question and check that the
 * edit kept the vote.
 */
package com.selteza.flick.features.createpoll

import com.selteza.flick.checkActivitiesAgainstManifest
import com.selteza.flick.resetSchedulersAndSignOut
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.features.createquiz.CreateQuizActivity
import com.selteza.flick.features.poll.PollActivity
import com.selteza.flick.features.shown
import com.selteza.flick.features.shownText
import com.selteza.flick.features.texts
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import local.server.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The poll and quiz editors, opened from their intent factories by a group admin. */
@RunWith(RobolectricTestRunner::class)
class CreatePollActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = FirebaseFirestore.getInstance()
    /**
     * One uid is used for the auth user, the stored preference user id and the admin member
     * document, so the member written by group matches the signed-in user.
     */
    private val uid = "cp-admin"

    @Before
    fun start() {
        checkActivitiesAgainstManifest()
        // The local server's address is published through the flick.api.baseUrl system property
        // before any activity is built.
        System.setProperty("flick.api.baseUrl", LocalServer.start())
        // Trampoline runs scheduled work synchronously on the calling thread, so results are in
        // place by the time idle() returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        System.setProperty("flick.auth.uid", uid)
        FirebaseAuth.getInstance().signInLocalUser("phone")
        FlickApplication[app].component.dataManager().preferencesWrapper.setUserId(uid)
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
    }

    /**
     * Writes a group named Reds and makes uid an admin member of it. Each test uses its own group
     * id, so a polls query returns only that test's documents, which the single() calls below
     * depend on.
     */
    private fun group(groupId: String) {
        db.collection("groups").document(groupId).set(mapOf("id" to groupId, "name" to "Reds"))
        db.collection("groups").document(groupId).collection("members").document(uid).set(mapOf("id" to uid, "roles" to listOf("admin")))
    }

    /**
     * Seeds the group and an active poll with one multiple_choice question keyed q0, holding two
     * options keyed "0" and "1"; type chooses poll or quiz.
     */
    private fun seedPoll(groupId: String, pollId: String, type: String) {
        group(groupId)
        // displayIndex is the option id parsed as a number ("0" gives 0L, "1" gives 1L), so ids
        // must be numeric strings or toLong throws.
        fun option(id: String, text: String) = id to mapOf("id" to id, "text" to text, "votes" to 0L, "displayIndex" to id.toLong())
        db.collection("groups").document(groupId).collection("polls").document(pollId).set(mapOf(
            "id" to pollId, "title" to "Derby", "type" to type, "status" to "active", "creatorId" to uid,
            "questions" to mapOf("q0" to mapOf("id" to "q0", "text" to "Who wins?", "type" to "multiple_choice",
                "options" to mapOf(option("0", "Reds"), option("1", "Blues"))))))
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the idle afterwards
     * drains main-looper tasks posted while it loaded.
     */
    private fun <T : Activity> open(activityClass: Class<T>, intent: Intent): T {
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles after setting the text so text watchers have run before the next step.
     */
    private fun Activity.type(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
        idle()
    }

    /**
     * Idles after the click so its handler and any posted work have run before the test reads
     * state.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Presses the positive button of the most recently shown dialog; the cast throws if that
     * dialog is not a MaterialDialog.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        idle()
    }

    /**
     * Walks a dot path through nested maps, so "questions.0.text" reads
     * data["questions"]["0"]["text"]. A missing key yields null and the null carries through the
     * remaining keys; a non-map value partway along makes the cast throw.
     */
    private fun DocumentSnapshot.at(path: String): Any? = path.split('.').fold(data as Any?) { value, key -> (value as Map<*, *>?)?.get(key) }

    /**
     * Task.result throws if the task has not completed, so this relies on the query already being
     * done when it is read.
     */
    private fun polls(groupId: String) = db.collection("groups").document(groupId).collection("polls").get().result!!.documents

    /** Opens the published poll or quiz as the editor did ([pollScreen]), starts it if it is a quiz and taps [option]. */
    private fun vote(pollScreen: Intent, option: String) {
        val poll = open(PollActivity::class.java, pollScreen)
        // Clicking every shown start button clicks it when there is one (a quiz) and does nothing
        // for a poll, so one helper serves both.
        shown(poll.window.decorView, R.id.quizStartButton).forEach { it.performClick() }
        idle()
        shownText(poll.window.decorView, option).performClick()
        idle()
    }

    @Test
    fun aWrittenQuestionIsPreviewedAndStartingPublishesThePoll() {
        group("cp-g1")
        // With only a group id the factory opens a new poll; the four-argument form further down
        // opens an existing poll on one question.
        val activity = open(CreatePollActivity::class.java, CreatePollActivity.createIntent(app, "cp-g1"))
        activity.type(R.id.pollQuestionEditText, "Who wins?")
        activity.type(R.id.requiredPollOption1EditText, "Reds")
        activity.type(R.id.requiredPollOption2EditText, "Blues")
        activity.click(R.id.createPollQuestionButton)

        assertEquals(1, activity.presenter.getQuestions().size)
        val list = activity.findViewById<RecyclerView>(R.id.pollQuestionsRecyclerView)
        assertTrue(texts(list).contains("Who wins?"))
        activity.type(R.id.pollNameEditText, "Derby day")
        activity.click(R.id.startPollButton)

        // single() also checks that starting wrote exactly one poll document in this group.
        val poll = polls("cp-g1").single()
        assertEquals("Derby day", poll.at("title"))
        assertEquals("poll", poll.at("type"))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PollActivity::class.java.name, next.component?.className)
        // The started PollActivity is keyed by the id of the new document.
        assertEquals(poll.id, next.getStringExtra("EXTRA_POLL_ID"))

        vote(next, "Blues") // on the published poll; the vote stays with its option
        // Question id "0" here, against "q0" in seedPoll: the questions.0 and options.1 paths
        // below show that this published poll keys its questions and options by index.
        val editor = open(CreatePollActivity::class.java, CreatePollActivity.createIntent(app, "cp-g1", poll.id, "0"))
        editor.type(R.id.pollQuestionEditText, "Who wins the derby?")
        editor.click(R.id.createPollQuestionButton)
        val edited = polls("cp-g1").single()
        // Each field name is read at questions.0.<name>. The expected values are the edited text
        // and option 1 (Blues), which still holds the one vote cast above; the vote is 1L because
        // Firestore returns whole numbers as Long.
        assertEquals(listOf("Who wins the derby?", "Blues", 1L), listOf("text", "options.1.text", "options.1.votes").map { edited.at("questions.0.$it") })
    }

    @Test
    fun aPreviewedQuestionIsDeletedAfterConfirmingAndBackAsksToDiscard() {
        group("cp-g2")
        val activity = open(CreatePollActivity::class.java, CreatePollActivity.createIntent(app, "cp-g2"))
        activity.type(R.id.pollQuestionEditText, "Who wins?")
        activity.type(R.id.requiredPollOption1EditText, "Reds")
        activity.type(R.id.requiredPollOption2EditText, "Blues")
        activity.click(R.id.createPollQuestionButton)
        // Back with an unsaved question brings up the discard dialog, whose first text is its
        // title, instead of closing the screen.
        activity.onBackPressed()
        idle()
        assertEquals(app.getString(R.string.discard_poll_dialog_title), texts(ShadowDialog.getLatestDialog().window!!.decorView).first())

        // The dialog is dismissed without choosing, so the activity stays open for the delete
        // path.
        ShadowDialog.getLatestDialog().dismiss()
        // Child 0 is the only laid-out row, the question just added.
        val row = activity.findViewById<RecyclerView>(R.id.pollQuestionsRecyclerView).getChildAt(0)
        row.findViewById<View>(R.id.deletePollQuestionImageView).performClick()
        // Deleting asks for confirmation, and the presenter's list is expected to be empty only
        // after the positive button.
        confirm()
        assertTrue(activity.presenter.getQuestions().isEmpty())
    }

    @Test
    fun editingAPollQuestionSavesItAndCloses() {
        seedPoll("cp-g3", "cp-p3", "poll")
        val activity = open(CreatePollActivity::class.java, CreatePollActivity.createIntent(app, "cp-g3", "cp-p3", "q0"))
        // The editor loads the seeded q0 text into the question field before anything is typed.
        assertEquals("Who wins?", activity.findViewById<EditText>(R.id.pollQuestionEditText).text.toString())
        activity.type(R.id.pollQuestionEditText, "Who wins the derby?")
        activity.click(R.id.createPollQuestionButton)

        val question = polls("cp-g3").single().at("questions.q0.text")
        assertEquals("Who wins the derby?", question)
        // Saving an edit of an existing question finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aQuizIsWrittenAndPublishedWithTheFirstOptionAsTheAnswer() {
        group("cp-g4")
        val activity = open(CreateQuizActivity::class.java, CreateQuizActivity.createIntent(app, "cp-g4"))
        // The quiz editor needs this click before its question fields are filled.
        activity.click(R.id.addQuestionButton)
        activity.type(R.id.quizQuestionEditText, "Capital?")
        activity.type(R.id.correctAnswerEditText, "Paris")
        activity.type(R.id.requiredWrongAnswerEditText, "Lyon")
        activity.click(R.id.createQuizQuestionButton)
        activity.type(R.id.pollNameEditText, "Geo")
        activity.click(R.id.startPollButton)

        val quiz = polls("cp-g4").single()
        assertEquals("quiz", quiz.at("type"))
        // The quiz's question and option keys are not fixed by this test, so the one question is
        // taken by values.single() and its options by their values.
        val options = (quiz.at("questions") as Map<*, *>).values.single().let { (it as Map<*, *>)["options"] as Map<*, *> }.values
            .map { it as Map<*, *> }
        // The correct-answer field becomes the option with correct true, and the required wrong
        // answer the option with correct false.
        assertEquals(mapOf("Paris" to true, "Lyon" to false), options.associate { it["text"] to it["correct"] })
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PollActivity::class.java.name, next.component?.className)

        vote(next, "Lyon") // on the published quiz; the vote stays with its option
        val editor = open(CreateQuizActivity::class.java, CreateQuizActivity.createIntent(app, "cp-g4", quiz.id, "0"))
        editor.type(R.id.quizQuestionEditText, "Capital of France?")
        editor.click(R.id.createQuizQuestionButton)
        val edited = polls("cp-g4").single()
        assertEquals(listOf("Capital of France?", "Lyon", 1L, false), listOf("text", "options.1.text", "options.1.votes", "options.1.correct").map { edited.at("questions.0.$it") })
    }

    @Test
    fun editingAQuizQuestionSavesItAndCloses() {
        seedPoll("cp-g5", "cp-p5", "quiz")
        val activity = open(CreateQuizActivity::class.java, CreateQuizActivity.createIntent(app, "cp-g5", "cp-p5", "q0"))
        // The seed sets no correct flags, yet the first seeded option, Reds, is expected to load
        // as the correct answer.
        assertEquals("Reds", activity.findViewById<EditText>(R.id.correctAnswerEditText).text.toString())
        activity.type(R.id.correctAnswerEditText, "Blues")
        activity.type(R.id.requiredWrongAnswerEditText, "Reds")
        activity.click(R.id.createQuizQuestionButton)

        val options = polls("cp-g5").single().at("questions.q0.options") as Map<*, *>
        // Swapping the two fields flips which text is marked correct.
        assertEquals(mapOf("Blues" to true, "Reds" to false), options.values.map { it as Map<*, *> }.associate { it["text"] to it["correct"] })
        assertTrue(activity.isFinishing)
    }
}
