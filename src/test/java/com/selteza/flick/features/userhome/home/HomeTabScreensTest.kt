/*
 * Tests the home tab for the signed-in seeded user. It covers the data-source chips, the team and
 * group feeds and the rows that open other screens, the "More" sub-sections, admin deletes, the
 * manage-group dialog and avatar replacement. setUp adds the group's news channel, poll and
 * contest, a recent message on its general channel and the match sort order. The computation
 * scheduler is swapped for a TestScheduler, and idle() triggers it and drains the main looper in
 * turn. Rows are produced by binding each adapter position into a new view holder, and texts() on
 * those views is what most assertions search.
 */
package com.selteza.flick.features.userhome.home

import com.selteza.flick.resetSchedulersAndSignOut
import com.selteza.flick.signInDemoUser
import com.selteza.flick.startLocalServerOnSeed
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.chat.ChatActivity
import com.selteza.flick.features.common.crop.CropImageActivity
import com.selteza.flick.features.gameinfo.GameInfoActivity
import com.selteza.flick.features.globalcontests.GlobalContestActivity
import com.selteza.flick.features.leaderboard.PredictionsLeaderboardActivity
import com.selteza.flick.features.poll.PollActivity
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.features.texts
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Date

/** The home tab on the seeded user: sources, team and group feeds, their rows, sub-sections, manage dialog and avatar. */
@RunWith(RobolectricTestRunner::class)
class HomeTabScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = FirebaseFirestore.getInstance()
    /**
     * TestScheduler only runs work when triggered, so computation work happens only inside idle().
     */
    private val ticker = TestScheduler()
    /**
     * A getter, so each use reads the preferences from the component as they are then.
     */
    private val prefs get() = FlickApplication[app].component.dataManager().preferencesWrapper
    /**
     * Group id shared by the seeded channel, poll and feed assertions.
     */
    private val group = "group-rovers-fans"

    @Before
    fun start() {
        startLocalServerOnSeed()
        RxJavaPlugins.setComputationSchedulerHandler { ticker }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        signInDemoUser()
        val groupDoc = db.collection("groups").document(group)
        // Sort orders 0 and 1 put the hoops match before the derby.
        db.collection("matches").document("match-hoops").update(mapOf("stateSortOrder" to 0L))
        db.collection("matches").document("match-derby").update(mapOf("stateSortOrder" to 1L))
        // The general channel's last message is an hour old and comes from another user.
        groupDoc.collection("channels").document("channel-general").update(mapOf("mostRecentMessage" to
            mapOf("messageBody" to "Who is going on Saturday?", "senderId" to "friend-user", "createdDate" to at(-3600))))
        groupDoc.collection("channels").document("news-1").set(mapOf("id" to "news-1", "groupId" to group, "name" to "Transfer window",
            "type" to "NewsChannel", "createdDate" to at(-600)))
        groupDoc.collection("polls").document("poll-1").set(mapOf("id" to "poll-1", "title" to "Man of the match?", "type" to "poll",
            "status" to "active", "createdDate" to at(-600)))
        // The contest closes one day ahead, so it counts as active and open.
        db.collection("globalContests").document("contest-1").set(mapOf("id" to "contest-1", "title" to "Derby Picks",
            "type" to "global_predictions", "status" to "active", "sportType" to "soccer", "homeTeamShortCode" to "CRV", "awayTeamShortCode" to "HUN",
            "closingDate" to at(86400)))
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
    }

    /**
     * Offset in seconds from now, e.g. at(-3600) is an hour ago and at(86400) a day ahead.
     */
    private fun at(secondsFromNow: Long) = Timestamp(Date(System.currentTimeMillis() + secondsFromNow * 1000))

    /**
     * triggerActions runs only actions due at the scheduler's current virtual time, which is never
     * advanced here, so delayed computation work stays pending. The three rounds let each side
     * pick up work the other posted.
     */
    private fun idle() = repeat(3) { ticker.triggerActions(); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * A null sourceId leaves the choice of feed to the screen and to any selection stored earlier.
     */
    private fun openHome(sourceId: String? = null): UserHomeActivity {
        val home = Robolectric.buildActivity(UserHomeActivity::class.java, UserHomeActivity.createIntent(app, sourceId = sourceId)).setup().get()
        idle()
        return home
    }

    /**
     * Depth-first: returns the first RecyclerView in the view tree, or null if there is none.
     */
    private fun firstList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { firstList(group.getChildAt(it)) } }

    /** Each row of a list, bound by its own adapter as the list binds it. */
    @Suppress("UNCHECKED_CAST")
    private fun rows(list: RecyclerView): List<View> {
        // Each row is made through the adapter's own createViewHolder and bindViewHolder. The rows
        // are not attached to the list, so they need no layout, and every call builds fresh views
        // that reflect the adapter's current data.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).apply { adapter.bindViewHolder(this, it) }.itemView }
    }

    private fun feed(home: UserHomeActivity) = rows(home.findViewById(ViewIds.homeItemsRecyclerView))

    /**
     * Throws NoSuchElementException when no row contains the text.
     */
    private fun row(rows: List<View>, text: String) = rows.first { text in texts(it) }

    private fun tab(home: UserHomeActivity) = home.supportFragmentManager.fragments.filterIsInstance<UserHomeTabFragment>().first()

    /** Taps "More" on a feed header and returns the rows of the sub-section it opens. */
    private fun openSubsection(home: UserHomeActivity, header: String): List<View> {
        // The takeIf ignores the title view and tests the outer row's texts, so the header is
        // matched anywhere in its row and the first match is clicked.
        feed(home).mapNotNull { it.findViewById<View>(ViewIds.discussionsHeaderSecondaryTitle)?.takeIf { _ -> header in texts(it) } }.first().performClick()
        idle()
        // The open sub-section's fragment is tagged with getVisibleSubsection()'s string; !! fails
        // when none is visible.
        val shown = tab(home).childFragmentManager.findFragmentByTag(tab(home).getVisibleSubsection().toString())!!
        return rows(firstList(shown.requireView())!!)
    }

    private fun pickDialogItem(text: String) {
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Selects the item by calling the dialog's own handler with the index of the matching
        // text, as a tap would; a missing text gives index −1.
        dialog.onItemSelected(dialog, View(app), dialog.items!!.indexOfFirst { it.toString() == text }, text, false)
        idle()
    }

    private fun exists(collection: String, id: String) = db.collection(collection).document(id).get().result!!.exists()

    /**
     * Consumes the next started intent, so each call sees a new one.
     */
    private fun startedActivity(home: Activity) = shadowOf(home).nextStartedActivity.component?.className

    @Test
    fun theNavbarShowsTheOwnAvatarAndTheDotMarksAnUnreadDirectMessage() {
        db.collection("users").document("demo-user").update(mapOf("avatarURL" to "https://img.example/dana.png"))
        // A one-to-one conversation whose last message, a minute old, is from the friend.
        db.collection("conversations").document("dm-1").set(mapOf("id" to "dm-1", "type" to "OneToOne", "archived" to false,
            "usersIds" to listOf("demo-user", "friend-user"),
            "mostRecentMessage" to mapOf("messageBody" to "Hi", "senderId" to "friend-user", "createdDate" to at(-60))))
        db.collection("conversations").document("dm-1").collection("participants").document("friend-user").set(mapOf("id" to "friend-user", "name" to "Sam Friend"))
        // The user was last online two hours ago, before that message, so the message is expected
        // to count as unread and show the dot.
        db.collection("users").document("demo-user").collection("conversations").document("dm-1").set(mapOf("id" to "dm-1", "lastOnline" to at(-7200)))
        val home = openHome()
        assertEquals("https://img.example/dana.png", prefs.avatar)
        assertEquals(View.VISIBLE, home.findViewById<View>(ViewIds.menuDrawerNotificationDot).visibility)
    }

    @Test
    fun pickingTheGroupChipSwitchesTheFeedAndIsKeptForTheNextStart() {
        val home = openHome()
        val leaderboardIcon = home.findViewById<View>(ViewIds.homeLeaderboardMenuIcon)
        assertEquals(View.GONE, leaderboardIcon.visibility) // a team is selected
        // The third chip is the group; picking it is expected to store the group as the selected
        // source.
        rows(home.findViewById(ViewIds.dataSourcesRecyclerView))[2].performClick()
        idle()
        assertEquals(group, prefs.getSelectedHomeDataSource())
        // The leaderboard icon appears only once a group is selected.
        assertEquals(View.VISIBLE, leaderboardIcon.visibility)
        leaderboardIcon.performClick()
        assertEquals(PredictionsLeaderboardActivity::class.java.name, startedActivity(home))
        assertTrue(texts(feed(home)[0]).contains("Rovers Fans"))
        // A new home screen opens on the stored group without being given a source id.
        assertTrue(texts(feed(openHome())[0]).contains("Rovers Fans"))
    }

    @Test
    fun aTeamFeedShowsItsLiveMatchContestPollAndNews() {
        // A basketball contest, so it suits the hawks' sport rather than the group's soccer.
        db.collection("globalContests").document("contest-hoops").set(mapOf("id" to "contest-hoops", "title" to "Hoops Picks",
            "type" to "global_predictions", "status" to "active", "sportType" to "basketball", "homeTeamShortCode" to "NBE"))
        db.collection("users").document("demo-user").collection("polls").document("team-poll").set(mapOf("id" to "team-poll",
            "pollType" to "poll", "status" to "incomplete", "title" to "Hawks MVP?", "linkedTeamIds" to listOf("team-hawks"), "createdDate" to at(-60)))
        db.collection("globalChannels").document("hawks-news").set(mapOf("id" to "hawks-news", "name" to "Hawks sign a guard",
            "type" to "NewsChannel", "linkedTeamIds" to listOf("team-hawks"), "createdDate" to at(-60)))
        val shown = feed(openHome("team-hawks")).flatMap { texts(it) }
        // Checks against the joined text, so each label may appear inside a longer string.
        for (text in listOf("LIVE", "NBE", "Hawks MVP?", "Hawks sign a guard")) assertTrue(shown.toString(), text in shown.joinToString())
    }

    @Test
    fun aGroupFeedShowsHeaderAdminButtonsGamesContestsPollsChatsAndNews() {
        val shown = feed(openHome(group)).flatMap { texts(it) }
        for (text in listOf("Rovers Fans", "Manage group", "HBU", "CRV", "Man of the match?", "General", "Transfer window"))
            // Unlike the team feed, each label here must equal one whole text.
            assertTrue(shown.toString(), text in shown)
    }

    @Test
    fun tappingFeedRowsOpensTheChatThePollAndTheContest() {
        val home = openHome(group)
        // Chats open from the channel background, while poll and contest rows open on a tap on the
        // whole row.
        row(feed(home), "General").findViewById<View>(ViewIds.channelBackground).performClick()
        assertEquals(ChatActivity::class.java.name, startedActivity(home))
        row(feed(home), "Man of the match?").performClick()
        assertEquals(PollActivity::class.java.name, startedActivity(home))
        row(feed(home), "CRV").performClick()
        assertEquals(GlobalContestActivity::class.java.name, startedActivity(home))
    }

    @Test
    fun outsideSoccerStatsOpensTheLineupsTabAndLineupsTheStatsTab() {
        val home = openHome("team-hawks")
        val match = row(feed(home), "LIVE")
        match.findViewById<View>(ViewIds.statsButton).performClick()
        // For this match the stats button asks for tab position 0 and the lineups button for 1.
        assertEquals(0, shadowOf(home).nextStartedActivity.getIntExtra(GameInfoActivity.KEY_TAB_POSITION, -1))
        match.findViewById<View>(ViewIds.lineupsButton).performClick()
        assertEquals(1, shadowOf(home).nextStartedActivity.getIntExtra(GameInfoActivity.KEY_TAB_POSITION, -1))
    }

    @Test
    fun theMatchChatButtonOpensTheGroupsChannelForTheMatch() {
        // A PreGame channel linked to the derby is what the match's chat button must find.
        db.collection("groups").document(group).collection("channels").document("derby-chat").set(mapOf("id" to "derby-chat",
            "groupId" to group, "name" to "Derby day", "type" to "PreGame", "linkedMatch" to mapOf("id" to "match-derby")))
        val home = openHome(group)
        row(feed(home), "HBU").findViewById<View>(ViewIds.chatView).performClick()
        // Idles because the channel is opened only after work that runs on the schedulers.
        idle()
        assertEquals(ChatActivity::class.java.name, startedActivity(home))
    }

    @Test
    fun anAdminDeletesAPollAndAChannelFromTheFeed() {
        val home = openHome(group)
        // A long click offers the admin actions for the row; the delete must then be confirmed
        // with the positive button.
        row(feed(home), "Man of the match?").performLongClick()
        pickDialogItem(app.getString(R.string.delete_poll_title))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        idle()
        assertFalse(exists("groups/$group/polls", "poll-1"))
        assertEquals(app.getString(R.string.discussion_deleted), ShadowToast.getTextOfLatestToast())
        row(feed(home), "General").findViewById<View>(ViewIds.channelBackground).performLongClick()
        pickDialogItem(app.getString(R.string.delete_channel_title))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        idle()
        // The channel is also deleted through a long click, this time on its background.
        assertFalse(exists("groups/$group/channels", "channel-general"))
    }

    @Test
    fun moreOpensTheSubsectionAndBackClosesIt() {
        val home = openHome(group)
        // Polls is chosen because its header has a "More" entry on the seeded group.
        openSubsection(home, app.getString(R.string.polls))
        assertEquals(View.VISIBLE, home.findViewById<View>(ViewIds.subsectionFragmentContainer).visibility)
        // Back is expected to close only the sub-section, not the activity.
        home.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(null, tab(home).getVisibleSubsection())
        assertEquals(View.GONE, home.findViewById<View>(ViewIds.subsectionFragmentContainer).visibility)
    }

    @Test
    fun theChatsSubsectionListsTheGroupsChannelsAndOpensOne() {
        val home = openHome(group)
        val general = row(openSubsection(home, app.getString(R.string.chats)), "General")
        general.findViewById<View>(ViewIds.channelBackground).performClick()
        assertEquals(ChatActivity::class.java.name, startedActivity(home))
    }

    @Test
    fun theContestsSubsectionListsTheContestsOfTheGroupsSports() {
        // The seeded soccer contest (CRV) is listed for the group's sport.
        val shown = openSubsection(openHome(group), app.getString(R.string.flick_contests)).flatMap { texts(it) }
        assertTrue(shown.toString(), "CRV" in shown)
    }

    @Test
    fun theGamesSubsectionListsTheUpcomingMatchOfTheLinkedTeam() {
        val shown = openSubsection(openHome(group), app.getString(R.string.games)).flatMap { texts(it) }
        assertTrue(shown.toString(), "Upcoming" in shown && "HBU" in shown)
    }

    @Test
    fun theNewsSubsectionListsNewsChannelsAndOpensOne() {
        val home = openHome(group)
        row(openSubsection(home, app.getString(R.string.news)), "Transfer window").findViewById<View>(ViewIds.newsItemContainer).performClick()
        assertEquals(ChatActivity::class.java.name, startedActivity(home))
    }

    @Test
    fun thePollsSubsectionListsNewPollsOpensOneAndTogglesToCompleted() {
        val home = openHome(group)
        val polls = openSubsection(home, app.getString(R.string.polls))
        row(polls, "Man of the match?").performClick()
        assertEquals(PollActivity::class.java.name, startedActivity(home))
        // Completed is one of the poll rows; its secondary button switches the list.
        row(polls, app.getString(R.string.completed)).findViewById<View>(ViewIds.secondaryButton).performClick()
        idle()
        // The list is fetched again from the fragment tagged POLLS, since rows taken earlier are
        // not rebound.
        val list = firstList(tab(home).childFragmentManager.findFragmentByTag("POLLS")!!.requireView())!!
        val shown = rows(list).flatMap { texts(it) }
        // The only seeded poll is active, so the completed list shows its empty message.
        assertTrue(shown.toString(), app.getString(R.string.polls_list_completed_empty) in shown)
    }

    @Test
    fun aNewAvatarFromTheGalleryIsCroppedUploadedAndShown() {
        // A real 20×20 PNG file, so the crop and upload steps have an image to read.
        val picture = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val home = openHome()
        home.showPhotoPickerDialog()
        // The second picker entry is taken, and the gallery request follows.
        pickDialogItem(app.resources.getStringArray(R.array.pick_photo)[1])
        val gallery = shadowOf(home).nextStartedActivityForResult
        assertEquals(1212, gallery.requestCode)
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val crop = shadowOf(home).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, crop.intent.component?.className)
        // Crop returns the same file path, so the upload's bytes must match the picked file.
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("imagePath", picture.path))
        idle()
        // single() requires exactly one avatar file, thumbnails aside, under the user's path.
        val avatar = File(app.filesDir, "storage").walk().single { it.isFile && it.path.contains("users/demo-user/public/avatars") && !it.name.contains("_thumbnail") }
        // The avatar URL stored in preferences must serve the same bytes as that stored file.
        assertTrue(java.net.URL(prefs.avatar).readBytes().contentEquals(avatar.readBytes()))
    }

    @Test
    fun theOnlyMemberDeletesTheGroupFromTheManageDialog() {
        // With memberCount 1 the admin is the only member, and the dialog's delete choice removes
        // the group with no further confirmation tapped.
        db.collection("groups").document(group).update(mapOf("memberCount" to 1L))
        val home = openHome(group)
        row(feed(home), "Manage group").findViewById<View>(ViewIds.manageGroupButton).performClick()
        pickDialogItem(app.getString(R.string.delete_group))
        assertFalse(exists("groups", group))
    }

    @Test
    fun groupInsightsOpenInTheBrowser() {
        val home = openHome(group)
        row(feed(home), "Manage group").findViewById<View>(ViewIds.manageGroupButton).performClick()
        pickDialogItem(app.getString(R.string.group_insights))
        val browser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // Insights open as a view intent on a URL that ends with the group id.
        assertEquals("https://app.example/host/insights/$group", browser.dataString)
    }
}
