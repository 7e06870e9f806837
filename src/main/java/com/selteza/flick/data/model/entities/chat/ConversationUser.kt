/*
 * Holds one chat participant and moves it between Firestore, Android parcels and the Member type.
 * toFirebaseWriteMap writes only id, name, active, avatarURL and muteUntil, because the remaining
 * fields carry Firestore's Exclude annotation. Those excluded fields travel only through the
 * Parcel round trip and into toMember. writeToParcel and createFromParcel must keep the same field
 * order, and each nullable Timestamp is preceded by an int presence flag.
 */
package com.selteza.flick.data.model.entities.chat

import android.os.Parcel
import android.os.Parcelable
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.datetime.getHours
import com.selteza.flick.datetime.getMinutes
import com.selteza.flick.datetime.isInFuture
import com.selteza.flick.datetime.isToday
import com.selteza.flick.datetime.toShortDateString
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.ServerTimestamp
import java.util.Calendar

data class ConversationUser(
    var id: String = "",
    var name: String = "",
    var active: Boolean = false,
    var avatarURL: String? = null,
    var muteUntil: Timestamp? = null,
    @field:Exclude val bio: String = "",
    @field:Exclude val roles: List<String> = listOf(),
    @field:Exclude @field:ServerTimestamp val joinedDate: Timestamp? = null,
    @field:Exclude val supporterTier: Int = 0
) : Parcelable, FirebaseWritable {
    /**
     * Derived on each read, so the result follows the current clock; a null muteUntil counts as
     * not muted.
     */
    val isMuted: Boolean
        get() = muteUntil?.isInFuture() ?: false

    // Time of day when the mute ends today, otherwise the short date.
    fun muteUntilFormatted(): String {
        // With no mute end set, the result is an empty string rather than a date.
        val date = muteUntil?.toDate() ?: return ""
        val calendar = Calendar.getInstance().apply {
            time = date
        }
        // A mute ending later today shows hours and minutes, while one ending on another day shows
        // only the short date.
        return if (date.isToday()) {
            "${calendar.getHours()}:${calendar.getMinutes()}"
        } else {
            calendar.toShortDateString()
        }
    }

    override fun toFirebaseWriteMap(includeSecondaryFields: Boolean): Map<String, Any> {
        val rawValue = hashMapOf<String, Any>(
            "id" to id,
            "name" to name,
            "active" to active
        )

        // Nullable fields are added only when set, so Firestore receives no key for them rather
        // than a null value.
        avatarURL?.let { rawValue["avatarURL"] = it }
        muteUntil?.let { rawValue["muteUntil"] = it }

        return rawValue
    }

    fun toMember(): Member {
        return Member(
            id = id,
            name = name,
            bio = bio,
            joinedDate = joinedDate,
            avatarURL = avatarURL,
            roles = roles,
            supporterTier = supporterTier
        )
    }

    companion object CREATOR : Parcelable.Creator<ConversationUser> {
        override fun createFromParcel(parcel: Parcel): ConversationUser {
            return ConversationUser(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                active = parcel.readInt() != 0,
                avatarURL = parcel.readString(),
                muteUntil = if (parcel.readInt() != 0) Timestamp.CREATOR.createFromParcel(parcel) else null,
                bio = parcel.readString()!!,
                roles = parcel.createStringArrayList()!!,
                joinedDate = if (parcel.readInt() != 0) Timestamp.CREATOR.createFromParcel(parcel) else null,
                supporterTier = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ConversationUser?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeString(avatarURL)
        // The presence flag tells createFromParcel whether to read a Timestamp at this point.
        if (muteUntil != null) {
            parcel.writeInt(1)
            muteUntil!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(bio)
        // The list written here is read back with createStringArrayList, which keeps both sides in
        // step.
        parcel.writeStringList(roles)
        if (joinedDate != null) {
            parcel.writeInt(1)
            joinedDate!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(supporterTier)
    }
}
