/*
 * End-to-end Robolectric tests that open group, team, channel, sharing, support and feedback
 * screens through their intent factories against a local server started on seed data. They press
 * views, menu items and MaterialDialog buttons, then check Firestore documents, started intents,
 * toasts, the clipboard and stored files. Before each test the setup starts the server, routes the
 * RxJava computation scheduler to a TestScheduler and signs in "demo-user", also saving that id in
 * preferences. Writes that seed data come before a screen is opened, and each action is followed
 * by settle() so that listener results reach the views before assertions read them.
 */
package com.selteza.flick.features.groupscreens

import com.selteza.flick.resetSchedulersAndSignOut
import com.selteza.flick.startLocalServerOnSeed
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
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
import com.selteza.flick.features.common.crop.CropImageActivity
import com.selteza.flick.features.createchannel.CreateChannelActivity
import com.selteza.flick.features.creategroup.CreateGroupActivity
import com.selteza.flick.features.createnews.CreateNewsActivity
import com.selteza.flick.features.globalcontests.GlobalContestActivity
import com.selteza.flick.features.groupmembers.GroupMembersActivity
import com.selteza.flick.features.invite.InvitePeopleActivity
import com.selteza.flick.features.joingroup.JoinGroupActivity
import com.selteza.flick.features.launch.LaunchActivity
import com.selteza.flick.features.leaderboard.PredictionsLeaderboardActivity
import com.selteza.flick.features.manageteamsgroups.ManageTeamsGroupsActivity
import com.selteza.flick.features.share.ShareContentActivity
import com.selteza.flick.features.supporting.SupportingActivity
import com.selteza.flick.features.teamsubscriptions.ChooseLeagueActivity
import com.selteza.flick.features.teamsubscriptions.ChooseTeamActivity
import com.selteza.flick.features.teamsubscriptions.TeamScreen
import com.selteza.flick.features.teamsubscriptions.TeamSubscriptionsActivity
import com.selteza.flick.features.topicsettings.ChannelSettingsActivity
import com.selteza.flick.features.userfeedback.UserFeedbackActivity
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.features.texts
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.util.Date
import javax.imageio.ImageIO

/** Group, team, support and feedback screens opened from their intent factories on the seeded data. */
@RunWith(RobolectricTestRunner::class)
class GroupScreensTest {
    /**
     * Reads call get().result at once, so they rely on the returned task already being complete; a
     * Play Services Task throws from getResult otherwise.
     */
    private val db = FirebaseFirestore.getInstance()
    // Debounced input (join codes, news links) waits on this clock instead of real time.
    private val clock = TestScheduler()

    /**
     * Runs before every test. The server is started first, and the auth system properties are set
     * before the local sign-in call.
     */
    @Before
    fun start() {
        startLocalServerOnSeed()
        // Results reach the screens through the main looper, as in the app: the local server's writes
        // fire Firestore listeners on its own thread.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        System.setProperty("flick.auth.uid", "demo-user")
        System.setProperty("flick.auth.name", "Dana Fan")
        FirebaseAuth.getInstance().signInLocalUser("phone")
        // A returning user's id is stored at sign-up (AuthRepository.onSignupSuccess).
        FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager().preferencesWrapper.setUserId("demo-user")
    }

    @After
    fun stop() {
        // JUnit runs this after every test, including failed ones.
        resetSchedulersAndSignOut()
    }

    /**
     * One idle pass runs what the main looper holds now. Three passes give results posted from the
     * server's thread during an earlier pass another chance to be delivered.
     */
    private fun settle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * setup() takes the activity through create, start and resume to visible; settling afterwards
     * lets the first loads reach the views before the test reads them.
     */
    private fun <T : Activity> open(intent: Intent, activityClass: Class<T>): T {
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        settle()
        return activity
    }

    /**
     * Used both in assertions and as the failure message, so a failed check prints everything the
     * window shows.
     */
    private fun shown(activity: Activity) = texts(activity.window.decorView)

    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Splits at the first slash: "groups/group-rovers-fans/members/demo-user" becomes collection
     * "groups" and the nested document path "group-rovers-fans/members/demo-user", which Firestore
     * resolves as a document in the members subcollection.
     */
    private fun doc(path: String): DocumentSnapshot = db.collection(path.substringBefore('/')).document(path.substringAfter('/')).get().result!!

    /**
     * Depth-first search for the first TextView whose text equals the argument exactly. A view
     * that is not VISIBLE is skipped together with its whole subtree, so hidden copies of a text
     * are never matched.
     */
    private fun View.withText(text: String): View? = when {
        visibility != View.VISIBLE -> null
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** The list row (child of its RecyclerView) that shows this text. */
    private fun row(activity: Activity, text: String): View {
        // The error lists every text the window shows, so a missing row is easy to diagnose.
        var view = activity.window.decorView.withText(text) ?: error("\"$text\" not in ${shown(activity)}")
        // Walks up the parents until the view is a direct child of a RecyclerView. The text must
        // therefore sit inside a list row; otherwise the walk climbs past the root view and the
        // cast fails.
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /**
     * Always the most recently shown dialog. The cast fails if that dialog is not a
     * MaterialDialog.
     */
    private val dialog get() = ShadowDialog.getLatestDialog() as MaterialDialog

    private fun press(action: DialogAction) {
        // Clicks the button of the latest dialog, then settles so that any follow-up dialog or
        // write has landed before the next step.
        dialog.getActionButton(action).performClick()
        settle()
    }

    private fun pickItem(position: Int) {
        // The row at this adapter position must already be laid out; otherwise
        // findViewHolderForAdapterPosition returns null and the !! throws.
        dialog.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
    }

    /** Answers the screen's pending request (gallery pick, then crop) with a cropped picture of the given size. */
    private fun cropPicture(screen: Activity, width: Int, height: Int): File {
        // The file name carries the width, so the 300-pixel and 1500-pixel pictures used by
        // different tests get separate files.
        val picture = File(context.cacheDir, "picked-$width.png")
        // Writes a PNG of exactly the requested size; the pixel content does not matter, only the
        // dimensions and the bytes that are later compared.
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", picture)
        // The first request started for a result must be the picture pick. It is answered with a
        // file Uri, which makes the screen start the crop request next.
        val gallery = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val crop = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, crop.intent.component?.className)
        // The crop result points at the same picture file, so what the screen uploads is the
        // written PNG unchanged, and byte comparisons against the returned file hold.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("imagePath", picture.path))
        settle()
        return picture
    }

    /**
     * Collects every file under filesDir/storage whose parent directory path ends with the folder.
     * For example, "groups/group-rovers-fans/customInviteImages" matches the invite image upload.
     */
    private fun stored(folder: String) = File(context.filesDir, "storage").walk().filter { it.isFile && it.parent.endsWith(folder) }.toList()

    /**
     * Each call removes and returns the next intent that was started, or null when none is left;
     * the sequence at the friend-link test depends on that null to stop.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity

    @Test
    fun membersScreenListsTheGroupsMembers() {
        val screen = open(GroupMembersActivity.createIntent(context, "group-rovers-fans", "Rovers Fans", "ROVERS"),
            GroupMembersActivity::class.java)
        val texts = shown(screen)
        // The message shows all collected texts when either name is missing.
        assertTrue(texts.toString(), texts.contains("Dana Fan") && texts.contains("Sam Friend"))
    }

    /**
     * Built anew on each access, with the same arguments as the first members test.
     */
    private val membersIntent get() = GroupMembersActivity.createIntent(context, "group-rovers-fans", "Rovers Fans", "ROVERS")

    /** The roles that the server gives a group it creates; the admin may configure roles and moderate. */
    private fun withRoles() = listOf("admin", "moderator", "member").forEachIndexed { rank, role ->
        db.collection("groups").document("group-rovers-fans/roles/$role").set(mapOf("id" to role, "rank" to rank, "permissions" to
            if (rank == 0) listOf("configure_roles", "mute_member", "flag_troll", "remove_member", "block_member") else listOf("add_people")))
    }

    /**
     * Settles first so the dialog's list has laid out its children. Only laid-out children are
     * searched, and first() throws if no row's texts contain the item.
     */
    private fun chooseDialogItem(text: String) {
        val list = (ShadowDialog.getLatestDialog() as MaterialDialog).recyclerView
        settle()
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }.performClick()
        settle()
    }

    /** Debounced searches wait on the computation scheduler, which the test's clock drives. */
    private fun typeInSearch(search: SearchView, clock: TestScheduler, text: String) {
        // Passing false does not submit the query, so only the text-change path runs. Advancing
        // 500 ms fires a debounce of up to that length, but only if this clock is the one
        // installed as the computation scheduler.
        search.setQuery(text, false)
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS)
        settle()
    }

    @Test
    fun scrollingToTheEndOfTheMembersListAppendsTheNextPage() {
        (0 until 120).forEach { i -> val id = "fan%03d".format(i)
            db.collection("groups").document("group-rovers-fans/members/$id").set(mapOf("id" to id, "name" to "Fan $id", "sortableName" to id, "roles" to listOf("member")))
        }
        // 122 is the 120 added fans plus the two seeded members, Dana and Sam.
        db.collection("groups").document("group-rovers-fans").update(mapOf("memberCount" to 122))
        val list = open(membersIntent, GroupMembersActivity::class.java).findViewById<RecyclerView>(R.id.listRecyclerView)
        // With one page of 100, this is 3 + 100 rows.
        assertEquals(103, list.adapter!!.itemCount) // admins header, Dana, members header and the first 100 members
        // 102 is the last index of 103 rows; reaching it makes the screen load the next page.
        list.scrollToPosition(102)
        settle()
        // After the second page, all 121 plain members (Sam and the 120 fans) appear: 3 + 121 =
        // 124.
        assertEquals(124, list.adapter!!.itemCount)
    }

    @Test
    fun searchingMembersShowsMatchesOrTheEmptyTextAndClearingBringsBackAll() {
        // This test installs its own clock in place of the one set in start(); typeInSearch must
        // be given this same clock.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val screen = open(membersIntent, GroupMembersActivity::class.java)
        // The search lives in the toolbar menu. Expanding the item first attaches the SearchView
        // as its action view, as a tap on the icon would.
        val item = screen.findViewById<Toolbar>(R.id.groupMembersToolbar).menu.findItem(R.id.action_member_search)
        item.expandActionView()
        val search = item.actionView as SearchView
        typeInSearch(search, clock, "Sam")
        // Only the matching member's row remains in the list.
        assertEquals(listOf("Sam Friend"), texts(screen.findViewById(R.id.listRecyclerView)))
        typeInSearch(search, clock, "zz")
        // A query with no match shows the empty-search text view.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.emptyMemberSearchTextView).visibility)
        // An empty query brings the full member list back.
        typeInSearch(search, clock, "")
        assertTrue(shown(screen).containsAll(listOf("Dana Fan", "Sam Friend")))
    }

    @Test
    fun manageGroupOpensRolesWhoseModeratorRowOpensThePermissionEditor() {
        val home = open(UserHomeActivity.createIntent(context, null, "group-rovers-fans"), UserHomeActivity::class.java)
        val tab = home.supportFragmentManager.fragments.filterIsInstance<UserHomeTabFragment>().first()
        // Calls the tab's presenter directly instead of tapping a button. The Group carries only
        // an id and a member count, and the call opens a dialog of management options.
        tab.presenter.onGroupButtonClicked(GroupAction.MANAGE_GROUP, Group(id = "group-rovers-fans", memberCount = 2))
        chooseDialogItem(context.getString(R.string.roles_and_permissions))
        // The intent started by choosing the option is then launched as the roles screen.
        val roles = open(shadowOf(home).nextStartedActivity, GroupRolesActivity::class.java)
        roles.findViewById<View>(ViewIds.groupRolesModeratorTitleTextView).performClick()
        val next = shadowOf(roles).nextStartedActivity
        assertEquals(SetRolesPermissionsActivity::class.java.name, next.component?.className)
        // Comparing pairs checks both extras in one assertion.
        assertEquals("group-rovers-fans" to "moderator", next.getStringExtra("GROUP_ID") to next.getStringExtra("ROLE_ID"))
    }

    @Test
    fun aToggledModeratorPermissionIsSavedWithTheTickAndBackWithoutChangesLeaves() {
        // The moderator role is seeded with "add_people" before the editor loads it.
        withRoles()
        val screen = open(SetRolesPermissionsActivity.createIntent(context, "group-rovers-fans", "moderator"), SetRolesPermissionsActivity::class.java)
        // Back with nothing changed finishes the screen immediately. A fresh editor is then opened
        // for the real edit.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        val editor = open(SetRolesPermissionsActivity.createIntent(context, "group-rovers-fans", "moderator"), SetRolesPermissionsActivity::class.java)
        val list = editor.findViewById<RecyclerView>(R.id.rolePermissionsRecyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }.first { context.getString(R.string.permission_edit_group_invite_links) in texts(it) }
            .findViewById<View>(R.id.toggleBtn).performClick()
        settle()
        // clickMenuItem returns true only if the tick item was handled; the save then runs and the
        // screen finishes.
        assertTrue(shadowOf(editor).clickMenuItem(R.id.tick))
        settle()
        val role = db.collection("groups").document("group-rovers-fans/roles/moderator").get().result!!.data!!
        // The saved list is compared in order. It holds the seeded "add_people", the toggled
        // invite-links permission, and "post_to_announcements", which this test neither seeds nor
        // toggles.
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
        // The group starts with notifications on.
        assertEquals(context.getString(R.string.notifications_on), screen.findViewById<TextView>(R.id.toggleNotificationsTitleTextView).text.toString())
        screen.findViewById<View>(R.id.notificationsToggleSwitch).performClick()
        settle()
        // The mute flag is written in two places: the user's copy of the group and the group's
        // member document.
        assertEquals(true, db.collection("users").document("demo-user/groups/group-rovers-fans").get().result!!.data!!["muteAllChannels"])
        assertEquals(true, db.collection("groups").document("group-rovers-fans/members/demo-user").get().result!!.data!!["muteAllChannels"])
        // The title follows the new state after the write.
        assertEquals(context.getString(R.string.notifications_off), screen.findViewById<TextView>(R.id.toggleNotificationsTitleTextView).text.toString())
    }

    @Test
    fun miniProfileShowsTheMemberAndTheAdminMutesThemForFiveMinutes() {
        // Roles are seeded so the signed-in admin's options menu offers muting.
        withRoles()
        val screen = open(MiniProfileActivity.createIntent(context, "friend-user", "group-rovers-fans", "Rovers Fans", MiniProfileSource.GROUP_MEMBER_LIST),
            MiniProfileActivity::class.java)
        // "Away days" comes from the seeded profile, and the member title from the friend's plain
        // member role.
        assertTrue(shown(screen).toString(), shown(screen).containsAll(listOf("Sam Friend", context.getString(R.string.member_title), "Away days")))
        screen.findViewById<View>(R.id.miniProfileOptionsImageView).performClick()
        settle()
        // Choosing mute opens a second dialog, whose NEGATIVE button is pressed next.
        chooseDialogItem(context.getString(R.string.mute_user_option))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        settle()
        val muteUntil = db.collection("groups").document("group-rovers-fans/members/friend-user").get().result!!.data!!["muteUntil"] as Timestamp
        // Compares seconds to seconds: muteUntil minus now must fall in 250..350, about 300 s with
        // 50 s of slack either way for the time the test takes.
        assertTrue(muteUntil.seconds - System.currentTimeMillis() / 1000 in 250..350)
        assertEquals(context.getString(R.string.member_muted), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun adminMakesAMemberModeratorButIsStoppedFromNamingASecondAdmin() {
        withRoles()
        // The friend starts with the plain member role, as the first assertion shows.
        val screen = open(UserPermissionsActivity.createIntent(context, "group-rovers-fans", "friend-user"), UserPermissionsActivity::class.java)
        assertEquals(context.getString(R.string.member_title), screen.findViewById<TextView>(R.id.userPermissionsRoleTextView).text.toString())
        // Choosing admin opens a confirmation dialog whose first text is its title.
        screen.findViewById<View>(R.id.adminToggleRadioButton).performClick()
        settle()
        assertEquals(context.getString(R.string.confirm_admin_dialog_title), texts(ShadowDialog.getLatestDialog().window!!.decorView).first())
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // After the admin confirmation, choosing moderator is what reaches the stored roles: they
        // read only "moderator", with no admin entry.
        screen.findViewById<View>(R.id.moderatorToggleRadioButton).performClick()
        settle()
        assertEquals(listOf("moderator"), db.collection("groups").document("group-rovers-fans/members/friend-user").get().result!!.data!!["roles"])
        assertEquals(context.getString(R.string.moderator_title), screen.findViewById<TextView>(R.id.userPermissionsRoleTextView).text.toString())
    }

    @Test
    fun discoveryListsPublicGroupsFiltersBySearchAndJoinsOne() {
        // A public group created by the friend, with a ranking score; together with the seeded
        // public group the list holds two rows.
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
        // After filtering, index 0 is the only row left, so its join button belongs to the new
        // group.
        list.getChildAt(0).findViewById<View>(R.id.publicGroupJoinButton).performClick()
        settle()
        val next = shadowOf(screen).nextStartedActivity
        // Joining opens the group's home with the group id in SOURCE_ID, and the user's member
        // document is created.
        assertEquals(UserHomeActivity::class.java.name to "group-terrace", next.component?.className to next.getStringExtra("SOURCE_ID"))
        assertTrue(db.collection("groups").document("group-terrace/members/demo-user").get().result!!.exists())
    }

    @Test
    fun joinCodeJoinsTheGroupAndOpensItsHome() {
        db.collection("groups").document("group-s1112-join").set(mapOf("id" to "group-s1112-join", "name" to "Join Me",
            "joinCode" to "S1112JOIN", "visibility" to "public", "creatorId" to "friend-user", "memberCount" to 1))
        val screen = open(JoinGroupActivity.createIntent(context), JoinGroupActivity::class.java)
        // The code is typed exactly as stored on the group document.
        screen.findViewById<EditText>(R.id.enterJoinCodeEditText).setText("S1112JOIN")
        screen.findViewById<View>(R.id.joinGroupBtn).performClick()
        settle()
        val next = shadowOf(screen).nextStartedActivity
        // The safe calls make a missing intent fail as an assertion rather than as a null pointer
        // error.
        assertEquals(UserHomeActivity::class.java.name, next?.component?.className)
        assertTrue(db.collection("groups").document("group-s1112-join/members/demo-user").get().result!!.exists())
    }

    @Test
    fun manageScreenShowsFollowedTeamsAndJoinedGroups() {
        val texts = shown(open(ManageTeamsGroupsActivity.newInstance(context), ManageTeamsGroupsActivity::class.java))
        // All three names come from the seed data: two followed teams and one joined group.
        assertTrue(texts.toString(), texts.containsAll(listOf("City Rovers", "Valley Hawks", "Rovers Fans")))
    }

    @Test
    fun supportingScreenShowsSupportedGroupWithAmount() {
        // An active support of 499 cents, shown as "$4.99" as in the adapter test.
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
        // Matches on the whole data map as a string, so the test does not depend on which field
        // holds the text.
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
        // The reported user is checked by its exact field, while the reason may be in any field.
        assertTrue(sent.toString(), sent.any { it["reportedUserId"] == "friend-user" && it.toString().contains("s1112 spamming") })
    }

    @Test
    fun adminCreatesAGeneralChannelAndItsChatOpens() {
        val screen = open(CreateChannelActivity.createIntent(context, "group-rovers-fans", null, true, true, true),
            CreateChannelActivity::class.java)
        // The channel type is chosen before the name is typed, then the create button writes the
        // channel and starts its chat.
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
        // The seeded join code of the group is shown.
        assertEquals("ROVERS", code.text.toString())
        code.performClick()
        settle()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Clicking the code puts it in the clipboard's first item.
        assertEquals("ROVERS", clipboard.primaryClip?.getItemAt(0)?.text?.toString())
    }

    @Test
    fun newGroupIsCreatedWithItsIconAndItsTeamsAreAskedNext() {
        val screen = open(CreateGroupActivity.createIntent(context), CreateGroupActivity::class.java)
        screen.findViewById<EditText>(R.id.createGroupNameEditText).setText("R13 Chess Club")
        // Uses the clock installed in start(); one second passes the name field's debounce before
        // the rest of the form is used.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        settle()
        screen.findViewById<View>(R.id.createGroupIconImageView).performClick()
        settle()
        // The second entry of the picture dialog starts the pick request that cropPicture answers.
        pickItem(1)
        cropPicture(screen, 300, 300)
        screen.findViewById<View>(R.id.createGroupButton).performClick()
        settle()
        val group = db.collection("groups").whereEqualTo("name", "R13 Chess Club").get().result!!.documents.single()
        // The join code is derived from the name: "R13 Chess Club" becomes "r13chessclub",
        // lowercased without spaces.
        assertEquals("r13chessclub", group.data?.get("joinCode"))
        // The creator is stored as the new group's only admin.
        assertEquals(listOf("admin"), doc("groups/${group.id}/members/demo-user").data?.get("roles"))
        // Downloads the stored iconURL and compares its bytes with the single file under the
        // group's public icons folder, which proves the URL serves the uploaded icon.
        assertTrue(java.net.URL(group.reference.get().result!!.data?.get("iconURL") as String).readBytes().contentEquals(stored("groups/${group.id}/public/icons").single().readBytes()))
        val next = started(screen)
        assertEquals(TeamSubscriptionsActivity::class.java.name, next?.component?.className)
        // Creation goes on to team subscriptions with IS_GROUP_CREATION set; false is only the
        // default when the extra is missing.
        assertTrue(next!!.getBooleanExtra("IS_GROUP_CREATION", false))
        val board = open(PredictionsLeaderboardActivity.createIntent(context, group.id, "R13 Chess Club"), PredictionsLeaderboardActivity::class.java)
        settle()
        // The new group has no predictions, so its leaderboard shows the empty view.
        assertEquals(View.VISIBLE, board.findViewById<View>(ViewIds.emptyPredictionsLeaderboardView).visibility) // the leaderboard of the new group
    }

    @Test
    fun adminEditsTheGroupsDetailsAndReturnsHome() {
        // Passing a group id opens the same screen in edit mode with the fields filled from the
        // group.
        val screen = open(CreateGroupActivity.createIntent(context, "group-rovers-fans"), CreateGroupActivity::class.java)
        val name = screen.findViewById<EditText>(R.id.createGroupNameEditText)
        assertEquals("Rovers Fans", name.text.toString())
        name.setText("Rovers Faithful")
        screen.findViewById<EditText>(R.id.createGroupWelcomeMessageEditText).setText("R14 welcome")
        // Lets the debounced text fields apply both edits before saving.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        settle()
        screen.findViewById<View>(R.id.createGroupButton).performClick()
        settle()
        val group = doc("groups/group-rovers-fans")
        // The join code is rebuilt from the new name: "Rovers Faithful" becomes "roversfaithful".
        assertEquals(listOf("Rovers Faithful", "R14 welcome", "roversfaithful"), listOf("name", "welcomeMessage", "joinCode").map { group.data?.get(it) })
        assertEquals(UserHomeActivity::class.java.name, started(screen)?.component?.className)
    }

    @Test
    fun aGroupIsLeftAfterConfirmButNotTheOwnGroup() {
        // The friend created this group and the user is a plain member of it, while Rovers Fans is
        // the user's own group.
        db.collection("groups").document("group-r17").set(mapOf("id" to "group-r17", "name" to "Away Days", "joinCode" to "R17AWAY", "creatorId" to "friend-user", "memberCount" to 2))
        db.collection("groups").document("group-r17/members/demo-user").set(mapOf("id" to "demo-user", "name" to "Dana Fan", "roles" to listOf("member")))
        db.collection("users").document("demo-user/groups/group-r17").set(mapOf("id" to "group-r17", "name" to "Away Days"))
        val screen = open(ManageTeamsGroupsActivity.newInstance(context), ManageTeamsGroupsActivity::class.java)
        row(screen, "Rovers Fans").findViewById<View>(R.id.removeTeamGroupButton).performClick()
        settle()
        // Confirming leave on the own group leads to a dialog saying it cannot be left, and the
        // membership stays.
        press(DialogAction.POSITIVE)
        assertTrue(texts(dialog.window!!.decorView).contains(context.getString(R.string.cant_leave_own_group_body)))
        row(screen, "Away Days").findViewById<View>(R.id.removeTeamGroupButton).performClick()
        settle()
        // Confirming on the other group deletes the user's member document there and removes its
        // row.
        press(DialogAction.POSITIVE)
        assertFalse(doc("groups/group-r17/members/demo-user").exists())
        assertTrue(doc("groups/group-rovers-fans/members/demo-user").exists())
        assertFalse(shown(screen).contains("Away Days"))
    }

    @Test
    fun aTeamIsUnfollowedAfterConfirm() {
        val screen = open(ManageTeamsGroupsActivity.newInstance(context), ManageTeamsGroupsActivity::class.java)
        row(screen, "Valley Hawks").findViewById<View>(R.id.removeTeamGroupButton).performClick()
        settle()
        press(DialogAction.POSITIVE)
        // Only the remaining followed team is left after Valley Hawks is removed.
        assertEquals(listOf("team-rovers"), doc("users/demo-user").data?.get("linkedTeamsIds"))
        assertFalse(shown(screen).contains("Valley Hawks"))
    }

    @Test
    fun aSubscriptionIsCancelledAfterConfirm() {
        db.collection("users").document("demo-user/supportedGroups/group-rovers-fans").set(mapOf("id" to "group-rovers-fans", "amount" to 499, "cancelled" to false))
        val screen = open(SupportingActivity.createIntent(context), SupportingActivity::class.java)
        row(screen, "Rovers Fans").findViewById<View>(R.id.cancelSubscriptionButton).performClick()
        settle()
        press(DialogAction.POSITIVE)
        assertEquals(true, doc("users/demo-user/supportedGroups/group-rovers-fans").data?.get("cancelled"))
        // After the cancelled flag is written, a dialog confirms the cancellation.
        assertTrue(texts(dialog.window!!.decorView).contains(context.getString(R.string.subscription_cancelled)))
    }

    @Test
    fun aLeagueOpensItsTeamsForTheSameFlow() {
        val screen = open(ChooseLeagueActivity.createIntent(context, "group-rovers-fans", false, TeamScreen.TEAM_SUBSCRIPTIONS), ChooseLeagueActivity::class.java)
        // No settle is needed: the click starts the team chooser at once.
        row(screen, "England: Premier Division").performClick()
        val next = started(screen)!!
        assertEquals(ChooseTeamActivity::class.java.name, next.component?.className)
        assertEquals(listOf("league-premier", "group-rovers-fans"), listOf(next.getStringExtra("LEAGUE_ID"), next.getStringExtra("GROUP_ID")))
        // The SOURCE extra carries the enum ordinal; -1 as the default makes a missing extra fail.
        assertEquals(TeamScreen.TEAM_SUBSCRIPTIONS.ordinal, next.getIntExtra("SOURCE", -1))
    }

    @Test
    fun aChosenTeamIsFollowedAndHomeOpens() {
        // A null group id makes the choice a team the user follows rather than a group
        // subscription.
        val screen = open(ChooseTeamActivity.createIntent(context, null, "league-premier", false, TeamScreen.EDIT_TEAMS), ChooseTeamActivity::class.java)
        row(screen, "Harbour United").performClick()
        settle()
        screen.findViewById<View>(R.id.btnChooseTeamSubmit).performClick()
        settle()
        // The chosen team is appended after the two already followed.
        assertEquals(listOf("team-rovers", "team-hawks", "team-united"), doc("users/demo-user").data?.get("linkedTeamsIds"))
        assertTrue(FlickApplication[context].component.dataManager().preferencesWrapper.isFollowingATeam())
        assertEquals(UserHomeActivity::class.java.name, started(screen)?.component?.className)
    }

    @Test
    fun aStoredFriendLinkOpensItsContestOverHomeOnceATeamIsFollowed() {
        val preferences = FlickApplication[context].component.dataManager().preferencesWrapper
        // A pending link saved before team choice, to be handled once a team is followed.
        preferences.setPendingLink("https://flick.example/friend?contestId=contest-t4&friendId=friend-user")
        val screen = open(ChooseTeamActivity.createIntent(context, null, "league-premier", true, TeamScreen.SPLASH_SCREEN), ChooseTeamActivity::class.java)
        row(screen, "Harbour United").performClick()
        settle()
        screen.findViewById<View>(R.id.btnChooseTeamSubmit).performClick()
        settle()
        // Most recent first: the contest over home.
        val opened = generateSequence { started(screen) }.toList()
        assertEquals(listOf(GlobalContestActivity::class.java.name, UserHomeActivity::class.java.name), opened.map { it.component?.className })
        assertEquals(listOf("contest-t4", "friend-user"), listOf("EXTRA_CONTEST_ID", "EXTRA_CHALLENGER_ID").map { opened[0].getStringExtra(it) })
        // The pending link is cleared once it has been opened.
        assertEquals("", preferences.getPendingLink())
    }

    @Test
    fun adminSubscribesTheGroupToATeamAfterConfirmButNotTwice() {
        // City Rovers is already linked to the group, so choosing it shows a dialog naming the
        // team and writes nothing.
        val screen = open(ChooseTeamActivity.createIntent(context, "group-rovers-fans", "league-premier", false, TeamScreen.TEAM_SUBSCRIPTIONS), ChooseTeamActivity::class.java)
        row(screen, "City Rovers").performClick()
        settle()
        assertTrue(texts(dialog.window!!.decorView).contains(context.getString(R.string.already_subscribed_body, "City Rovers")))
        row(screen, "Harbour United").performClick()
        settle()
        press(DialogAction.POSITIVE)
        // Only the confirmed team is appended to the group's linked teams.
        assertEquals(listOf("team-rovers", "team-united"), doc("groups/group-rovers-fans").data?.get("linkedTeamsIds"))
        assertEquals(TeamSubscriptionsActivity::class.java.name, started(screen)?.component?.className)
    }

    @Test
    fun newGroupsTeamsAreListedAddedThroughTheLeagueChooserAndDoneLeadsHome() {
        val screen = open(TeamSubscriptionsActivity.createIntent(context, "group-rovers-fans", true), TeamSubscriptionsActivity::class.java)
        assertTrue(shown(screen).contains("City Rovers"))
        screen.findViewById<View>(R.id.addNewTeamSubscriptionButton).performClick()
        // Adding a team starts the league chooser for this group; the !! fails the test if nothing
        // was started.
        val chooser = started(screen)!!
        assertEquals(ChooseLeagueActivity::class.java.name, chooser.component?.className)
        assertEquals("group-rovers-fans", chooser.getStringExtra("GROUP_ID"))
        screen.findViewById<View>(R.id.doneTeamSubscriptionsButton).performClick()
        assertEquals(UserHomeActivity::class.java.name, started(screen)?.component?.className)
    }

    @Test
    fun aTeamIsUnsubscribedAfterConfirm() {
        val screen = open(TeamSubscriptionsActivity.createIntent(context, "group-rovers-fans"), TeamSubscriptionsActivity::class.java)
        row(screen, "City Rovers").findViewById<View>(R.id.teamCloseIconImageView).performClick()
        settle()
        press(DialogAction.POSITIVE)
        // The group's only linked team is removed, leaving an empty list, and its row disappears.
        assertEquals(emptyList<String>(), doc("groups/group-rovers-fans").data?.get("linkedTeamsIds"))
        assertFalse(shown(screen).contains("City Rovers"))
    }

    @Test
    fun aMembersInviteLinkIsSharedThroughTheShareSheetWithTheReferrerAndOpensTheGroup() {
        val screen = open(InvitePeopleActivity.createIntent(context, "group-rovers-fans", false, false), InvitePeopleActivity::class.java)
        screen.findViewById<View>(R.id.inviteToGroupJoinGroupLinkShareButton).performClick()
        val chooser = started(screen)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share button starts a chooser wrapping a send intent. Its text is the invite link,
        // trimmed before parsing.
        val link = Uri.parse(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.trim())
        // The link carries exactly one query parameter, u, set to the sharing user's id.
        assertEquals(setOf("u") to "demo-user", link.queryParameterNames to link.getQueryParameter("u"))

        // The stored user name is set before the link is opened in the launch screen.
        FlickApplication[context].component.dataManager().preferencesWrapper.setUserName("Dana Fan")
        open(Intent(context, LaunchActivity::class.java).setData(link), LaunchActivity::class.java)
        // The started group home is read from the application's shadow, not from the launch
        // activity's.
        assertEquals("group-rovers-fans", shadowOf(context).nextStartedActivity.getStringExtra("SOURCE_ID"))
    }

    @Test
    fun adminUploadsAnInviteImageAndRemovesIt() {
        val screen = open(InvitePeopleActivity.createIntent(context, "group-rovers-fans", true, true), InvitePeopleActivity::class.java)
        screen.findViewById<View>(R.id.joinGroupUploadImageButton).performClick()
        settle()
        pickItem(1)
        // A 1500 by 1000 picture is uploaded as the group's custom invite image.
        cropPicture(screen, 1500, 1000)
        val upload = stored("groups/group-rovers-fans/customInviteImages").single()
        // Downloads customInviteImageURL and compares its bytes with the single uploaded file.
        assertTrue(java.net.URL(doc("groups/group-rovers-fans").data?.get("customInviteImageURL") as String).readBytes().contentEquals(upload.readBytes()))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.joinGroupLinkImage).visibility)
        screen.findViewById<View>(R.id.joinGroupLinkImageAddPhotoIcon).performClick()
        settle()
        // Two dialogs are answered in turn: NEGATIVE on the first, then POSITIVE on the one that
        // follows, which removes the image.
        press(DialogAction.NEGATIVE)
        press(DialogAction.POSITIVE)
        assertEquals(null, doc("groups/group-rovers-fans").data?.get("customInviteImageURL"))
        // With no invite image, the group icon or letter view is shown instead.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.addPeopleGroupIconOrLetterView).visibility)
    }

    @Test
    fun adminRenamesAChannelFromItsSettings() {
        val settings = open(ChannelSettingsActivity.createIntent(context, "group-rovers-fans", "channel-general"), ChannelSettingsActivity::class.java)
        settings.findViewById<View>(R.id.channelSettingsEditTopicNameRow).performClick()
        // The edit-name row starts the channel screen, which is then opened from that intent.
        val screen = open(started(settings)!!, CreateChannelActivity::class.java)
        val name = screen.findViewById<EditText>(R.id.etChannelName)
        assertEquals("General", name.text.toString())
        val button = screen.findViewById<View>(R.id.createChannelButton)
        name.setText("Gen")
        // The save button is enabled only while the name differs from the current "General": "Gen"
        // enables it and "General" disables it again.
        assertTrue(button.isEnabled)
        name.setText("General")
        assertFalse(button.isEnabled)
        name.setText("T13 Matchday")
        button.performClick()
        settle()
        assertEquals("T13 Matchday", doc("groups/group-rovers-fans/channels/channel-general").data?.get("name"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aValidNewsLinkMakesANewsChannelAndOpensItsChat() {
        val screen = open(CreateNewsActivity.createIntent(context, "group-rovers-fans"), CreateNewsActivity::class.java)
        val link = screen.findViewById<EditText>(R.id.newsLinkEditText)
        link.setText("not a link")
        screen.findViewById<View>(R.id.createNewsButton).performClick()
        settle()
        // Text that is not a link shows the invalid-link error and creates nothing.
        assertEquals(context.getString(R.string.error_message_news_link_invalid), screen.findViewById<TextView>(R.id.errorMessageTextView).text.toString())
        link.setText("https://news.example/rovers-win")
        screen.findViewById<View>(R.id.createNewsButton).performClick()
        settle()
        val news = db.collection("groups").document("group-rovers-fans").collection("channels").whereEqualTo("type", "NewsChannel").get().result!!.documents
        // The created news channel holds the link as the body of its most recent message.
        assertTrue(news.any { (it.data?.get("mostRecentMessage") as Map<*, *>)["messageBody"] == "https://news.example/rovers-win" })
        assertEquals(ChatActivity::class.java.name, started(screen)?.component?.className)
    }

    @Test
    fun theNotificationsSwitchSubscribesAndUnsubscribesTheUser() {
        val screen = open(ChannelSettingsActivity.createIntent(context, "group-rovers-fans", "channel-general"), ChannelSettingsActivity::class.java)
        val toggle = screen.findViewById<CompoundButton>(R.id.channelSettingsManageNotificationsToggle)
        fun subscribers() = doc("groups/group-rovers-fans/channels/channel-general/notificationSubs/subscribers").data?.get("usersIds")
        // The subscriber list is reset to empty after the screen opens, and the settle lets the
        // screen see it before the first toggle.
        db.collection("groups").document("group-rovers-fans/channels/channel-general/notificationSubs/subscribers").set(mapOf("usersIds" to emptyList<String>()))
        settle()
        toggle.performClick()
        settle()
        // The first toggle adds the user's id; the second removes it again and unchecks the
        // switch.
        assertEquals(listOf("demo-user"), subscribers())
        toggle.performClick()
        settle()
        assertEquals(emptyList<String>(), subscribers())
        assertFalse(toggle.isChecked)
    }

    @Test
    fun aChannelIsDeletedAfterConfirmAndHomeOpens() {
        // A channel created by the signed-in user, so its settings show the delete section.
        db.collection("groups").document("group-rovers-fans/channels/channel-t16").set(mapOf("id" to "channel-t16", "groupId" to "group-rovers-fans",
            "name" to "Old Topic", "type" to "Channel", "creatorId" to "demo-user"))
        val screen = open(ChannelSettingsActivity.createIntent(context, "group-rovers-fans", "channel-t16"), ChannelSettingsActivity::class.java)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.channelSettingsDeleteTopicViewGroup).visibility)
        screen.findViewById<View>(R.id.channelSettingsDeleteTopicRow).performClick()
        settle()
        press(DialogAction.POSITIVE)
        assertFalse(doc("groups/group-rovers-fans/channels/channel-t16").exists())
        assertEquals(UserHomeActivity::class.java.name, started(screen)?.component?.className)
    }

    /**
     * Each channel gets the id "share-<name>", is not premium and is created by the friend, not by
     * the signed-in user.
     */
    private fun shareChannels(vararg nameAndType: Pair<String, String>) = nameAndType.forEach { (name, type) ->
        db.collection("groups").document("group-rovers-fans/channels/share-$name").set(mapOf("id" to "share-$name", "groupId" to "group-rovers-fans",
            "name" to name, "type" to type, "premium" to false, "creatorId" to "friend-user"))
    }

    /**
     * Opens the share screen with a plain-text send intent, as the system share sheet would
     * deliver it.
     */
    private fun openShare(text: String) = open(Intent(context, ShareContentActivity::class.java).setAction(Intent.ACTION_SEND)
        .setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), ShareContentActivity::class.java)

    @Test
    fun shareRestoresTheLastChannelAndOffersAnnouncementsOnlyWithPermission() {
        shareChannels("Alpha" to "Channel", "Matchday" to "Channel", "News Desk" to "AnnouncementChannel")
        // The last shared group and channel are restored as the screen's initial choice.
        FlickApplication[context].component.dataManager().preferencesWrapper.setLastShared("group-rovers-fans", "share-Matchday")
        val screen = openShare("T17 look")
        assertEquals(listOf("Rovers Fans", "Matchday"), listOf(R.id.shareGroupTextView, R.id.shareChannelTextView).map { screen.findViewById<TextView>(it).text.toString() })
        screen.findViewById<View>(R.id.shareChannelTextView).performClick()
        settle()
        // The announcement-type channel is not among the channel choices offered.
        assertFalse(dialog.items!!.map { it.toString() }.contains("News Desk"))
    }

    @Test
    fun sharedTextIsPostedToTheChannelUnlessTheMemberIsMuted() {
        shareChannels("Matchday" to "Channel")
        FlickApplication[context].component.dataManager().preferencesWrapper.setLastShared("group-rovers-fans", "share-Matchday")
        val member = db.collection("groups").document("group-rovers-fans/members/demo-user")
        // Mutes the user for one hour (3_600_000 ms) from now.
        member.update(mapOf("muteUntil" to Timestamp(Date(System.currentTimeMillis() + 3_600_000))))
        val screen = openShare("T18 what a goal")
        screen.findViewById<View>(R.id.shareSendButton).performClick()
        settle()
        // While muted, sending shows a toast and posts no message.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().isNotEmpty())
        fun posted() = db.collection("groups").document("group-rovers-fans/channels/share-Matchday").collection("messages").get().result!!.documents.map { it.data?.get("messageBody") }
        assertEquals(emptyList<String>(), posted())
        // Clearing muteUntil and settling lets the same send button post the text, after which the
        // screen finishes.
        member.update(mapOf("muteUntil" to null))
        settle()
        screen.findViewById<View>(R.id.shareSendButton).performClick()
        settle()
        assertEquals(listOf("T18 what a goal"), posted())
        assertTrue(screen.isFinishing)
    }
}
