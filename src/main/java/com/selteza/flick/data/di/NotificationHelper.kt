/*
 * Builds and posts system notifications: chat-style message notifications that accumulate per
 * conversation, and single engagement notifications whose channel, tag and priority the caller
 * picks. Construction registers the channels on Android 8.0 and later, so the channel ids used
 * afterwards exist. Each addMessageNotification call appends to that conversation's in-memory list
 * and reposts one inbox notification listing the whole list; clearConversation drops the list and
 * cancels that notification. Taps and dismissals are sent as broadcasts to receivers in
 * FlickFcmListenerService, with the deeplink PendingIntent nested in a bundle.
 */
package com.selteza.flick.data.di

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.selteza.flick.R
import com.selteza.flick.data.model.comms.FlickStandardNotification
import com.selteza.flick.data.model.comms.MessageNotification
import com.selteza.flick.data.model.comms.PushNotificationType
import com.selteza.flick.data.service.FlickFcmListenerService
import com.selteza.flick.data.util.DeeplinkNotificationIntents
import com.selteza.flick.util.getColorCompat

class NotificationHelper(private val context: Context) {

  /**
   * Keyed by conversation id in insertion order; each list grows with every message added for that
   * id until clearConversation removes it, and messages of every type for the same id share one
   * list.
   */
  private val notificationsByConversation = LinkedHashMap<String, MutableList<MessageNotification>>()
  private val intentFactory = DeeplinkNotificationIntents()
  /**
   * Shared across calls: showMessageNotification reassigns this and channelId in every branch
   * before building, so these starting values are not what it reads.
   */
  private var priority = NotificationCompat.PRIORITY_HIGH
  private var channelId = "CHANNEL_CHAT"

  init {
    // NotificationChannel exists only from API 26, and builders on those versions need the channel
    // ids registered here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createNotificationChannels()
    }
  }

  fun addMessageNotification(messageNotification: MessageNotification) {
    // The list is created on the first message for a conversation and reused afterwards, so the
    // notification lists every message since the last clear.
    val conversationNotifications = notificationsByConversation.getOrPut(
        messageNotification.conversationId
    ) { mutableListOf() }
    conversationNotifications.add(messageNotification)

    showMessageNotification(messageNotification, conversationNotifications)
  }

  private fun cancelNotification(id: String) {
    val notificationManager = NotificationManagerCompat.from(context)
    // Tag plus id 0 matches only the notification posted for a direct conversation or channel;
    // join, referral and reaction tags carry suffixes and engagement notifications use id 44, so
    // those stay.
    notificationManager.cancel(id, 0)
  }

  fun clearConversation(conversationId: String) {
    notificationsByConversation.remove(conversationId)
    cancelNotification(conversationId)
  }

  private fun createNotificationChannels() {
    // Seven channels are registered; the message path picks four of them by id, and
    // showEngagementNotification takes its channel id from the caller.
    val chatChannel = NotificationChannel(
        "CHANNEL_CHAT",
        context.getString(R.string.notification_channel_chat),
        NotificationManager.IMPORTANCE_LOW
    ).apply {
      enableLights(true)
      lightColor = context.getColor(R.color.flick_blue)
      lockscreenVisibility = Notification.VISIBILITY_PRIVATE
    }

    val dmChannel = NotificationChannel(
        "DM_CHAT",
        context.getString(R.string.notification_dm_chat),
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
      enableLights(true)
      lightColor = context.getColor(R.color.flick_blue)
      lockscreenVisibility = Notification.VISIBILITY_PRIVATE
    }

    val messageReaction = NotificationChannel(
        "MESSAGE_REACTION",
        context.getString(R.string.notification_message_reactions),
        NotificationManager.IMPORTANCE_LOW
    ).apply {
      lightColor = context.getColor(R.color.flick_purple)
      lockscreenVisibility = Notification.VISIBILITY_PRIVATE
    }

    val groupJoinChannel = NotificationChannel(
        "USER_JOIN_GROUP",
        context.getString(R.string.notification_user_joins_group),
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
      lightColor = context.getColor(R.color.flick_purple)
      lockscreenVisibility = Notification.VISIBILITY_PRIVATE
    }

    val engagementChannel = NotificationChannel(
        "ENGAGEMENT_NOTIFICATION",
        context.getString(R.string.notification_hosts_intro),
        NotificationManager.IMPORTANCE_LOW
    ).apply {
      lightColor = context.getColor(R.color.flick_purple)
      lockscreenVisibility = Notification.VISIBILITY_PRIVATE
    }

    val dailyDigest = NotificationChannel(
        "DAILY_SUMMARY",
        context.getString(R.string.notification_channel_daily_summary),
        NotificationManager.IMPORTANCE_DEFAULT
    ).apply {
      lightColor = context.getColor(R.color.flick_purple)
      lockscreenVisibility = Notification.VISIBILITY_PRIVATE
    }

    val pollChannel = NotificationChannel(
        "POLL_PREDICTIONS",
        context.getString(R.string.notification_channel_poll),
        NotificationManager.IMPORTANCE_DEFAULT
    ).apply {
      lightColor = context.getColor(R.color.flick_purple)
      // The poll channel is the only one whose content shows on the lock screen; the others use
      // VISIBILITY_PRIVATE.
      lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    }

    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.createNotificationChannels(
        listOf(chatChannel,
            dmChannel,
            messageReaction,
            groupJoinChannel,
            engagementChannel,
            dailyDigest,
            pollChannel)
    )
  }

  private fun showMessageNotification(messageNotification: MessageNotification,
                                      conversationNotifications: List<MessageNotification>) {

    val deleteIntent = Intent(context, FlickFcmListenerService.NotificationInteractionReceiver::class
        .java).apply {
      action = ".action.CLEAR_NOTIFICATIONS"
      // Using the conversation id as data makes the intent differ per conversation, because
      // PendingIntent matching ignores extras; request codes 6 and 7 keep the otherwise identical
      // content and delete PendingIntents apart.
      data = Uri.parse(messageNotification.conversationId)
    }
    val notificationPendingIntent = intentFactory.createNotificationPendingIntent(context, messageNotification)
    val contentIntent = Intent(context, FlickFcmListenerService.NotificationInteractionReceiver::class
        .java).apply {
      action = ".action.CLEAR_NOTIFICATIONS"
      data = Uri.parse(messageNotification.conversationId)
    }
    val bundle = Bundle().apply {
      putParcelable("EXTRA_ID_DEEPLINK", notificationPendingIntent)
      putString("NOTIFICATION_TYPE",messageNotification.conversationType)
    }
    contentIntent.putExtra("EXTRA_ID_DEEPLINK", bundle)
    val notificationManager = NotificationManagerCompat.from(context)

    // One line per stored message in arrival order; the expanded title comes from the newest
    // message.
    val notificationStyle = NotificationCompat.InboxStyle().also {
      conversationNotifications.forEach { messageNotification ->
        it.addLine(messageNotification.messageBody)
      }
      it.setBigContentTitle(messageNotification.conversationTitle)
    }
    var defaultSound: Uri? = null
    // Example: a CONVERSATION message goes to DM_CHAT with high priority and the default sound;
    // CHANNEL goes to CHANNEL_CHAT, low and silent; GROUP_MEMBER_ADDED or USER_REFERRED to
    // USER_JOIN_GROUP, high; any other type to MESSAGE_REACTION, low.
    if (messageNotification.conversationType == PushNotificationType.CONVERSATION.value) {
      priority = NotificationCompat.PRIORITY_HIGH
      channelId = "DM_CHAT"
      defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    } else if (messageNotification.conversationType == PushNotificationType.CHANNEL.value) {
      priority = NotificationCompat.PRIORITY_LOW
      channelId = "CHANNEL_CHAT"
    } else if (messageNotification.conversationType == PushNotificationType.GROUP_MEMBER_ADDED.value
        || messageNotification.conversationType == PushNotificationType.USER_REFERRED.value) {
      priority = NotificationCompat.PRIORITY_HIGH
      channelId = "USER_JOIN_GROUP"
    } else {
      priority = NotificationCompat.PRIORITY_LOW
      channelId = "MESSAGE_REACTION"

    }
    val builder = NotificationCompat.Builder(context, channelId).apply {
      setSmallIcon(R.drawable.icon_notification)
      setContentTitle(messageNotification.conversationTitle)
      setContentText(messageNotification.messageBody)
      // Priority takes effect only before API 26; on newer devices the channel's importance
      // decides.
      setPriority(priority)
      setCategory(NotificationCompat.CATEGORY_MESSAGE)
      setStyle(notificationStyle)
      color = context.getColorCompat(R.color.flick_blue)
      // The badge count is the stored list size, for example 3 on a conversation's third message.
      setNumber(conversationNotifications.size)
      setAutoCancel(true)
      setSound(defaultSound)
      // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a
      // reposted conversation notification opens the newest deeplink; FLAG_IMMUTABLE stops the
      // holder from filling in the intent.
      setContentIntent(PendingIntent.getBroadcast(context,6, contentIntent, PendingIntent
          .FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
      setDeleteIntent(PendingIntent.getBroadcast(context,7, deleteIntent, PendingIntent
          .FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }

    val notification = builder.build()

    // Direct conversations and channels use the bare conversationId as tag, so each new message
    // replaces the previous notification in place; join, referral and other types get suffixed
    // tags, such as the id plus "join", and appear beside it.
    if (messageNotification.conversationType == PushNotificationType.CONVERSATION.value || messageNotification.conversationType == PushNotificationType
            .CHANNEL.value) {
      notificationManager.notify(messageNotification.conversationId, 0, notification)
    } else if(messageNotification.conversationType == PushNotificationType.GROUP_MEMBER_ADDED.value) {
      notificationManager.notify(messageNotification.conversationId+"join", 0, notification)
    } else if(messageNotification.conversationType == PushNotificationType.USER_REFERRED.value) {
      notificationManager.notify(messageNotification.conversationId+"referral", 0, notification)
    }
    else {
      notificationManager.notify(messageNotification.conversationId+"reaction", 0, notification)
    }
  }

  /**
   * The priority parameter shadows the field of the same name, so this path neither changes the
   * message path's state nor touches notificationsByConversation.
   */
  fun showEngagementNotification(
      notificationData: FlickStandardNotification,
      notificationTag: String,
      notificationChannelId: String,
      priority: Int,
      openedAppAnalyticsType: String) {

    // These broadcasts target EngagementNotificationReceiver, so they stay distinct from the
    // message PendingIntents despite reusing request codes 6 and 7; the tag as data separates one
    // engagement from another.
    val deleteIntent = Intent(context, FlickFcmListenerService.EngagementNotificationReceiver::class
        .java).apply {
      action = ".action.CLEAR_NOTIFICATIONS"
      data = Uri.parse(notificationTag)
    }
    val notificationPendingIntent = intentFactory.createNotificationPendingIntent(context, notificationData)
    val contentIntent = Intent(context, FlickFcmListenerService.EngagementNotificationReceiver::class.java).apply {
      action = ".action.CLEAR_NOTIFICATIONS"
      data = Uri.parse(notificationTag)
      // The content intent carries a fixed notification type and the caller's analytics type as
      // direct extras, beside the nested deeplink bundle.
      putExtra("NOTIFICATION_TYPE", "GENERAL_GROUP_NOTIFICATION")
      putExtra("EXTRA_OPENED_NOTIFICATION_ANALYTICS_TYPE", openedAppAnalyticsType)
    }
    val bundle = Bundle().apply {
      putParcelable("EXTRA_ID_DEEPLINK", notificationPendingIntent)
    }
    contentIntent.putExtra("EXTRA_ID_DEEPLINK", bundle)

    val notificationManager = NotificationManagerCompat.from(context)
    val builder = NotificationCompat.Builder(context, notificationChannelId).apply {
      setSmallIcon(R.drawable.icon_notification)
      setContentTitle(notificationData.title)
      setContentText(notificationData.messageBody)
      setStyle(NotificationCompat.BigTextStyle().bigText(notificationData.messageBody))
      setPriority(priority)
      setCategory(NotificationCompat.CATEGORY_SOCIAL)
      color = context.getColorCompat(R.color.flick_blue)
      setAutoCancel(true)
      setContentIntent(PendingIntent
          .getBroadcast(context,6, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
      setDeleteIntent(PendingIntent
          .getBroadcast(context,7, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }

    // Posting again with the same tag replaces that engagement notification; id 44 keeps it apart
    // from the message notifications' id 0.
    notificationManager.notify(notificationTag, 44, builder.build())
  }

}
