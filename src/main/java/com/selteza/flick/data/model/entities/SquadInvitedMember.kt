/*
 * Parcels an invited squad member as its id and then its name.
 */
package com.selteza.flick.data.model.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** A user invited to a squad (`memberInvitations.{id}`). */
data class SquadInvitedMember(
    val id: String = "",
    val name: String? = null
) : Serializable, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SquadInvitedMember> = object : Parcelable.Creator<SquadInvitedMember> {
            // Reads id and then name, matching writeToParcel. id is non-null when written, so !!
            // holds, and a null name comes back as null.
            override fun createFromParcel(parcel: Parcel) = SquadInvitedMember(parcel.readString()!!, parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<SquadInvitedMember>(size)
        }
    }
}
