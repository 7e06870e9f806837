/*
 * Squad models a group conversation that Firestore maps to and from its constructor fields and
 * that Android can pass between components as a Parcelable. Fields marked Exclude are kept only on
 * the device, such as the unread and mute flags and invitedDate, and createdDate is filled in by
 * the server timestamp. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * exactly the same order. Maps are written as a count followed by key/value pairs, and each
 * nullable object is preceded by a 1 or 0 presence flag.
 */
package com.selteza.flick.data.model.entities

import android.os.Parcel
import android.os.Parcelable
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.Message
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ServerTimestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import java.io.Serializable

/**
 * Document fields that have no matching property here are ignored when the document is read, so
 * deserialization does not fail on them.
 */
@IgnoreExtraProperties
data class Squad(
    override val groupId: String = "",
    var creatorId: String? = "",
    val memberInvitations: Map<String, SquadInvitedMember> = emptyMap(),
    val memberIds: List<String> = emptyList(),
    val iconURL: String = "",
    override var mostRecentMessage: Message? = null,

    override var id: String = "",
    override var participants: MutableMap<String, ConversationUser> = mutableMapOf(),
    @field:ServerTimestamp
    override var createdDate: Timestamp? = null,
    override var name: String? = "",
    override var type: String? = null,

    @field:Exclude
    override var isUnread: Boolean = false,

    @field:Exclude
    var isMuted: Boolean = false,

    @field:Exclude
    var isGroupMuted: Boolean = false,

    @field:Exclude
    var invitedDate: Timestamp? = null,
): Conversation, GroupContext, Serializable, Parcelable {

    // Invitation date, else the latest message's date, else the epoch.
    val lastUpdatedDate: Timestamp
        get() = invitedDate ?: mostRecentMessage?.createdDate ?: Timestamp(0, 0)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(groupId)
        dest.writeString(creatorId)

        // The count is written before the entries so that createFromParcel knows how many
        // key/value pairs to read back; each value writes itself with flags 0.
        dest.writeInt(memberInvitations.size)
        memberInvitations.forEach { (key, value) ->
            dest.writeString(key)
            value.writeToParcel(dest, 0)
        }

        dest.writeStringList(memberIds)
        dest.writeString(iconURL)

        // A 1 or 0 flag comes before the optional message so the reader knows whether to call
        // Message.CREATOR; createdDate and invitedDate use the same pattern.
        if (mostRecentMessage != null) {
            dest.writeInt(1)
            mostRecentMessage!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(id)
        // Participants follow the same count-then-pairs layout as memberInvitations, and the order
        // of the pairs follows the map's iteration order.
        dest.writeInt(participants.size)
        participants.forEach { (key, value) ->
            dest.writeString(key)
            value.writeToParcel(dest, 0)
        }

        if (createdDate != null) {
            dest.writeInt(1)
            createdDate!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(name)
        dest.writeString(type)
        // Booleans are stored as the ints 1 or 0, and the reader treats any non-zero value as
        // true.
        dest.writeInt(if (isUnread) 1 else 0)
        dest.writeInt(if (isMuted) 1 else 0)
        dest.writeInt(if (isGroupMuted) 1 else 0)

        if (invitedDate != null) {
            dest.writeInt(1)
            invitedDate!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Squad> = object : Parcelable.Creator<Squad> {
            override fun createFromParcel(source: Parcel): Squad {
                // The !! on groupId, memberIds, iconURL and id relies on writeToParcel having
                // written them from non-null properties; a parcel with null in those slots throws
                // here.
                val groupId = source.readString()!!
                val creatorId = source.readString()

                val memberInvitationsSize = source.readInt()
                val memberInvitations = mutableMapOf<String, SquadInvitedMember>()
                for (i in 0 until memberInvitationsSize) {
                    // A null key becomes "", so two null keys would collapse into a single map
                    // entry, and the later value would win.
                    val key = source.readString() ?: ""
                    val value = SquadInvitedMember.CREATOR.createFromParcel(source) as SquadInvitedMember
                    memberInvitations[key] = value
                }

                val memberIds = source.createStringArrayList()!!
                val iconURL = source.readString()!!
                val hasMostRecentMessage = source.readInt() != 0
                // The flag read here must be the one written before the message; if the order
                // differs, every later read in this method is misaligned.
                val mostRecentMessage = if (hasMostRecentMessage) Message.CREATOR.createFromParcel(source) as Message else null

                val id = source.readString()!!
                val participantsSize = source.readInt()
                val participants = mutableMapOf<String, ConversationUser>()
                for (i in 0 until participantsSize) {
                    val key = source.readString() ?: ""
                    val value = ConversationUser.CREATOR.createFromParcel(source) as ConversationUser
                    participants[key] = value
                }

                val hasCreatedDate = source.readInt() != 0
                val createdDate = if (hasCreatedDate) Timestamp.CREATOR.createFromParcel(source) else null
                val name = source.readString()
                val type = source.readString()
                val isUnread = source.readInt() != 0
                val isMuted = source.readInt() != 0
                val isGroupMuted = source.readInt() != 0

                val hasInvitedDate = source.readInt() != 0
                val invitedDate = if (hasInvitedDate) Timestamp.CREATOR.createFromParcel(source) else null

                // The arguments are passed by position in constructor order, which also matches
                // the write order, so invitedDate, the last one written, is the last one passed.
                return Squad(
                    groupId, creatorId, memberInvitations, memberIds, iconURL, mostRecentMessage,
                    id, participants, createdDate, name, type, isUnread, isMuted, isGroupMuted, invitedDate
                )
            }

            // Used by the platform to create typed arrays when unparceling lists of Squad; the
            // slots start null.
            override fun newArray(size: Int): Array<Squad?> {
                return arrayOfNulls(size)
            }
        }
    }

}
