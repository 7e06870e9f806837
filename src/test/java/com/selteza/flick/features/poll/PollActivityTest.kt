/*
 * Opens PollActivity on a group poll or quiz seeded in Firestore. The signed-in user is the group
 * admin, the poll creator and the only member. Setup checks the declared activities against the
 * manifest, starts LocalServer and puts its address in the flick.api.baseUrl property. It then
 * runs io work on the trampoline and signs in a local user under the fixed uid. open() seeds the
 * group and poll, optionally writes the user's answers, builds the activity and idles the looper.
 * After that, tests click views, menu items or call activity methods, idle again, and check
 * Firestore or the started intent.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.checkActivitiesAgainstManifest
import com.selteza.flick.resetSchedulersAndSignOut
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.features.createpoll.CreatePollActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import local.server.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.features.texts
import java.time.Duration

/** A group poll or quiz opened through PollActivity's intent factory, on the signed-in creator. */
@RunWith(RobolectricTestRunner::class)
class PollActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = FirebaseFirestore.getInstance()
    private val groupId = "pa-group"
    private val uid = "pa-user"

    @Before
    fun start() {
        checkActivitiesAgainstManifest()
        // The API base URL is the address LocalServer.start returns, so requests go to that
        // server.
        System.setProperty("flick.api.baseUrl", LocalServer.start())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The main scheduler stays the main looper: the local server writes on its own thread.
        System.setProperty("flick.auth.uid", uid)
        FirebaseAuth.getInstance().signInLocalUser("phone")
        FlickApplication[app].component.dataManager().preferencesWrapper.setUserId(uid)
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
    }

    /**
     * displayIndex is the option id as a number, and correct defaults to null for plain polls.
     */
    private fun option(id: String, votes: Long, correct: Boolean? = null) =
        id to mapOf("id" to id, "text" to "option $id", "votes" to votes, "displayIndex" to id.toLong(), "correct" to correct)

    private fun seed(pollId: String, type: String) {
        // The join code RED1 reappears in the shared link, and listing the uid in adminIds makes
        // the user an admin of the group.
        db.collection("groups").document(groupId).set(mapOf("id" to groupId, "name" to "Reds", "joinCode" to "RED1", "adminIds" to listOf(uid)))
        // This member name is what the screens show as "By Pat Host".
        db.collection("groups").document(groupId).collection("members").document(uid).set(mapOf("id" to uid, "name" to "Pat Host"))
        db.collection("groups").document(groupId).collection("polls").document(pollId).set(mapOf(
            "id" to pollId, "title" to "Derby", "type" to type, "status" to "active", "creatorId" to uid,
            "questions" to mapOf(
                "0" to mapOf("id" to "0", "text" to "Who wins?", "options" to mapOf(option("0", 1, true), option("1", 2, false))),
                "1" to mapOf("id" to "1", "text" to "Score?", "options" to mapOf(option("0", 0, true), option("1", 0, false))))))
    }

    private fun open(pollId: String, type: String, firstAnswer: String? = null, secondAnswer: String? = null): PollActivity {
        seed(pollId, type)
        // Non-null answers are numbered in order, so a second answer given without a first would
        // be stored for question "0". The participant document is written only when firstAnswer is
        // set.
        val answers = listOfNotNull(firstAnswer, secondAnswer).withIndex().associate { (q, a) -> "$q" to mapOf("id" to "$q", "answerId" to a) }
        if (firstAnswer != null) db.collection("groups").document(groupId).collection("polls").document(pollId)
            .collection("pollParticipants").document(uid).set(mapOf("id" to uid, "questions" to answers))
        val intent = PollActivity.createIntent(app, pollId, type, "test", groupId, null)
        val activity = Robolectric.buildActivity(PollActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun pollDoc(pollId: String) = db.collection("groups").document(groupId).collection("polls").document(pollId).get().result!!

    private fun DocumentSnapshot.at(path: String): Any? = path.split('.').fold(data as Any?) { value, key -> (value as Map<*, *>?)?.get(key) }

    @Test
    fun aPollShowsItsFirstQuestionAndAVoteIsStoredAndShown() {
        val activity = open("pa-vote", "poll")
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Who wins?", "By Pat Host")))
        // The action bar counts questions from 1, so the first slide reads "Question 1 of 2".
        assertEquals("Question 1 of 2", activity.supportActionBar?.title)

        // Votes for option 1 of question 0, which was seeded with 2 votes.
        activity.questionOptionSelected(1)
        idle()

        assertEquals(3L, pollDoc("pa-vote").at("questions.0.options.1.votes"))
        val participant = db.collection("groups").document(groupId).collection("polls").document("pa-vote")
            .collection("pollParticipants").document(uid).get().result!!
        assertEquals("1", participant.at("questions.0.answerId"))
        // After the vote, the answered question shows its results.
        assertTrue(activity.presenter.questionSlides!![0].let { it as QuestionSlideEntity }.showResults)
    }

    @Test
    fun arrowsMoveBetweenSlides() {
        val activity = open("pa-arrows", "poll", firstAnswer = "0")
        val pager = activity.findViewById<ViewPager2>(R.id.optionsPager)
        // Question 0 is answered, so the pager opens on item 1, the first open question.
        assertEquals(1, pager.currentItem)
        activity.previousQuestionRequested()
        idle()
        assertEquals(0, pager.currentItem)
        activity.nextQuestionRequested()
        idle()
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun startingAQuizHidesItsIntro() {
        val activity = open("pa-quiz", "quiz")
        val intro = activity.findViewById<View>(R.id.quizIntroView)
        assertEquals(View.VISIBLE, intro.visibility)
        assertTrue(texts(intro).contains("By Pat Host"))
        // A quiz first shows its intro over the pager, and pressing start swaps them.
        activity.findViewById<View>(R.id.quizStartButton).performClick()
        idle()
        assertEquals(View.GONE, intro.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.optionsPager).visibility)
    }

    @Test
    fun theCreatorEndsThePollAfterConfirming() {
        val activity = open("pa-end", "poll")
        // The end menu item opens a confirmation dialog, and its positive button performs the
        // change.
        shadowOf(activity).clickMenuItem(R.id.end)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        idle()
        assertEquals("ended", pollDoc("pa-end").at("status"))
        // Unanswered, the open question now shows its results and the screen stays on it.
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.optionsPager).currentItem)
        assertTrue((activity.presenter.questionSlides!![0] as QuestionSlideEntity).showResults)
    }

    @Test
    fun theCreatorDeletesThePollAfterConfirmingAndGoesBackToTheGroup() {
        val activity = open("pa-delete", "poll")
        shadowOf(activity).clickMenuItem(R.id.delete)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        idle()
        // After deletion the poll document no longer exists, and the screen returns to
        // UserHomeActivity and finishes.
        assertFalse(pollDoc("pa-delete").exists())
        assertEquals(UserHomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun editOpensTheQuestionEditor() {
        val activity = open("pa-edit", "poll")
        shadowOf(activity).clickMenuItem(R.id.edit)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CreatePollActivity::class.java.name, next.component?.className)
        // The editor receives the id of the current question, "0".
        assertEquals("0", next.getStringExtra("EXTRA_EDITABLE_QUESTION"))
    }

    @Test
    fun theEndSlideSharesThePollToSnapchatWithTheGroupJoinLink() {
        // Both questions are answered, so the end slide exists at pager item 2.
        val activity = open("pa-share", "poll", firstAnswer = "0", secondAnswer = "1")
        val pager = activity.findViewById<ViewPager2>(R.id.optionsPager)
        pager.setCurrentItem(2, false)
        idle()
        pager.findViewById<View>(R.id.endstateShareSnapchatButton).performClick()
        val shared = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, shared.action)
        // The shared text is a join link built from the group's join code and the poll id, with
        // the user id as the u parameter.
        assertEquals("https://join-link.example/RED1/poll/pa-share?u=$uid", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun backClosesTheScreen() {
        val activity = open("pa-back", "poll")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
