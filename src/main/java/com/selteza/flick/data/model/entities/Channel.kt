package com.selteza.flick.data.model.entities

import android.os.Parcel
import android.os.Parcelable
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.MessageComponent
import com.selteza.flick.data.model.entities.chat.NewsThumbnail
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.ServerTimestamp

/**
 * A channel of a group (`groups/{groupId}/channels/{id}`). type is "Channel", "LiveChannel",
 * "PreGame", "PostGame", "NewsChannel" or "AnnouncementChannel"; a match channel carries the
 * match as `linkedMatch` (queried as `linkedMatch.id`). isUnread, isHidden and the mute flags are
 * set locally; the unread check is Conversation's.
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
) : Conversation, GroupContext, GenericHomeDataItem, NewsThumbnail {

    /** A news channel's row shows the image of its pinned link, as a global news channel's does. */
    override val thumbnailURL: String?
        @Exclude get() = pinnedMessage?.components?.get(MessageComponent.LINK)?.image

    /** The date of the most recent message, else the creation date, else the epoch. */
    override val lastUpdatedDate: Timestamp
        @Exclude get() = mostRecentMessage?.createdDate ?: createdDate ?: Timestamp(0, 0)

    /** Only what identifies the channel is parcelled; the chat screen loads the rest by id. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupId)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(creatorId)
        parcel.writeString(linkedFlickPicksId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Channel> {
        override fun createFromParcel(parcel: Parcel) = Channel(
            groupId = parcel.readString()!!,
            id = parcel.readString()!!,
            name = parcel.readString(),
            type = parcel.readString(),
            creatorId = parcel.readString(),
            linkedFlickPicksId = parcel.readString()
        )

        override fun newArray(size: Int): Array<Channel?> = arrayOfNulls(size)
    }
}
