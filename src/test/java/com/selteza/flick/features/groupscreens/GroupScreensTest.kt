package com.selteza.flick.features.groupscreens

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.features.chat.ChatActivity
import com.selteza.flick.features.createchannel.CreateChannelActivity
import com.selteza.flick.features.invite.InvitePeopleActivity
import com.selteza.flick.features.groupmembers.GroupMembersActivity
import com.selteza.flick.features.joingroup.JoinGroupActivity
import com.selteza.flick.features.manageteamsgroups.ManageTeamsGroupsActivity
import com.selteza.flick.features.supporting.SupportingActivity
import com.selteza.flick.features.userfeedback.UserFeedbackActivity
import com.selteza.flick.features.userhome.UserHomeActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import local.server.LocalServer
import local.server.Seed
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
import java.nio.file.Paths

/** Group, team, support and feedback screens opened from their intent factories on the seeded data. */
@RunWith(RobolectricTestRunner::class)
class GroupScreensTest {
    private val db = FirebaseFirestore.getInstance()

    @Before
    fun start() {
        System.setProperty("flick.api.baseUrl", LocalServer.start())
        Seed.load(Paths.get(System.getProperty("flick.server.data", "stubs/local/server/data"), "seed.json"))
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        System.setProperty("flick.auth.uid", "demo-user")
        System.setProperty("flick.auth.name", "Dana Fan")
        FirebaseAuth.getInstance().signInLocalUser("phone")
        // A returning user's id is stored at sign-up (AuthRepository.onSignupSuccess).
        FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager().preferencesWrapper.setUserId("demo-user")
    }

    @After
    fun stop() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        FirebaseAuth.getInstance().signOut()
    }

    private fun settle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    private fun <T : Activity> open(intent: Intent, activityClass: Class<T>): T {
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        settle()
        return activity
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shown(activity: Activity) = texts(activity.window.decorView)

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun membersScreenListsTheGroupsMembers() {
        val screen = open(GroupMembersActivity.createIntent(context, "group-rovers-fans", "Rovers Fans", "ROVERS"),
            GroupMembersActivity::class.java)
        val texts = shown(screen)
        assertTrue(texts.toString(), texts.contains("Dana Fan") && texts.contains("Sam Friend"))
    }

    @Test
    fun joinCodeJoinsTheGroupAndOpensItsHome() {
        db.collection("groups").document("group-s1112-join").set(mapOf("id" to "group-s1112-join", "name" to "Join Me",
            "joinCode" to "S1112JOIN", "visibility" to "public", "creatorId" to "friend-user", "memberCount" to 1))
        val screen = open(JoinGroupActivity.createIntent(context), JoinGroupActivity::class.java)
        screen.findViewById<EditText>(R.id.enterJoinCodeEditText).setText("S1112JOIN")
        screen.findViewById<View>(R.id.joinGroupBtn).performClick()
        settle()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(UserHomeActivity::class.java.name, next?.component?.className)
        assertTrue(db.collection("groups").document("group-s1112-join/members/demo-user").get().result!!.exists())
    }

    @Test
    fun manageScreenShowsFollowedTeamsAndJoinedGroups() {
        val texts = shown(open(ManageTeamsGroupsActivity.newInstance(context), ManageTeamsGroupsActivity::class.java))
        assertTrue(texts.toString(), texts.containsAll(listOf("City Rovers", "Valley Hawks", "Rovers Fans")))
    }

    @Test
    fun supportingScreenShowsSupportedGroupWithAmount() {
        db.collection("users").document("demo-user/supportedGroups/group-rovers-fans").set(mapOf("id" to "group-rovers-fans", "amount" to 499, "cancelled" to false))
        val texts = shown(open(SupportingActivity.createIntent(context), SupportingActivity::class.java))
        assertTrue(texts.toString(), texts.contains("Rovers Fans") && texts.contains("$4.99"))
    }

    @Test
    fun generalFeedbackIsSentToTheServer() {
        val screen = open(UserFeedbackActivity.createIntent(context), UserFeedbackActivity::class.java)
        screen.findViewById<EditText>(R.id.feedbackEditText).setText("s1112 love the app")
        screen.findViewById<View>(R.id.feedbackConfirmText).performClick()
        settle()
        val sent = db.collection("feedback").get().result!!.documents.map { it.data.toString() }
        assertTrue(sent.toString(), sent.any { it.contains("s1112 love the app") })
    }

    @Test
    fun reportingAMemberSendsTheReportWithTheReason() {
        val screen = open(UserFeedbackActivity.buildIntent(context, "friend-user", "Sam Friend", "", "mini_profile", "group-rovers-fans"),
            UserFeedbackActivity::class.java)
        assertEquals("Sam Friend", screen.findViewById<TextView>(R.id.feedbackReportedUserName).text.toString())
        screen.findViewById<EditText>(R.id.feedbackEditText).setText("s1112 spamming")
        screen.findViewById<View>(R.id.feedbackConfirmText).performClick()
        settle()
        val sent = db.collection("reports").get().result!!.documents.map { it.data }
        assertTrue(sent.toString(), sent.any { it["reportedUserId"] == "friend-user" && it.toString().contains("s1112 spamming") })
    }

    @Test
    fun adminCreatesAGeneralChannelAndItsChatOpens() {
        val screen = open(CreateChannelActivity.createIntent(context, "group-rovers-fans", null, true, true, true),
            CreateChannelActivity::class.java)
        screen.findViewById<View>(R.id.createChannelGeneralDiscussionRadioButton).performClick()
        screen.findViewById<EditText>(R.id.etChannelName).setText("s1112 topic")
        screen.findViewById<View>(R.id.createChannelButton).performClick()
        settle()
        val channels = db.collection("groups").document("group-rovers-fans").collection("channels").get().result!!.documents
        assertTrue(channels.any { it.data["name"] == "s1112 topic" })
        assertEquals(ChatActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
    }

    @Test
    fun inviteScreenShowsTheJoinCodeAndCopiesIt() {
        val screen = open(InvitePeopleActivity.createIntent(context, "group-rovers-fans", true, true), InvitePeopleActivity::class.java)
        val code = screen.findViewById<TextView>(R.id.joinGroupCodeTextView)
        assertEquals("ROVERS", code.text.toString())
        code.performClick()
        settle()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("ROVERS", clipboard.primaryClip?.getItemAt(0)?.text?.toString())
    }
}
