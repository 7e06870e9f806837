package com.selteza.flick.data.service

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.selteza.flick.FlickApplication
import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.comms.DeeplinkScreen
import com.selteza.flick.data.model.comms.FlickSportNotification
import com.selteza.flick.data.model.comms.FlickStandardNotification
import com.selteza.flick.data.model.comms.MessageNotification

/**
 * The push-message service: each push arrives as the extras of a start intent, its data keys named
 * as the notification models' fields. A push naming a conversation is a message notification,
 * any other an engagement notification (of the push's sport for a contest link). Its receivers
 * handle taps on and dismissals of them.
 */
class FlickFcmListenerService : Service() {

    lateinit var dataManager: DataSources

    override fun onCreate() {
        super.onCreate()
        FlickApplication[this].component.inject(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.extras?.let { extras -> onMessageReceived(extras.keySet().associateWith { extras.getString(it) }) }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    fun onMessageReceived(data: Map<String, String?>) {
        val type = data["notificationType"] ?: return
        val deeplinkScreen = data["deeplinkScreen"] ?: return
        val conversationId = data["conversationId"]
        if (conversationId != null) {
            dataManager.notificationHelper.addMessageNotification(MessageNotification(conversationId,
                data["conversationTitle"], data["messageBody"], type, deeplinkScreen))
        } else {
            dataManager.notificationHelper.showEngagementNotification(
                if (deeplinkScreen.startsWith(DeeplinkScreen.PRIZE_MATCH_PREDICTIONS.value))
                    FlickSportNotification(data["sportType"].orEmpty(), data["title"], data["messageBody"], type, deeplinkScreen)
                else FlickStandardNotification(data["title"], data["messageBody"], type, deeplinkScreen),
                deeplinkScreen, "ENGAGEMENT_NOTIFICATION", NotificationCompat.PRIORITY_DEFAULT, type)
        }
    }

    /** A message notification was tapped or dismissed: its conversation is cleared, a tap opens its deep link. */
    class NotificationInteractionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.data?.toString()?.let {
                FlickApplication[context].component.dataManager().notificationHelper.clearConversation(it)
            }
            openDeepLink(intent)
        }
    }

    /** An engagement notification was tapped or dismissed: a tap opens its deep link. */
    class EngagementNotificationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            openDeepLink(intent)
        }
    }

    companion object {
        private fun openDeepLink(intent: Intent) {
            val bundle = intent.getBundleExtra("EXTRA_ID_DEEPLINK") ?: return
            val deepLink = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("EXTRA_ID_DEEPLINK", PendingIntent::class.java)
            } else {
                @Suppress("DEPRECATION") bundle.getParcelable<PendingIntent>("EXTRA_ID_DEEPLINK")
            }
            deepLink?.send()
        }
    }
}
