/*
 * Opens ChatActivity through its intent factory on the locally served seed data, signed in as
 * demo-user, and drives its list, composer, toolbar menu and dialogs. Results are checked in the
 * Firestore documents, the started intents, the clipboard and the download manager. openChannel
 * writes a new channel of the seeded group with one message from friend-user. shown measures and
 * lays out the window, so RecyclerView rows exist before any text is read. After each action the
 * tests idle the main looper so listeners and posted work settle.
 */
package com.selteza.flick.features.chat

import com.selteza.flick.resetSchedulersAndSignOut
import com.selteza.flick.startLocalServerOnSeed
import android.app.Activity
import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.features.flickpicks.FlickPicksActivity
import com.selteza.flick.features.gameinfo.GameInfoActivity
import com.selteza.flick.features.miniprofile.MiniProfileActivity
import com.selteza.flick.features.picksscore.FlickPicksScoreActivity
import com.selteza.flick.features.texts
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
import org.robolectric.shadows.ShadowNetwork
import java.util.Date
import java.util.UUID

/** The chat screen opened from ChatActivity's intent factory on the seeded group and its channels. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        startLocalServerOnSeed()
        // The main scheduler stays the main looper: the local server writes on its own thread.
        System.setProperty("flick.auth.uid", "demo-user")
        System.setProperty("flick.auth.name", "Dana Fan")
        FirebaseAuth.getInstance().signInLocalUser("phone")
        // The same user id and name also go into preferences, so the app's stored identity matches
        // the signed-in user.
        val prefs = FlickApplication[app].component.dataManager().preferencesWrapper
        prefs.setUserId("demo-user")
        prefs.setUserName("Dana Fan")
        // The stop-live-topic, pin and delete steps below all expect these permissions in the
        // admin role.
        doc("groups/$group/roles/admin").set(mapOf("id" to "admin", "permissions" to listOf("create_live_topic", "pin_message", "delete_message")))
    }

    /**
     * Property initializers run when the instance is built, so group is set before start() runs
     * even though it is declared later.
     */
    private val group = "group-rovers-fans"
    private val db = FirebaseFirestore.getInstance()

    private fun doc(path: String) = db.collection(path.substringBefore('/')).document(path.substringAfter('/'))

    /**
     * Reads the task result directly, which assumes the read has already completed.
     */
    private fun data(path: String) = doc(path).get().result!!.data

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A new channel of the seeded group with one message of friend-user, opened as the home tabs open it. */
    private fun openChannel(type: String, vararg fields: Pair<String, Any?>): Pair<Activity, String> {
        // A random id per call keeps each test's channel free of messages written by other tests.
        val id = "channel-" + UUID.randomUUID()
        // In map addition the later entries win, so the extra fields can add keys or replace the
        // base ones.
        doc("groups/$group/channels/$id").set(mapOf("id" to id, "groupId" to group, "name" to "Match day", "type" to type) + fields)
        doc("groups/$group/channels/$id/messages/m1").set(mapOf("id" to "m1", "senderId" to "friend-user", "senderName" to "Sam Friend",
            "messageBody" to "Kick off soon", "createdDate" to Timestamp(Date(System.currentTimeMillis() - 60_000))))
        val activity = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.createIntent(app,
            Channel(groupId = group, id = id, type = type), "test")).setup().get()
        idle()
        return activity to id
    }

    /**
     * Lays the window out first, then searches only the rows currently attached to the list. It
     * returns the first row whose texts contain the text and throws if no row does.
     */
    private fun row(activity: Activity, text: String): View {
        shown(activity)
        val list = activity.findViewById<RecyclerView>(ViewIds.chatFragmentRecyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { texts(it).contains(text) }
    }

    private fun menu(activity: Activity) = activity.findViewById<Toolbar>(ViewIds.chatToolbarView).menu

    private fun clickMenu(activity: Activity, id: Int) {
        // Checks visibility before clicking, so a hidden item fails the test instead of being
        // clicked anyway.
        assertTrue(menu(activity).findItem(id).isVisible)
        shadowOf(activity).clickMenuItem(id)
        idle()
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Each call takes the next intent the activity started, so consecutive calls read successive
     * launches; it gives null when none is left.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity

    @After
    fun stop() {
        resetSchedulersAndSignOut()
    }

    private fun shown(activity: Activity): List<String> {
        val root = activity.window.decorView
        // Measures exactly 1080 by 1920 pixels and lays out at that size; a RecyclerView that is
        // never laid out has no child rows to read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        return texts(root)
    }

    /**
     * Opens the seeded General channel of the same group and returns the controller after idling.
     */
    private fun openGeneral() = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.createIntent(app,
        Channel(groupId = "group-rovers-fans", id = "channel-general", name = "General", type = "Channel"), "test")).setup()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun openingTheChannelShowsItsMessagesAndSendingStoresTheTextAndClearsTheComposer() {
        val activity = openGeneral().get()
        assertTrue(shown(activity).toString(), "Who is going on Saturday?" in shown(activity))

        val composer = activity.findViewById<EditText>(ViewIds.chatFragmentMessageComposerEditText)
        composer.setText("Me, front row")
        activity.findViewById<View>(ViewIds.chatFragmentMessageComposerSendButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        var bodies = listOf<Any?>()
        FirebaseFirestore.getInstance().collection("groups").document("group-rovers-fans").collection("channels")
            .document("channel-general").collection("messages").get().addOnSuccessListener { s -> bodies = s.documents.map { it.data?.get("messageBody") } }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(bodies.toString(), "Me, front row" in bodies)
        assertTrue(composer.text.isEmpty())
        assertTrue(shown(activity).toString(), "Me, front row" in shown(activity))
        val list = activity.findViewById<RecyclerView>(ViewIds.chatFragmentRecyclerView)
        // Requires the new row to stay under a quarter of the list height instead of filling it.
        assertTrue("a message row takes its own height", row(activity, "Me, front row").height < list.height / 4)
    }

    @Test
    fun backWithNothingOpenInsideTheChatClosesIt() {
        val activity = openGeneral().get()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aMatchTopicShowsItsBannerFollowsItsDocumentAndOpensTheMatchAndItsPicks() {
        val match = data("matches/match-hoops")!!
        // A LiveChannel linked to the seeded match and to a picks id, with 40 pixels cheered,
        // which the header should show.
        val (activity, id) = openChannel("LiveChannel", "linkedMatch" to match, "linkedFlickPicksId" to "picks-1", "totalPixelsCheered" to 40)
        val shown = shown(activity)
        assertTrue(shown.toString(), "Rovers Fans" in shown && "Match day" in shown && "40" in shown)
        assertTrue(shown.toString(), shown.any { it.startsWith("54 - 51") })
        // The stop item is hidden for this channel with a linked match, while a LiveChannel
        // without one offers it in anAdminEndsALiveTopicAndItBecomesAPlainTopic.
        assertFalse(menu(activity).findItem(ViewIds.stop_live_chat).isVisible)
        // Reports the network as lost to every registered callback, which should reveal the
        // no-connection banner.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(ViewIds.chat_no_connection_banner).visibility)

        // Updating the channel document with a recent match event and a pinned message should
        // change the open screen without reopening it.
        doc("groups/$group/channels/$id").update(mapOf("linkedMatch" to match + ("mostRecentEvent" to mapOf("eventId" to "three_pointer", "eventDescription" to "Three pointer")),
            "pinnedMessage" to data("groups/$group/channels/$id/messages/m1")))
        idle()
        assertTrue(shown(activity).toString(), "Three pointer" in shown(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(ViewIds.chatFragmentPinnedMessageView).visibility)

        activity.findViewById<View>(ViewIds.chatToolbarGameBannerView).performClick()
        // The banner body opens tab 0, while the label below opens GameInfoActivity for this match
        // on tab 2.
        assertEquals(0, started(activity).getIntExtra(GameInfoActivity.KEY_TAB_POSITION, -1))
        activity.findViewById<View>(ViewIds.chatToolbarGameBannerLabel).performClick()
        started(activity).let {
            assertEquals(GameInfoActivity::class.java.name, it.component!!.className)
            assertEquals("match-hoops", it.getStringExtra(GameInfoActivity.KEY_MATCH_ID))
            assertEquals(2, it.getIntExtra(GameInfoActivity.KEY_TAB_POSITION, -1))
        }
        clickMenu(activity, ViewIds.flick_picks)
        // For this LiveChannel the picks item opens the score screen, unlike the PreGame match
        // channel in the next test.
        assertEquals(FlickPicksScoreActivity::class.java.name, started(activity).component!!.className)
    }

    @Test
    fun aTeamsMatchChannelBeforeKickOffShowsTheCountdownAndOpensThePicks() {
        // A match channel lives under its match's matchChannels collection and copies the seeded
        // match into linkedMatch.
        doc("matches/match-derby/matchChannels/mc1").set(mapOf("id" to "mc1", "matchId" to "match-derby", "name" to "Derby chat",
            "type" to "PreGame", "linkedMatch" to data("matches/match-derby"), "linkedFlickPicksId" to "picks-2"))
        val activity = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.createIntent(app,
            GlobalMatchChannel(id = "mc1", matchId = "match-derby", type = "PreGame"), "test")).setup().get()
        idle()
        assertTrue(shown(activity).toString(), "Derby chat" in shown(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(ViewIds.chatToolbarGameBannerView).visibility)
        clickMenu(activity, ViewIds.flick_picks)
        // Compares the class and the picks extra as one string, so a failure shows both values.
        assertEquals(FlickPicksActivity::class.java.name + " picks-2", started(activity).let { it.component!!.className + " " + it.getStringExtra("FLICK_PICKS_ID") })
    }

    @Test
    fun anAdminEndsALiveTopicAndItBecomesAPlainTopic() {
        val (activity, id) = openChannel("LiveChannel")
        clickMenu(activity, ViewIds.stop_live_chat)
        confirm()
        // Confirming the stop turns the stored type from LiveChannel into Channel, and the menu
        // item hides again.
        assertEquals("Channel", data("groups/$group/channels/$id")!!["type"])
        assertFalse(menu(activity).findItem(ViewIds.stop_live_chat).isVisible)
    }

    @Test
    fun aSelectedMessageIsRepliedToAndTheReplyIsStoredWithIt() {
        val (activity, id) = openChannel("Channel")
        // A long click on the message view selects it and fills the toolbar with the message
        // options.
        row(activity, "Kick off soon").findViewById<View>(ViewIds.message).performLongClick()
        idle()
        assertTrue(menu(activity).findItem(ViewIds.pin_message).isVisible && menu(activity).findItem(ViewIds.delete_message).isVisible)
        clickMenu(activity, ViewIds.reply)
        assertFalse(activity.isFinishing)
        val preview = activity.findViewById<View>(ViewIds.chatFragmentMessagePreviewView)
        assertTrue(preview.visibility == View.VISIBLE && "Kick off soon" in texts(preview))

        activity.findViewById<EditText>(ViewIds.chatFragmentMessageComposerEditText).setText("On my way")
        activity.findViewById<View>(ViewIds.chatFragmentMessageComposerSendButton).performClick()
        idle()
        // Finds the reply by its body; it must carry the replied message as a map whose id is m1.
        val reply = db.collection("groups/$group/channels/$id/messages").get().result!!.documents.map { it.data!! }.first { it["messageBody"] == "On my way" }
        assertEquals("m1", (reply["repliedMessage"] as Map<*, *>)["id"])
        assertEquals(View.GONE, preview.visibility)
        // The reply row also shows the quoted text of the message it answers.
        assertTrue(texts(row(activity, "On my way")).toString(), "Kick off soon" in texts(row(activity, "On my way")))
    }

    @Test
    fun aSelectedMessageIsPinnedUnpinnedCopiedDeletedAndSaved() {
        val (activity, id) = openChannel("Channel")
        // The message is selected again before each action in this test.
        fun select() { row(activity, "Kick off soon").findViewById<View>(ViewIds.message).performLongClick(); idle() }
        select()
        clickMenu(activity, ViewIds.pin_message)
        confirm()
        assertEquals("m1", (data("groups/$group/channels/$id")!!["pinnedMessage"] as Map<*, *>)["id"])
        // Unpinning uses the icon on the pinned-message view and clears the pinnedMessage field in
        // the channel document.
        activity.findViewById<View>(ViewIds.pinnedMessageViewUnpinIcon).performClick()
        confirm()
        assertEquals(null, data("groups/$group/channels/$id")!!["pinnedMessage"])

        select()
        clickMenu(activity, ViewIds.copy_message)
        assertEquals("Kick off soon", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        select()
        clickMenu(activity, ViewIds.delete_message)
        confirm()
        // The delete keeps the document and marks it deleted rather than removing it.
        assertEquals(true, data("groups/$group/channels/$id/messages/m1")!!["deleted"])

        val photo = "https://images.example/a/crowd.jpg"
        // Adds a sent message with an image component while the screen is open; the idle lets the
        // listener add its row.
        doc("groups/$group/channels/$id/messages/m2").set(mapOf("id" to "m2", "senderId" to "friend-user", "senderName" to "Sam Friend",
            "sent" to true, "messageBody" to "Crowd", "createdDate" to Timestamp(Date()), "components" to mapOf("image" to
                mapOf("type" to "image", "url" to photo, "thumbnailUrl" to photo, "thumbnailWidth" to 4, "thumbnailHeight" to 3, "action" to mapOf("type" to "view_image", "url" to photo)))))
        idle()
        row(activity, "Crowd").findViewById<View>(ViewIds.message).performLongClick()
        idle()
        clickMenu(activity, ViewIds.download)
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Checks request ids from 0 up to and including requestCount, skipping ids with no
        // request. It expects exactly one download, whose title is the last path segment of the
        // image URL.
        assertEquals(listOf(photo to "crowd.jpg"), (0L..downloads.requestCount).mapNotNull { downloads.getRequest(it) }
            .map { shadowOf(it).uri.toString() to shadowOf(it).title.toString() })
    }

    @Test
    fun aReactionIsStoredAndCountedThenTakenBack() {
        val (activity, id) = openChannel("Channel")
        row(activity, "Kick off soon").findViewById<View>(ViewIds.message).performLongClick()
        idle()
        activity.findViewById<View>(ViewIds.reactionsHeart).performClick()
        idle()
        // The reaction is counted in the message's reactions map, and a per-user document is
        // written under participantsReactions.
        assertEquals(1L, (data("groups/$group/channels/$id/messages/m1")!!["reactions"] as Map<*, *>)["\u2764\uFE0F"].let { (it as Number).toLong() })
        assertTrue(data("groups/$group/channels/$id/messages/m1/participantsReactions/demo-user") != null)
        assertTrue(texts(row(activity, "Kick off soon")).toString(), "\u2764\uFE0F 1" in texts(row(activity, "Kick off soon")))

        row(activity, "Kick off soon").findViewById<View>(ViewIds.message).performLongClick()
        idle()
        // Tapping the already-selected reaction takes it back. The count stays under its key as 0,
        // and the per-user document is removed.
        activity.findViewById<View>(ViewIds.reactionsHeartSelected).performClick()
        idle()
        assertEquals(0L, (data("groups/$group/channels/$id/messages/m1")!!["reactions"] as Map<*, *>)["\u2764\uFE0F"].let { (it as Number).toLong() })
        assertEquals(null, data("groups/$group/channels/$id/messages/m1/participantsReactions/demo-user"))
    }

    @Test
    fun tappingASenderOpensTheirProfileInTheGroup() {
        val (activity, id) = openChannel("Channel")
        row(activity, "Kick off soon").findViewById<View>(ViewIds.chatAvatar).performClick()
        started(activity).let {
            assertEquals(MiniProfileActivity::class.java.name, it.component!!.className)
            // Only the extra values are checked, not their keys: the sender, group, message and
            // channel ids.
            assertTrue(it.extras!!.keySet().map { key -> it.extras!!.get(key) }.containsAll(listOf("friend-user", group, "m1", id)))
        }
    }

    @Test
    fun aMutedMemberSeesTheComposerBlockedUntilTheMuteEnds() {
        // Mutes demo-user for one hour before the channel opens. The finally block clears the
        // field even if an assertion fails.
        doc("groups/$group/members/demo-user").update(mapOf("muteUntil" to Timestamp(Date(System.currentTimeMillis() + 3_600_000))))
        try {
            val (activity, _) = openChannel("Channel")
            // While the mute lasts, the composer views are gone and the blocked text is shown in
            // their place.
            assertEquals(View.GONE, activity.findViewById<View>(ViewIds.chatFragmentComposerViews).visibility)
            val blocked = activity.findViewById<TextView>(ViewIds.chatFragmentBlockedMessageComposerView)
            assertTrue(blocked.text.toString(), blocked.visibility == View.VISIBLE && blocked.text.startsWith("You are muted until"))
        } finally {
            doc("groups/$group/members/demo-user").update(mapOf("muteUntil" to null))
        }
    }

    @Test
    fun scrollingToTheTopLoadsTheOlderPage() {
        val (activity, id) = openChannel("Channel")
        (1..60).forEach { n ->
            doc("groups/$group/channels/$id/messages/old$n").set(mapOf("id" to "old$n", "senderId" to "friend-user", "messageBody" to "Old $n",
                "createdDate" to Timestamp(Date(System.currentTimeMillis() - 3_600_000 + n * 1000L))))
        }
        idle()
        val list = activity.findViewById<RecyclerView>(ViewIds.chatFragmentRecyclerView)
        // Checks the adapter's items rather than attached views, so a loaded row counts even when
        // it is off screen.
        val oldestLoaded = { (list.adapter as ChatMessageAdapter).getItems().any { (it as? Message)?.messageBody == "Old 1" } }
        // Right after they are written, the oldest message has not been loaded yet.
        assertFalse(oldestLoaded())
        shown(activity)
        // Scrolls far past the top, which should make the screen load the older page that contains
        // Old 1.
        list.scrollBy(0, -100_000)
        idle()
        assertTrue(oldestLoaded())
    }
}
