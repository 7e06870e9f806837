/*
 * GlobalChannel is a Firestore-mapped conversation record that also flattens itself into an
 * Android Parcel by hand. Firestore ignores unknown document fields, fills createdDate with the
 * server time, and skips isUnread because its getter is excluded. writeToParcel writes the fields
 * in a fixed order, with an int presence flag before each nullable object.
 * CREATOR.createFromParcel reads them back in that same order, so any field added or moved must
 * change in both places together.
 */
package com.selteza.flick.data.model.entities.chat

import android.os.Parcel
import android.os.Parcelable
import com.selteza.flick.data.model.entities.GenericHomeDataItem
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.ServerTimestamp
import java.io.Serializable
import java.util.LinkedHashMap

@IgnoreExtraProperties
data class GlobalChannel (
    override var participants: MutableMap<String, ConversationUser> = mutableMapOf(),
    override var mostRecentMessage: Message? = null,
    override var id: String = "",
    @ServerTimestamp override var createdDate: Timestamp? = null,
    override var name: String? = "",
    override var type: String? = "",
    val pinnedMessage : Message? = null,
    @get:Exclude override var isUnread : Boolean = false
) : Conversation, GenericHomeDataItem, NewsThumbnail, Serializable, Parcelable {
    /**
     * With no recent message this falls back to Timestamp(0,0), the epoch, so an empty channel
     * gets the earliest possible date instead of null.
     */
    override val lastUpdatedDate: Timestamp /* gets the date from the most recent message */
        get() = mostRecentMessage?.createdDate ?: Timestamp(0,0) /* return default date */

    /**
     * Yields null when there is no pinned message, no components, or no LINK component.
     */
    override val thumbnailURL: String?
        get() = pinnedMessage?.components?.get(MessageComponent.LINK)?.image

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the reader knows how many key/user pairs follow; each entry is
        // written as its key, then the user's own parcel data.
        parcel.writeInt(participants.size)
        participants.forEach { (key, value) ->
            parcel.writeString(key)
            value.writeToParcel(parcel, 0)
        }
        // nullable parcelables are written as a presence flag followed by their content
        val mostRecentMessage = this.mostRecentMessage
        if (mostRecentMessage != null) {
            parcel.writeInt(1)
            mostRecentMessage.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(id)
        val createdDate = this.createdDate
        if (createdDate != null) {
            parcel.writeInt(1)
            createdDate.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(type)
        val pinnedMessage = this.pinnedMessage
        if (pinnedMessage != null) {
            parcel.writeInt(1)
            pinnedMessage.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The boolean is stored as 1 or 0 and read back as true for any nonzero value.
        parcel.writeInt(if (isUnread) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GlobalChannel> {
        override fun createFromParcel(parcel: Parcel): GlobalChannel {
            // The loop counts down to zero, so a written size of 0 yields an empty map.
            // LinkedHashMap keeps the entries in the order they were written.
            var participantsSize = parcel.readInt()
            val participants = LinkedHashMap<String, ConversationUser>(participantsSize)
            while (participantsSize != 0) {
                val key = parcel.readString()!!
                val value = ConversationUser.CREATOR.createFromParcel(parcel) as ConversationUser
                participants[key] = value
                participantsSize--
            }
            // A nonzero flag means a message body follows; a 0 flag means nothing was written and
            // the field becomes null.
            val mostRecentMessage = if (parcel.readInt() != 0) Message.CREATOR.createFromParcel(parcel) as Message else null
            val id = parcel.readString()!!
            val createdDate = if (parcel.readInt() != 0) Timestamp.CREATOR.createFromParcel(parcel) else null
            // name and type were written as nullable strings, so a null round-trips as null.
            val name = parcel.readString()
            val type = parcel.readString()
            val pinnedMessage = if (parcel.readInt() != 0) Message.CREATOR.createFromParcel(parcel) as Message else null
            val isUnread = parcel.readInt() != 0
            return GlobalChannel(participants, mostRecentMessage, id, createdDate, name, type, pinnedMessage, isUnread)
        }

        override fun newArray(size: Int): Array<GlobalChannel?> {
            return arrayOfNulls(size)
        }
    }
}
