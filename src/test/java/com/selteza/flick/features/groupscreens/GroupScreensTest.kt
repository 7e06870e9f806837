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
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.features.groupnotifications.GroupNotificationsActivity
import com.selteza.flick.features.grouproles.GroupRolesActivity
import com.selteza.flick.features.grouproles.SetRolesPermissionsActivity
import com.selteza.flick.features.home.discovery.DiscoveryActivity
import com.selteza.flick.features.miniprofile.MiniProfileActivity
import com.selteza.flick.features.miniprofile.MiniProfileSource
import com.selteza.flick.features.userhome.home.UserHomeTabFragment
import com.selteza.flick.features.userpermissions.UserPermissionsActivity
import com.selteza.flick.viewholders.GroupAction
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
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

    private val membersIntent get() = GroupMembersActivity.createIntent(context, "group-rovers-fans", "Rovers Fans", "ROVERS")

    /** The roles that the server gives a group it creates; the admin may configure roles and moderate. */
    private fun withRoles() = listOf("admin", "moderator", "member").forEachIndexed { rank, role ->
        db.collection("groups").document("group-rovers-fans/roles/$role").set(mapOf("id" to role, "rank" to rank, "permissions" to
            if (rank == 0) listOf("configure_roles", "mute_member", "flag_troll", "remove_member", "block_member") else listOf("add_people")))
    }

    private fun chooseDialogItem(text: String) {
        val list = (ShadowDialog.getLatestDialog() as MaterialDialog).recyclerView
        settle()
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }.performClick()
        settle()
    }

    /** Debounced searches wait on the computation scheduler, which the test's clock drives. */
    private fun typeInSearch(search: SearchView, clock: TestScheduler, text: String) {
        search.setQuery(text, false)
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS)
        settle()
    }

    @Test
    fun scrollingToTheEndOfTheMembersListAppendsTheNextPage() {
        (0 until 120).forEach { i -> val id = "fan%03d".format(i)
            db.collection("groups").document("group-rovers-fans/members/$id").set(mapOf("id" to id, "name" to "Fan $id", "sortableName" to id, "roles" to listOf("member")))
        }
        db.collection("groups").document("group-rovers-fans").update(mapOf("memberCount" to 122))
        val list = open(membersIntent, GroupMembersActivity::class.java).findViewById<RecyclerView>(R.id.listRecyclerView)
        assertEquals(103, list.adapter!!.itemCount) // admins header, Dana, members header and the first 100 members
        list.scrollToPosition(102)
        settle()
        assertEquals(124, list.adapter!!.itemCount)
    }

    @Test
    fun searchingMembersShowsMatchesOrTheEmptyTextAndClearingBringsBackAll() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val screen = open(membersIntent, GroupMembersActivity::class.java)
        val item = screen.findViewById<Toolbar>(R.id.groupMembersToolbar).menu.findItem(R.id.action_member_search)
        item.expandActionView()
        val search = item.actionView as SearchView
        typeInSearch(search, clock, "Sam")
        assertEquals(listOf("Sam Friend"), texts(screen.findViewById(R.id.listRecyclerView)))
        typeInSearch(search, clock, "zz")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.emptyMemberSearchTextView).visibility)
        typeInSearch(search, clock, "")
        assertTrue(shown(screen).containsAll(listOf("Dana Fan", "Sam Friend")))
    }

    @Test
    fun manageGroupOpensRolesWhoseModeratorRowOpensThePermissionEditor() {
        val home = open(UserHomeActivity.createIntent(context, null, "group-rovers-fans"), UserHomeActivity::class.java)
        val tab = home.supportFragmentManager.fragments.filterIsInstance<UserHomeTabFragment>().first()
        tab.presenter.onGroupButtonClicked(GroupAction.MANAGE_GROUP, Group(id = "group-rovers-fans", memberCount = 2))
        chooseDialogItem(context.getString(R.string.roles_and_permissions))
        val roles = open(shadowOf(home).nextStartedActivity, GroupRolesActivity::class.java)
        roles.findViewById<View>(ViewIds.groupRolesModeratorTitleTextView).performClick()
        val next = shadowOf(roles).nextStartedActivity
        assertEquals(SetRolesPermissionsActivity::class.java.name, next.component?.className)
        assertEquals("group-rovers-fans" to "moderator", next.getStringExtra("GROUP_ID") to next.getStringExtra("ROLE_ID"))
    }

    @Test
    fun aToggledModeratorPermissionIsSavedWithTheTickAndBackWithoutChangesLeaves() {
        withRoles()
        val screen = open(SetRolesPermissionsActivity.createIntent(context, "group-rovers-fans", "moderator"), SetRolesPermissionsActivity::class.java)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        val editor = open(SetRolesPermissionsActivity.createIntent(context, "group-rovers-fans", "moderator"), SetRolesPermissionsActivity::class.java)
        val list = editor.findViewById<RecyclerView>(R.id.rolePermissionsRecyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }.first { context.getString(R.string.permission_edit_group_invite_links) in texts(it) }
            .findViewById<View>(R.id.toggleBtn).performClick()
        settle()
        assertTrue(shadowOf(editor).clickMenuItem(R.id.tick))
        settle()
        val role = db.collection("groups").document("group-rovers-fans/roles/moderator").get().result!!.data!!
        assertEquals(listOf("add_people", "edit_group_invite_links", "post_to_announcements"), role["permissions"])
        assertTrue(editor.isFinishing)
    }

    @Test
    fun manageGroupOpensNotificationsWhoseSwitchMutesAllChannels() {
        val home = open(UserHomeActivity.createIntent(context, null, "group-rovers-fans"), UserHomeActivity::class.java)
        home.supportFragmentManager.fragments.filterIsInstance<UserHomeTabFragment>().first().presenter
            .onGroupButtonClicked(GroupAction.MANAGE_GROUP, Group(id = "group-rovers-fans", memberCount = 2))
        chooseDialogItem(context.getString(R.string.group_notifications))
        val screen = open(shadowOf(home).nextStartedActivity, GroupNotificationsActivity::class.java)
        assertEquals(context.getString(R.string.notifications_on), screen.findViewById<TextView>(R.id.toggleNotificationsTitleTextView).text.toString())
        screen.findViewById<View>(R.id.notificationsToggleSwitch).performClick()
        settle()
        assertEquals(true, db.collection("users").document("demo-user/groups/group-rovers-fans").get().result!!.data!!["muteAllChannels"])
        assertEquals(true, db.collection("groups").document("group-rovers-fans/members/demo-user").get().result!!.data!!["muteAllChannels"])
        assertEquals(context.getString(R.string.notifications_off), screen.findViewById<TextView>(R.id.toggleNotificationsTitleTextView).text.toString())
    }

    @Test
    fun miniProfileShowsTheMemberAndTheAdminMutesThemForFiveMinutes() {
        withRoles()
        val screen = open(MiniProfileActivity.createIntent(context, "friend-user", "group-rovers-fans", "Rovers Fans", MiniProfileSource.GROUP_MEMBER_LIST),
            MiniProfileActivity::class.java)
        assertTrue(shown(screen).toString(), shown(screen).containsAll(listOf("Sam Friend", context.getString(R.string.member_title), "Away days")))
        screen.findViewById<View>(R.id.miniProfileOptionsImageView).performClick()
        settle()
        chooseDialogItem(context.getString(R.string.mute_user_option))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        settle()
        val muteUntil = db.collection("groups").document("group-rovers-fans/members/friend-user").get().result!!.data!!["muteUntil"] as Timestamp
        assertTrue(muteUntil.seconds - System.currentTimeMillis() / 1000 in 250..350)
        assertEquals(context.getString(R.string.member_muted), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun adminMakesAMemberModeratorButIsStoppedFromNamingASecondAdmin() {
        withRoles()
        val screen = open(UserPermissionsActivity.createIntent(context, "group-rovers-fans", "friend-user"), UserPermissionsActivity::class.java)
        assertEquals(context.getString(R.string.member_title), screen.findViewById<TextView>(R.id.userPermissionsRoleTextView).text.toString())
        screen.findViewById<View>(R.id.adminToggleRadioButton).performClick()
        settle()
        assertEquals(context.getString(R.string.confirm_admin_dialog_title), texts(ShadowDialog.getLatestDialog().window!!.decorView).first())
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        screen.findViewById<View>(R.id.moderatorToggleRadioButton).performClick()
        settle()
        assertEquals(listOf("moderator"), db.collection("groups").document("group-rovers-fans/members/friend-user").get().result!!.data!!["roles"])
        assertEquals(context.getString(R.string.moderator_title), screen.findViewById<TextView>(R.id.userPermissionsRoleTextView).text.toString())
    }

    @Test
    fun discoveryListsPublicGroupsFiltersBySearchAndJoinsOne() {
        db.collection("groups").document("group-terrace").set(mapOf("id" to "group-terrace", "name" to "Open Terrace", "joinCode" to "TERRACE",
            "visibility" to "public", "creatorId" to "friend-user", "memberCount" to 1, "rankingScore" to 20.0))
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val screen = open(DiscoveryActivity.createIntent(context), DiscoveryActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.welcomeFragmentPublicGroupsRecyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(texts(list.getChildAt(0)).contains("Open Terrace")) // ranked first
        typeInSearch(screen.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu.findItem(R.id.action_search)
            .apply { expandActionView() }.actionView as SearchView, clock, "terr")
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).findViewById<View>(R.id.publicGroupJoinButton).performClick()
        settle()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(UserHomeActivity::class.java.name to "group-terrace", next.component?.className to next.getStringExtra("SOURCE_ID"))
        assertTrue(db.collection("groups").document("group-terrace/members/demo-user").get().result!!.exists())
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
