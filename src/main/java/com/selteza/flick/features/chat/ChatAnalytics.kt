/*
 * Turns chat posting actions into analytics events sent through the tracker taken from the data
 * sources. Each method fills a fresh parameter map and sends it, choosing the event name and the
 * fields from the runtime type of the conversation. Group channels get group and role fields,
 * global channels get only a name and type, and anything else counts as a direct message.
 * resolveRoleId reduces a role id and a supporter flag to the user type string that callers can
 * pass in.
 */
package com.selteza.flick.features.chat

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.chat.ChatTitles
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.GlobalChannel
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.selteza.flick.data.remote.AnalyticsTracker

class ChatAnalytics(dataManager: DataSources) {


    private val remoteApi: AnalyticsTracker = dataManager.analyticsWrapper

    fun trackPostedTopicMessage(conversation: Conversation,
                                messageType: String,
                                titles: ChatTitles?,
                                userType: String?,
                                cheerId: String,
                                price: Int) {
        val params = HashMap<String, Any>()

        // Only Channel conversations report this event. For any other conversation type the method
        // does nothing.
        if (conversation is Channel) {
            params.put("conversation_id", conversation.id)
            params.put("type_of_message", messageType)
            params.put("group_id", conversation.groupId)
            // Channels use the subtitle as their name, and the name is an empty string when titles
            // is null.
            val title = titles?.subtitle ?: ""
            params.put("conversation_name", title)
            params.put("conversation_type", conversation.type ?: "Channel")
            // A null userType is reported as the member role id.
            params.put("user_type", userType ?: RoleType.MEMBER.roleId)
            params.put("cheer_id", cheerId)
            params.put("price", price)
            remoteApi.trackEvent("posted_topic_message", params)
        }
    }

    /**
     * Channels and global channels both send posted_topic_message, and every other conversation
     * sends posted_DM. conversation_id, type_of_message and is_reply go into every event.
     */
    fun trackMessagePosted(conversation: Conversation, messageType: String, titles: ChatTitles?, isReply: Boolean, userType: String?, isShadowMuted: Boolean) {
        val params = HashMap<String, Any>()
        params.put("conversation_id", conversation.id)
        params.put("type_of_message", messageType)
        params.put("is_reply", isReply)

        if (conversation is Channel) {
            params.put("group_id", conversation.groupId)
            val title = titles?.subtitle ?: ""
            params.put("conversation_name", title)
            params.put("conversation_type", conversation.type ?: "Channel")
            params.put("user_type", userType ?: RoleType.MEMBER.roleId)
            params.put("is_shadowmuted", isShadowMuted)
            remoteApi.trackEvent("posted_topic_message", params)

        } else if (conversation is GlobalMatchChannel || conversation is GlobalChannel) {
            val title = titles?.title ?: ""
            params.put("conversation_name", title)
            params.put("conversation_type", conversation.type ?: "Channel")
            remoteApi.trackEvent("posted_topic_message", params)

        } else {
            val title = titles?.title ?: ""
            params.put("conversation_name", title)
            // A direct message with no type is reported as OneToOne rather than Channel.
            params.put("conversation_type", conversation.type ?: "OneToOne")
            remoteApi.trackEvent("posted_DM", params)
        }
    }

    /**
     * The checks run in order, so an explicit role beats the supporter flag. For example, the
     * admin id with isSupporter true gives the admin id, a null roleId with isSupporter true gives
     * supporter, and a null roleId with isSupporter false gives the member id.
     */
    fun resolveRoleId(roleId: String?, isSupporter: Boolean): String =
            when {
                roleId == RoleType.ADMIN.roleId -> RoleType.ADMIN.roleId
                roleId == RoleType.MODERATOR.roleId -> RoleType.MODERATOR.roleId
                isSupporter -> "supporter"
                else -> RoleType.MEMBER.roleId
            }
}
