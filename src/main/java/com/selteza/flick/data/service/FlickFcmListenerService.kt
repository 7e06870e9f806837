package com.selteza.flick.data.service

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.selteza.flick.FlickApplication
import com.selteza.flick.data.DataSources

/**
 * The push-message service: it holds the app's data sources for the notifications it posts. Its
 * receivers handle taps on and dismissals of those notifications.
 */
class FlickFcmListenerService : Service() {

    lateinit var dataManager: DataSources

    override fun onCreate() {
        super.onCreate()
        FlickApplication[this].component.inject(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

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
