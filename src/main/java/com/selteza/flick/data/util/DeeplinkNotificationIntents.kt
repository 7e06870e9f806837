/*
 * Turns a notification's deeplink into a PendingIntent that opens the matching screen. The
 * deeplink string is parsed as a Uri, and its path segments are tested branch by branch, in order,
 * against known screen patterns. Each branch picks the target activity and pushes any parent
 * activities onto a TaskStackBuilder, so that back navigation returns through the home screen.
 * Order matters: the longer group patterns are checked before the plain group pattern, which would
 * otherwise match them too. Any path that matches no pattern opens the home screen.
 */
package com.selteza.flick.data.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.TaskStackBuilder
import com.selteza.flick.data.model.comms.DeeplinkScreen
import com.selteza.flick.data.model.comms.FlickNotification
import com.selteza.flick.data.model.comms.FlickSportNotification
import com.selteza.flick.data.model.comms.MessageNotification
import com.selteza.flick.data.model.comms.PushNotificationType
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.chat.DirectChat
import com.selteza.flick.data.model.entities.chat.OnActivityLaunchAction
import com.selteza.flick.features.chat.ChatActivity
import com.selteza.flick.features.flickpicks.FlickPicksActivity
import com.selteza.flick.features.globalcontests.GlobalContestActivity
import com.selteza.flick.features.globalcontests.headtoheads.HeadToHeadChallengesActivity
import com.selteza.flick.features.home.dm.DMActivity
import com.selteza.flick.features.poll.PollActivity
import com.selteza.flick.features.userhome.UserHomeActivity

class DeeplinkNotificationIntents {
    /**
     * Builds a pending intent that opens the screen named by the notification's deeplink,
     * with its parent screens placed on the back stack.
     */
    fun createNotificationPendingIntent(context: Context, notification: FlickNotification): PendingIntent {
        val stackBuilder = TaskStackBuilder.create(context)
        // Every branch reads pathSegments[0], so the deeplink must have at least one path segment.
        val uri = Uri.parse(notification.getDeeplinkScreen())

        // A path of the form CONVERSATIONS/{id} opens a direct chat. Its back stack runs home,
        // then the DM list, then the chat, and the title is taken only when the notification is a
        // MessageNotification.
        val intent: Intent = if (uri.pathSegments[0] == DeeplinkScreen.CONVERSATIONS.value) {
            val conversationChat = DirectChat(
                id = uri.pathSegments[1],
                name = (notification as? MessageNotification)?.conversationTitle
            )
            stackBuilder.addNextIntent(UserHomeActivity.createIntent(context, null))
            stackBuilder.addNextIntent(DMActivity.createIntent(context))
            ChatActivity.createIntent(
                context,
                conversationChat,
                "notification",
                OnActivityLaunchAction(action = OnActivityLaunchAction.NO_LAUNCH_ACTION)
            )
        } else if (uri.pathSegments.size > 5 &&
            uri.pathSegments[0] == DeeplinkScreen.GROUPS.value &&
            uri.pathSegments[2] == DeeplinkScreen.CHANNELS.value &&
            uri.pathSegments[4] == DeeplinkScreen.MESSAGES.value
        ) {
            // The path GROUPS/{group}/CHANNELS/{channel}/MESSAGES/{message} needs six segments,
            // hence size > 5. It is tested before the plain channel branch, which checks only four
            // segments and would also match this path.
            val groupId = uri.pathSegments[1]
            val conversationId = uri.pathSegments[3]
            val messageId = uri.pathSegments[5]
            val conversationChat = Channel(
                groupId = groupId,
                id = conversationId
            )
            // Channel screens get only the group's home screen as a parent, with no DM list.
            stackBuilder.addNextIntent(UserHomeActivity.createIntent(context, sourceId = groupId))
            ChatActivity.createIntent(
                context,
                conversationChat,
                "notification",
                OnActivityLaunchAction(action = OnActivityLaunchAction.SCROLL_MESSAGE, messageId = messageId)
            )
        } else if (uri.pathSegments.size > 3 &&
            uri.pathSegments[0] == DeeplinkScreen.GROUPS.value &&
            uri.pathSegments[2] == DeeplinkScreen.CHANNELS.value
        ) {
            // The path GROUPS/{group}/CHANNELS/{channel} opens the channel with no launch action.
            // Here the channel name is copied from a MessageNotification.
            val groupId = uri.pathSegments[1]
            val conversationId = uri.pathSegments[3]
            val conversationChat = Channel(
                groupId = groupId,
                id = conversationId,
                name = (notification as? MessageNotification)?.conversationTitle
            )
            stackBuilder.addNextIntent(UserHomeActivity.createIntent(context, sourceId = groupId))
            ChatActivity.createIntent(
                context,
                conversationChat,
                "notification",
                OnActivityLaunchAction(action = OnActivityLaunchAction.NO_LAUNCH_ACTION)
            )
        } else if (uri.pathSegments.size > 3 &&
            uri.pathSegments[0] == DeeplinkScreen.GROUPS.value &&
            uri.pathSegments[2] == DeeplinkScreen.POLLS.value
        ) {
            // Group polls open PollActivity with the poll type "unknown", while global contests
            // below reuse the same screen with "predictions".
            val groupId = uri.pathSegments[1]
            val pollId = uri.pathSegments[3]
            stackBuilder.addNextIntent(UserHomeActivity.createIntent(context, sourceId = groupId))
            PollActivity.createIntent(
                context,
                pollId,
                pollType = "unknown",
                source = "notification",
                groupId,
                null
            )
        } else if (uri.pathSegments.size > 3 &&
            uri.pathSegments[0] == DeeplinkScreen.GROUPS.value &&
            uri.pathSegments[2] == DeeplinkScreen.GLOBAL_CONTESTS.value
        ) {
            val groupId = uri.pathSegments[1]
            // The fourth segment of a global contest path is passed as the poll id.
            val pollId = uri.pathSegments[3]
            stackBuilder.addNextIntent(UserHomeActivity.createIntent(context, sourceId = groupId))
            PollActivity.createIntent(
                context,
                pollId,
                pollType = "predictions",
                source = "notification",
                groupId,
                null
            )
        } else if (uri.pathSegments.size > 3 &&
            uri.pathSegments[0] == DeeplinkScreen.GROUPS.value &&
            uri.pathSegments[2] == DeeplinkScreen.FLICK_PICKS.value
        ) {
            val groupId = uri.pathSegments[1]
            val flickPicksId = uri.pathSegments[3]
            stackBuilder.addNextIntent(UserHomeActivity.createIntent(context, sourceId = groupId))
            notification.getNotificationType()
            // GROUPS/{group}/FLICK_PICKS/{id} opens the picks screen for that group.
            FlickPicksActivity.createIntent(context, groupId, flickPicksId)
        } else if (uri.pathSegments.size > 1 &&
            uri.pathSegments[0] == DeeplinkScreen.GROUPS.value
        ) {
            // Any other path that starts with GROUPS and has a group id opens that group's home
            // screen directly. No parent is added, because home is the root.
            val groupId = uri.pathSegments[1]
            UserHomeActivity.createIntent(context, sourceId = groupId)
        } else if (uri.pathSegments[0] == DeeplinkScreen.PRIZE_MATCH_PREDICTIONS.value) {
            // This branch also reads a second segment, and it requires the notification to be a
            // FlickSportNotification, since the cast throws otherwise.
            val contestId = uri.pathSegments[1]
            val sportType = (notification as FlickSportNotification).sportType
            stackBuilder.addNextIntent(UserHomeActivity.createIntent(context))
            // Only the "created" notification type opens the contest detail screen. Every other
            // type under this path opens head-to-head challenges.
            if (notification.notificationType == PushNotificationType.PRIZE_MATCH_PREDICTIONS_CREATED.value) {
                GlobalContestActivity.createDetailedContestIntent(
                    context,
                    contestId = contestId,
                    sportType = sportType,
                    groupId = null,
                    teamId = null,
                    isClosedAndNotEntered = false
                )
            } else {
                HeadToHeadChallengesActivity.newIntent(context, contestId, null, null, null)
            }
        } else {
            // The home screen is the fallback for any unrecognised path.
            UserHomeActivity.createIntent(context)
        }
        // The target goes on last, so it sits on top of the back stack built above it.
        stackBuilder.addNextIntent(intent)

        // The notification's hashCode is the request code, so different notifications get separate
        // PendingIntents. FLAG_UPDATE_CURRENT then refreshes the extras when the request code
        // matches an existing one.
        return stackBuilder.getPendingIntent(notification.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!
    }
}
