/*
 * Drives FlickFcmListenerService with intents that carry push data, then inspects the shadowed
 * NotificationManager and simulates taps and dismissals. Each pending intent must be immutable,
 * and its saved intent is handed straight to the broadcast receiver it names. The activities that
 * receiver starts are collected in start order. The tests cover how message types map to
 * notification channels and tags, and how messages of one conversation stack as lines. They also
 * cover how a dismissal resets the stack and which screens each deeplink path opens above the user
 * home.
 */
package com.selteza.flick.data.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.selteza.flick.checkActivitiesAgainstManifest
import com.selteza.flick.data.model.comms.FlickNotification
import com.selteza.flick.data.model.comms.FlickSportNotification
import com.selteza.flick.data.model.comms.FlickStandardNotification
import com.selteza.flick.data.util.DeeplinkNotificationIntents
import com.selteza.flick.features.chat.ChatActivity
import com.selteza.flick.features.globalcontests.GlobalContestActivity
import com.selteza.flick.features.globalcontests.headtoheads.HeadToHeadChallengesActivity
import com.selteza.flick.features.home.dm.DMActivity
import com.selteza.flick.features.poll.PollActivity
import com.selteza.flick.features.userhome.UserHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pushes as the app shows them, and what tapping or dismissing them does. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the system notification manager, used to read posted notifications by tag and id.
     */
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Runs before each test, before any service or activity is built.
     */
    @Before
    fun start() = checkActivitiesAgainstManifest()

    /**
     * Puts each pair in as a string extra, then runs one create and one onStartCommand of the
     * service.
     */
    private fun push(vararg data: Pair<String, String>) {
        val intent = Intent(app, FlickFcmListenerService::class.java)
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        Robolectric.buildService(FlickFcmListenerService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * A chat-style push whose conversation id is the base of the notification tag, such as c1, or
     * g2join and c2reaction for join and reaction types.
     */
    private fun message(type: String, conversationId: String, deeplink: String, body: String) = push("notificationType" to type,
        "conversationId" to conversationId, "conversationTitle" to "Title $conversationId", "messageBody" to body, "deeplinkScreen" to deeplink)

    /** The system hands the tap or dismissal to the receiver that the pending intent names; the screens started are returned. */
    private fun deliver(pendingIntent: PendingIntent): List<Intent> {
        // Both tap and dismissal intents must be immutable.
        assertTrue(pendingIntent.isImmutable)
        val intent = shadowOf(pendingIntent).savedIntent
        (Class.forName(intent.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, intent)
        return startedScreens()
    }

    private fun startedScreens(): List<Intent> {
        shadowOf(Looper.getMainLooper()).idle()
        // Intents are popped until none remain, then reversed so the list reads home first, then
        // the screen opened above it.
        return generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
    }

    /**
     * The stacked lines of an inbox-style notification, or null when the extra is absent.
     */
    private fun lines(notification: Notification) = notification.extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES)?.map { it.toString() }

    @Test
    fun channelMessagesStackInOneNotificationWhoseTapClearsItAndOpensTheChatAboveTheGroupHome() {
        message("channel", "c1", "groups/g1/channels/c1", "Who is going?")
        message("channel", "c1", "groups/g1/channels/c1", "Me!")

        // Both messages share tag c1 and id 0, so the second updates the first rather than posting
        // another notification.
        val shown = notifications.getNotification("c1", 0)
        assertEquals("CHANNEL_CHAT", shown.channelId)
        assertEquals(listOf("Who is going?", "Me!"), lines(shown))
        // The tap must both cancel the notification and open screens.
        val opened = deliver(shown.contentIntent)

        assertNull(notifications.getNotification("c1", 0))
        assertEquals(listOf(UserHomeActivity::class.java.name, ChatActivity::class.java.name), opened.map { it.component?.className })
        // The home screen beneath the chat receives the group id taken from the deeplink path.
        assertEquals("g1", opened[0].getStringExtra("SOURCE_ID"))
    }

    @Test
    fun eachMessageTypeHasItsChannelAndTagAndADismissedConversationStartsAfresh() {
        message("conversation", "dm1", "conversations/dm1", "Hi")
        message("groupMemberAdded", "g2", "groups/g2", "Sam joined")
        message("reaction", "c2", "groups/g2/channels/c2", "Sam liked your message")

        assertEquals("DM_CHAT", notifications.getNotification("dm1", 0).channelId)
        // Join and reaction pushes add a type suffix to the tag, so they do not replace a chat's
        // own notification.
        assertEquals("USER_JOIN_GROUP", notifications.getNotification("g2join", 0).channelId)
        assertEquals("MESSAGE_REACTION", notifications.getNotification("c2reaction", 0).channelId)
        // Dismissal opens nothing but clears the stacked messages, so the next push shows only its
        // own line.
        assertEquals(emptyList<Intent>(), deliver(notifications.getNotification("dm1", 0).deleteIntent))
        assertNull(notifications.getNotification("dm1", 0))
        message("conversation", "dm1", "conversations/dm1", "Still there?")
        assertEquals(listOf("Still there?"), lines(notifications.getNotification("dm1", 0)))
        // A direct message opens home, then the DM list, then the chat.
        assertEquals(listOf(UserHomeActivity::class.java.name, DMActivity::class.java.name, ChatActivity::class.java.name),
            deliver(notifications.getNotification("dm1", 0).contentIntent).map { it.component?.className })
    }

    @Test
    fun anEngagementPushShowsItsTextAndItsTapOpensThePollAboveTheGroupHome() {
        push("notificationType" to "pollCreated", "deeplinkScreen" to "groups/g1/polls/p1", "title" to "New poll", "messageBody" to "Who wins Saturday?")

        // Engagement pushes are tagged with the deeplink path and use the id 44.
        val shown = notifications.getNotification("groups/g1/polls/p1", 44)
        assertEquals("ENGAGEMENT_NOTIFICATION", shown.channelId)
        // The body appears as big text rather than as stacked lines.
        assertEquals("Who wins Saturday?", shown.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString())
        val opened = deliver(shown.contentIntent)
        assertEquals(listOf(UserHomeActivity::class.java.name, PollActivity::class.java.name), opened.map { it.component?.className })
        assertEquals("p1", opened[1].getStringExtra("EXTRA_POLL_ID"))
    }

    @Test
    fun aContestLinkOpensTheNewContestOrItsHeadToHeadsAndAnyOtherPathOpensHome() {
        // Sends a pending intent built straight from a notification object, bypassing the service,
        // and returns the class names of the screens started.
        fun open(notification: FlickNotification): List<String?> {
            DeeplinkNotificationIntents().createNotificationPendingIntent(app, notification).send()
            return startedScreens().map { it.component?.className }
        }
        val home = UserHomeActivity::class.java.name
        push("notificationType" to "prizeMatchPredictionsCreated", "deeplinkScreen" to "prizeMatchPredictions/contest-1",
            "sportType" to "soccer", "title" to "New contest", "messageBody" to "Pick the derby")
        // A contest-created push opens the contest screen and passes the sport type along.
        val contest = deliver(notifications.getNotification("prizeMatchPredictions/contest-1", 44).contentIntent)
        assertEquals(listOf(home, GlobalContestActivity::class.java.name), contest.map { it.component?.className })
        assertEquals("soccer", contest[1].getStringExtra("SPORT_TYPE"))
        assertEquals(listOf(home, HeadToHeadChallengesActivity::class.java.name),
            open(FlickSportNotification("soccer", null, null, "prizeMatchPredictionsEnded", "prizeMatchPredictions/contest-1")))
        // Both a group path and an unrecognised path open only home.
        assertEquals(listOf(home), open(FlickStandardNotification("Hi", "Welcome", "groupWelcome", "groups/g1")))
        assertEquals(listOf(home), open(FlickStandardNotification("Hi", "Welcome", "news", "news/today")))
    }
}
