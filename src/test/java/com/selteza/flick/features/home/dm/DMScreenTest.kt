/*
 * Covers the direct messages screen and starting a one-to-one chat from a mini profile, all
 * against a local server. Before each test, `start` writes one one-to-one conversation, `dm-s7`,
 * between `demo-user` and `friend-user`: its document, its two participants and the demo user's
 * own index entry for it. The first test checks that the list shows that conversation and that a
 * row opens the chat. The second blocks the other user from the row's options menu and follows the
 * report prompt. The third deletes the index entry first, so the mini profile's button has to
 * create the chat itself.
 */
package com.selteza.flick.features.home.dm

import com.selteza.flick.resetSchedulersAndSignOut
import com.selteza.flick.signInDemoUser
import com.selteza.flick.startLocalServerOnSeed
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.ViewIds
import androidx.appcompat.app.AlertDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.features.chat.ChatActivity
import com.selteza.flick.features.userfeedback.UserFeedbackActivity
import com.selteza.flick.features.miniprofile.MiniProfileActivity
import com.selteza.flick.features.miniprofile.MiniProfileSource
import com.selteza.flick.features.texts
import org.robolectric.shadows.ShadowDialog
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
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

/** Direct messages opened from DMActivity's intent factory, and starting one from a mini profile. */
@RunWith(RobolectricTestRunner::class)
class DMScreenTest {
    /**
     * Application context used to build every launch intent in these tests.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Started first, so sign-in and the Firestore writes below go to the seeded local server.
        startLocalServerOnSeed()
        // The trampoline runs main-thread Rx work on the calling thread, so results are ready once
        // the looper is idled.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        signInDemoUser()
        val db = FirebaseFirestore.getInstance()
        // The list row's text comes from `mostRecentMessage`, and the first test asserts its body;
        // `usersIds` names both people in the chat.
        db.collection("conversations").document("dm-s7").set(mapOf("id" to "dm-s7", "type" to "OneToOne", "name" to "",
            "archived" to false, "usersIds" to listOf("demo-user", "friend-user"),
            "mostRecentMessage" to mapOf("messageBody" to "See you at the match", "senderId" to "friend-user", "createdDate" to Timestamp.now())))
        // These participant names let the row show "Sam Friend", which the first test asserts.
        for ((id, name) in listOf("demo-user" to "Dana Fan", "friend-user" to "Sam Friend"))
            db.collection("conversations").document("dm-s7").collection("participants").document(id)
                .set(mapOf("id" to id, "name" to name, "active" to true))
        // The demo user's index entry lists only the other user in `usersIds`; the third test
        // expects this same shape.
        db.collection("users").document("demo-user").collection("conversations").document("dm-s7")
            .set(mapOf("id" to "dm-s7", "type" to "OneToOne", "usersIds" to listOf("friend-user")))
    }

    @After
    fun stop() {
        // Undoes the scheduler handlers and the sign-in, so no state leaks into the next test.
        resetSchedulersAndSignOut()
    }

    @Test
    fun directMessagesListTheConversationWithItsLastMessageAndARowOpensTheChat() {
        // `setup()` drives the activity through create, start and resume.
        val activity = Robolectric.buildActivity(DMActivity::class.java, DMActivity.createIntent(app)).setup().get()
        // Runs the callbacks that loading the conversations posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(ViewIds.rvDM)
        // A RecyclerView adds child rows only during layout, so it is measured and laid out at a
        // fixed 1080x1920 before rows are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val shown = texts(list)
        assertTrue(shown.toString(), "See you at the match" in shown)
        assertTrue(shown.toString(), "Sam Friend" in shown)

        // Row 0 is `dm-s7`, because it is the only conversation seeded.
        list.getChildAt(0).performClick()
        assertEquals(ChatActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun blockingTheOtherUserFromTheRowOptionsStoresTheBlockThenOffersTheReportForm() {
        val activity = Robolectric.buildActivity(DMActivity::class.java, DMActivity.createIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(ViewIds.rvDM)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Opens the options menu of the only row.
        list.getChildAt(0).findViewById<View>(ViewIds.btn3dots).performClick()
        val options = ShadowDialog.getLatestDialog() as MaterialDialog
        // The MaterialDialog lists its items in a RecyclerView, which needs this layout pass
        // before `getChildAt(0)` returns a row.
        options.window!!.decorView.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST)); layout(0, 0, 1080, 1920) }
        // The block item is confirmed in the alert that follows.
        options.recyclerView.getChildAt(0).performClick() // block
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Lets the block write and the report prompt that follows it finish.
        shadowOf(Looper.getMainLooper()).idle()

        // `result!!` reads the task without waiting, so the read must already be complete at this
        // point.
        val user = FirebaseFirestore.getInstance().collection("users").document("demo-user").get().result!!.data!!
        // `blockedUsersIds` is a map keyed by user id.
        assertTrue(user.toString(), (user["blockedUsersIds"] as Map<*, *>).containsKey("friend-user"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick() // report
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the report prompt must launch the feedback form.
        assertEquals(UserFeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theMessageButtonOfAMiniProfileCreatesTheOneToOneChatOnceAndOpensIt() {
        val db = FirebaseFirestore.getInstance()
        // With the index entry gone, the mini profile has no existing chat to reuse and must
        // create one.
        db.collection("users").document("demo-user").collection("conversations").document("dm-s7").delete()
        val activity = Robolectric.buildActivity(MiniProfileActivity::class.java, MiniProfileActivity.createIntent(app, "friend-user",
            "group-rovers-fans", "Rovers Fans", MiniProfileSource.GROUP_CHANNEL)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The button is pressed twice; each press must open a chat, and the second must reuse the
        // chat the first one created.
        repeat(2) {
            activity.findViewById<View>(ViewIds.miniProfileMainButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(ChatActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
        val mine = db.collection("users").document("demo-user").collection("conversations").get().result!!.documents
        // Exactly one index entry, listing only the other user, shows the second press made no
        // duplicate.
        assertEquals(listOf(listOf("friend-user")), mine.map { it.data!!["usersIds"] })
        // `single()` fails if more than one conversation was indexed.
        val created = db.collection("conversations").document(mine.single().id).get().result!!.data!!
        // Converting to a set ignores the order of `usersIds`.
        assertEquals(setOf("friend-user", "demo-user"), (created["usersIds"] as List<*>).toSet())
    }
}
