package com.selteza.flick.data.model.entities

import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.Message
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.ServerTimestamp
import java.io.Serializable

/**
 * A channel of a group (`groups/{groupId}/channels/{id}`). type is "Channel", "LiveChannel",
 * "PreGame", "PostGame", "NewsChannel" or "AnnouncementChannel"; a match channel carries the
 * match as `linkedMatch` (queried as `linkedMatch.id`). isUnread, isHidden and the mute flags are
 * set locally.
 */
data class Channel(
    override val groupId: String = "",
    override var id: String = "",
    override var name: String? = "",
    override var type: String? = "Channel",
    override var participants: MutableMap<String, ConversationUser> = mutableMapOf(),
    override var mostRecentMessage: Message? = null,
    @ServerTimestamp override var createdDate: Timestamp? = null,
    val creatorId: String? = null,
    val linkedMatch: Match? = null,
    val linkedFlickPicksId: String? = null,
    val linkedFlickPick: FlickPick? = null,
    val pinnedMessage: Message? = null,
    val totalPixelsCheered: Int? = null,
    @get:Exclude override var isUnread: Boolean = false,
    @get:Exclude var isHidden: Boolean = false,
    @get:Exclude var isMuted: Boolean = false,
    @get:Exclude var isGroupMuted: Boolean = false
) : Conversation, GroupContext, GenericHomeDataItem, Serializable {

    /** The date of the most recent message, else the creation date, else the epoch. */
    override val lastUpdatedDate: Timestamp
        @Exclude get() = mostRecentMessage?.createdDate ?: createdDate ?: Timestamp(0, 0)

    /**
     * Unread when the most recent message is newer than the user's last visit, or, when they
     * never opened the channel, newer than their joining the group. Without either time (not a
     * member) nothing is unread.
     */
    fun checkConversationUnread(lastOnline: Timestamp?, joined: Timestamp?): Boolean {
        val lastMessageDate = mostRecentMessage?.createdDate ?: return false
        val seen = lastOnline ?: joined ?: return false
        return lastMessageDate > seen
    }
}
