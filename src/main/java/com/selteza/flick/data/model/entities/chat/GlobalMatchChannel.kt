/*
 * Models a team's match chat channel as Firestore fills it: the server sets createdDate, and
 * isUnread stays local. The six identifying strings make up the whole parcel. After a round trip,
 * participants, mostRecentMessage, createdDate, isUnread and linkedMatch come back at their
 * defaults.
 */
package com.selteza.flick.data.model.entities.chat

import android.os.Parcel
import android.os.Parcelable
import com.selteza.flick.data.model.entities.Match
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.ServerTimestamp

/**
 * A team's chat about a match (matches/{match}/matchChannels/{channel}).
 */
@IgnoreExtraProperties
data class GlobalMatchChannel(
    override var participants: MutableMap<String, ConversationUser> = mutableMapOf(),
    override var mostRecentMessage: Message? = null,
    override var id: String = "",
    @ServerTimestamp override var createdDate: Timestamp? = null,
    override var name: String? = "",
    override var type: String? = "",
    @get:Exclude override var isUnread: Boolean = false,
    var matchId: String = "",
    var linkedTeamId: String? = null,
    var linkedMatch: Match = Match(),
    var linkedFlickPicksId: String? = null
) : Conversation {

    /**
     * Only what identifies the channel is parcelled; the chat screen loads the rest by matchId
     * and id.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match createFromParcel's argument order: id, matchId, name, type,
        // linkedTeamId, linkedFlickPicksId.
        parcel.writeString(id)
        parcel.writeString(matchId)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(linkedTeamId)
        parcel.writeString(linkedFlickPicksId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GlobalMatchChannel> {
        /**
         * The remaining fields take constructor defaults, such as isUnread false and a fresh
         * Match() for linkedMatch. id and matchId use !! because both are non-null when written.
         */
        override fun createFromParcel(parcel: Parcel) = GlobalMatchChannel(
            id = parcel.readString()!!,
            matchId = parcel.readString()!!,
            name = parcel.readString(),
            type = parcel.readString(),
            linkedTeamId = parcel.readString(),
            linkedFlickPicksId = parcel.readString()
        )

        override fun newArray(size: Int): Array<GlobalMatchChannel?> = arrayOfNulls(size)
    }
}
