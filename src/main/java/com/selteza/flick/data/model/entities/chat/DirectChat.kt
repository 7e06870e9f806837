/*
 * Holds a direct chat that Firestore maps to and from documents and that Android can pass between
 * components as a Parcel. Firestore skips unknown document fields, fills createdDate with server
 * time when it is null on write, and leaves isUnread out of the mapping. writeToParcel and
 * createFromParcel must handle the same fields in the same order; each nullable object is written
 * after a 1 or 0 presence flag.
 */
package com.selteza.flick.data.model.entities.chat

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.ServerTimestamp
import java.io.Serializable
import java.util.LinkedHashMap

@IgnoreExtraProperties
data class DirectChat(
    override var participants: MutableMap<String, ConversationUser> = mutableMapOf(),
    override var mostRecentMessage: Message? = null,
    override var id: String = "",
    @ServerTimestamp override var createdDate: Timestamp? = null,
    override var name: String? = "",
    override var type: String? = "",
    @get:Exclude override var isUnread: Boolean = false,
) : Conversation, Serializable, Parcelable {

    /**
     * The participant count goes first so the reader knows how many key/user pairs follow; two
     * participants give 2, key, user, key, user.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(participants.size)
        participants.forEach {
            parcel.writeString(it.key)
            it.value.writeToParcel(parcel, 0)
        }
        // The 1 or 0 flag tells createFromParcel whether a message body follows.
        if (mostRecentMessage != null) {
            parcel.writeInt(1)
            mostRecentMessage!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(id)
        if (createdDate != null) {
            parcel.writeInt(1)
            createdDate!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(type)
        // The boolean is stored as the int 1 or 0.
        parcel.writeInt(if (isUnread) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DirectChat> {
        override fun createFromParcel(parcel: Parcel): DirectChat {

            val mapSize = parcel.readInt()
            // LinkedHashMap keeps the participants in the order they were written; mapSize is only
            // an initial capacity.
            val participants = LinkedHashMap<String, ConversationUser>(mapSize)
            for (i in 0 until mapSize) {
                // The key must not be null.
                val key = parcel.readString()!!
                val user = ConversationUser.createFromParcel(parcel)
                participants[key] = user
            }
            val mostRecentMessage: Message? = if (parcel.readInt() != 0) {
                Message.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val id = parcel.readString()!!
            val createdDate: Timestamp? = if (parcel.readInt() != 0) {
                Timestamp.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            // name and type may be null, since their fields are nullable.
            val name = parcel.readString()
            val type = parcel.readString()
            val isUnread = parcel.readInt() != 0
            return DirectChat(participants, mostRecentMessage, id, createdDate, name, type, isUnread)
        }

        override fun newArray(size: Int): Array<DirectChat?> {
            return arrayOfNulls(size)
        }
    }
}
