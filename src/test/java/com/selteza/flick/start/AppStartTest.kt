/*
 * Drives the app through Robolectric from LaunchActivity, following the intent each screen starts
 * and opening the next screen from it. It then checks the resulting Firestore documents, log
 * lines, billing state and started intents. Setup points the API and image base URLs at the local
 * server, loads the seed, and runs io and main-thread work at once while computation timers wait
 * for clock. Helpers read started intents from one activity or drain the application's queue with
 * started(), which empties it, so each call sees only starts since the previous one. Teardown
 * clears the static billing purchases and the minimum-version property so one test's state does
 * not reach the next.
 */
package com.selteza.flick.start

import com.selteza.flick.checkActivitiesAgainstManifest
import com.selteza.flick.resetSchedulersAndSignOut
import android.app.Activity
import android.net.Uri
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.features.chat.ChatActivity
import com.selteza.flick.features.gameinfo.GameInfoActivity
import com.selteza.flick.features.groupmembers.GroupMembersActivity
import com.selteza.flick.features.home.discovery.DiscoveryActivity
import com.selteza.flick.features.home.dm.DMActivity
import com.selteza.flick.features.leaderboard.PredictionsLeaderboardActivity
import com.selteza.flick.features.manageteamsgroups.ManageTeamsGroupsActivity
import com.selteza.flick.features.globalcontests.GlobalContestActivity
import com.selteza.flick.features.launch.LaunchActivity
import com.selteza.flick.features.signup.FavouriteTeamSplashActivity
import com.selteza.flick.features.signup.SetUserProfileActivity
import com.selteza.flick.features.signup.SignupActivity
import com.selteza.flick.features.signup.signInThrough
import com.selteza.flick.features.teamsubscriptions.ChooseLeagueActivity
import com.selteza.flick.features.teamsubscriptions.ChooseTeamActivity
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.features.texts
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import local.server.LocalServer
import local.server.Seed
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
import org.robolectric.shadows.ShadowLog
import java.nio.file.Paths
import java.util.concurrent.TimeUnit

/**
 * The app's start (README): the application and the launcher as the manifest declares them, with
 * the local server running and the Firestore stand-in filled from the seed file; prints what each
 * screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * getInstance gives the default instance, so the test reads and writes the same documents the
     * app does.
     */
    private val db = FirebaseFirestore.getInstance()
    /**
     * Virtual clock for the computation scheduler: timed work waits until a test calls
     * advanceTimeBy on it, as the expired invite test does.
     */
    private val clock = TestScheduler()
    /**
     * Splits at the first slash, so "groups/g1/invites/i1" gives the collection "groups" and the
     * nested document path "g1/invites/i1".
     */
    private fun doc(path: String) = db.collection(path.substringBefore('/')).document(path.substringAfter('/'))

    @Before
    fun start() {
        checkActivitiesAgainstManifest()
        // Both base URLs get the address LocalServer.start() returns, so API and image requests go
        // to the local server.
        System.setProperty("flick.api.baseUrl", LocalServer.start())
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        System.setProperty("flick.cloudinary.baseUrl", LocalServer.start())
        // The seed comes from seed.json in the directory named by flick.server.data, or in
        // stubs/local/server/data when that property is unset.
        Seed.load(Paths.get(System.getProperty("flick.server.data", "stubs/local/server/data"), "seed.json"))
        // Trampoline runs io and main-thread work at once on the calling thread, so a screen's
        // loads are done by the time open returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
        // With no arguments this empties the static owned-purchase list, which would otherwise
        // carry into the next test.
        BillingClient.setOwnedPurchasesForTest()
        // Only the minimum-version test sets this; clearing it keeps later launches from being
        // blocked.
        System.clearProperty("flick.rc.minimum_version_android")
    }

    /**
     * Runs queued main-looper work in three passes before a test reads what a click started.
     */
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    /** Clicks the view, or the row of a list that shows the text, then hands on the screen it started. */
    private fun clickThrough(activity: Activity, id: Int, rowText: String? = null): Intent {
        val view = activity.findViewById<View>(id)
        // A list row exists only after the RecyclerView is measured and laid out, here at 1080 by
        // 1920. The first row whose texts contain rowText is clicked, and first() throws if no
        // laid-out row has it.
        if (rowText == null) view.performClick() else {
            (view as RecyclerView).measure(0, 0); view.layout(0, 0, 1080, 1920)
            (0 until view.childCount).map { view.getChildAt(it) }.first { row -> texts(row).any { rowText in it } }.performClick()
        }
        idle()
        // Takes the next intent recorded for this activity, the screen the click opened.
        return shadowOf(activity).nextStartedActivity
    }

    private fun <T : Activity> open(activityClass: Class<T>, intent: Intent? = null): T {
        // setup() takes the activity through create, start and resume and makes it visible; a null
        // intent lets Robolectric build a plain one for the class.
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Prints every text in the window, so the run log shows what each screen displays.
        println("== ${activityClass.simpleName} shows: ${texts(controller.get().window.decorView)}")
        return controller.get()
    }

    private fun signInDemoUser() {
        System.setProperty("flick.auth.uid", "demo-user")
        System.setProperty("flick.auth.name", "Dana Fan")
        FirebaseAuth.getInstance().signInLocalUser("phone")
        // The stored id and name match the auth properties, and isMember looks up
        // members/demo-user, so the id must stay "demo-user".
        FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager().preferencesWrapper.apply { setUserName("Dana Fan"); setUserId("demo-user") }
    }

    /**
     * Pulls started intents until none is left, which empties the queue. The list is reversed so
     * it reads in start order, as in the contest test, where home comes before the contest.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList().reversed()

    /**
     * A null link leaves the intent without data, and a null externalLink still puts the extra,
     * with a null value.
     */
    private fun launchWith(link: String? = null, externalLink: String? = null): LaunchActivity =
        open(LaunchActivity::class.java, Intent(RuntimeEnvironment.getApplication(), LaunchActivity::class.java)
            .setData(link?.let { Uri.parse(it) }).putExtra("externalLink", externalLink))

    /**
     * Each invite pair gives an invite document with its enabled flag; the join code is what an
     * external join link names.
     */
    private fun newGroup(id: String, joinCode: String, vararg invites: Pair<String, Boolean>) {
        doc("groups/$id").set(mapOf("id" to id, "name" to "Group $id", "joinCode" to joinCode, "memberCount" to 1))
        invites.forEach { (invite, enabled) -> doc("groups/$id/invites/$invite").set(mapOf("id" to invite, "enabled" to enabled)) }
    }

    /**
     * Reads the task's result straight away, so the read must be complete when get() returns. It
     * is true only if the demo user's member document exists.
     */
    private fun isMember(groupId: String) = doc("groups/$groupId/members/demo-user").get().result!!.exists()

    @Test
    fun aSeededSignedInUserGoesFromLaunchToHome() {
        signInDemoUser()

        val launch = open(LaunchActivity::class.java)
        val next = shadowOf(launch).nextStartedActivity
        assertEquals(UserHomeActivity::class.java.name, next.component?.className)
        open(UserHomeActivity::class.java, next)

        // The areas' main screens on the seed, each from its intent factory.
        val app = RuntimeEnvironment.getApplication()
        open(ChatActivity::class.java, ChatActivity.createIntent(app,
            Channel(groupId = "group-rovers-fans", id = "channel-general", name = "General", type = "Channel"), "home"))
        open(DMActivity::class.java, DMActivity.createIntent(app))
        open(GameInfoActivity::class.java, GameInfoActivity.createIntent(app, "match-hoops", 0))
        open(GroupMembersActivity::class.java, GroupMembersActivity.createIntent(app, "group-rovers-fans", "Rovers Fans", "ROVERS"))
        open(PredictionsLeaderboardActivity::class.java, PredictionsLeaderboardActivity.createIntent(app, "group-rovers-fans", "Rovers Fans"))
        open(ManageTeamsGroupsActivity::class.java, ManageTeamsGroupsActivity.newInstance(app))
        open(DiscoveryActivity::class.java, DiscoveryActivity.createIntent(app))
    }

    @Test
    fun aNewUserSignsUpSetsAProfilePicksATeamAndReachesHome() {
        System.setProperty("flick.auth.uid", "new-fan")
        // Only the uid is set and no one is signed in, so launch starts the signup screen.
        val toSignup = shadowOf(open(LaunchActivity::class.java)).nextStartedActivity
        assertEquals(SignupActivity::class.java.name, toSignup.component?.className)
        val signup = open(SignupActivity::class.java, toSignup)
        signInThrough(signup) { signup.findViewById<View>(ViewIds.signUpWithPhoneButton).performClick() }

        val profile = open(SetUserProfileActivity::class.java, shadowOf(signup).nextStartedActivity)
        profile.findViewById<EditText>(ViewIds.etUserName).setText("Nova Fan")
        val splash = open(FavouriteTeamSplashActivity::class.java, clickThrough(profile, ViewIds.btnSaveProfile))
        val leagues = open(ChooseLeagueActivity::class.java, clickThrough(splash, ViewIds.btnPickMyTeam))
        val teams = open(ChooseTeamActivity::class.java, clickThrough(leagues, ViewIds.recyclerView, "Premier Division"))
        // Clicking a team row starts nothing; the submit button then starts home.
        clickThrough(teams, ViewIds.teamRecyclerView, "Harbour United")
        val home = clickThrough(teams, ViewIds.btnChooseTeamSubmit)

        assertEquals(UserHomeActivity::class.java.name, home.component?.className)
        open(UserHomeActivity::class.java, home)
        val user = doc("users/new-fan").get().result!!
        // Both the typed name and the team list ["team-united"] must be saved on the user
        // document.
        assertEquals(listOf("Nova Fan", listOf("team-united")), listOf(user.data!!["name"], user.data!!["linkedTeamsIds"]))
    }

    @Test
    fun anOwnedPixelPurchaseIsCreditedAndConsumedAtStart() {
        signInDemoUser()
        // One owned pixels_250 purchase, with token start-token, is waiting when the app starts.
        BillingClient.setOwnedPurchasesForTest(Purchase("""{"productId":"pixels_250","purchaseToken":"start-token"}""", ""))
        launchWith()

        // The credit is stored under the purchase token as 250 pixels, and an analytics log line
        // reports the same count.
        assertEquals(250L, doc("users/demo-user/pixelTransactions/start-token").get().result!!.data!!["pixels"])
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("pixels_credited") && "number_of_pixels=250," in it.msg })
        // A fresh client reads the same static list, so an empty list means launch consumed the
        // purchase by its token.
        assertTrue(BillingClient.newBuilder(null).build().queryPurchases(BillingClient.SkuType.INAPP).purchasesList.isEmpty())
    }

    @Test
    fun aMinimumVersionAboveTheInstalledOneBlocksTheAppWithAPlayStoreDialog() {
        signInDemoUser()
        // 99.0.0 is above the installed version, so launch must stop at the dialog.
        System.setProperty("flick.rc.minimum_version_android", "99.0.0")
        launchWith()

        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Nothing starts while the dialog is up; its positive button sends the user to the Play
        // Store app's package.
        assertEquals(emptyList<Intent>(), started())
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals(listOf("com.android.vending"), started().map { it.`package` })
    }

    @Test
    fun anExternalJoinLinkJoinsItsGroupAndAnyOtherExternalLinkOpensTheBrowser() {
        signInDemoUser()
        newGroup("group-by-code", "BYCODE")
        // Join code BYCODE matches the new group, so launch joins it and opens home with that
        // group as SOURCE_ID.
        launchWith(externalLink = "https://join-link.example/BYCODE")
        val home = started().single()
        assertEquals(UserHomeActivity::class.java.name to "group-by-code", home.component?.className to home.getStringExtra("SOURCE_ID"))
        assertTrue(isMember("group-by-code"))

        // started() has already emptied the queue, so this check sees only the second launch. That
        // launch hands a non-join link to the browser as ACTION_VIEW.
        launchWith(externalLink = "https://news.example/derby-report")
        assertEquals(listOf(Intent.ACTION_VIEW to "https://news.example/derby-report"), started().map { it.action to it.dataString })
    }

    @Test
    fun aGroupInviteJoinsTheGroupButAnExpiredOneShowsTheErrorThenGoesHome() {
        signInDemoUser()
        newGroup("group-invited", "INVITED", "invite-open" to true, "invite-old" to false)
        // invite-open is enabled, so this link joins group-invited and opens home on it.
        launchWith("https://flick.example/group?groupId=group-invited&inviteId=invite-open")
        assertEquals(listOf("group-invited"), started().map { it.getStringExtra("SOURCE_ID") })
        assertTrue(isMember("group-invited"))

        newGroup("group-expired", "EXPIRED", "invite-old" to false)
        // A disabled invite shows the expired-link text and starts nothing until 2 s pass on the
        // clock. Then home opens with no SOURCE_ID and no membership.
        val launch = launchWith("https://flick.example/group?groupId=group-expired&inviteId=invite-old")
        assertTrue(launch.getString(R.string.expired_link_error) in texts(launch.window.decorView))
        assertEquals(emptyList<Intent>(), started())
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        idle()
        assertEquals(listOf(UserHomeActivity::class.java.name to null), started().map { it.component?.className to it.getStringExtra("SOURCE_ID") })
        assertFalse(isMember("group-expired"))
    }

    @Test
    fun aContestChallengeMakesFriendsAndOpensTheContestAboveHome() {
        signInDemoUser()
        // The friend link makes friend-user a friend of the demo user and starts home, then the
        // contest, in that order.
        launchWith("https://flick.example/friend?friendId=friend-user&contestId=contest-derby")

        assertTrue(doc("users/demo-user/friends/friend-user").get().result!!.exists())
        val stack = started()
        assertEquals(listOf(UserHomeActivity::class.java.name, GlobalContestActivity::class.java.name), stack.map { it.component?.className })
    }
}
