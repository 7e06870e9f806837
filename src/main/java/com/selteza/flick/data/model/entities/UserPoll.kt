/*
 * A user poll record that Firestore can map into and that can move between Android components by
 * Parcel or Java serialization. Every constructor parameter has a default, which gives Firestore a
 * no-argument constructor, and unknown document fields are ignored. writeToParcel and
 * CREATOR.createFromParcel must handle fields in the same order.
 */
package com.selteza.flick.data.model.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.IgnoreExtraProperties
import java.io.Serializable

@IgnoreExtraProperties
data class UserPoll(
    val id: String = "",
    val pollType: String = "",
    val createdDate: Timestamp = Timestamp(0,0),
    val linkedTeamIds: List<String> = emptyList(),
    val status: String = "",
    val title: String? = "",
    val score: Int? = null,
    val maximumScore: Int? = null
): Serializable, Parcelable {

    enum class UserPollStatus {
        incomplete,
        complete,
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(pollType)
        // Timestamp writes itself inline at this position, so createFromParcel reads it back with
        // Timestamp.CREATOR between pollType and linkedTeamIds.
        createdDate.writeToParcel(parcel, 0)
        parcel.writeStringList(linkedTeamIds)
        parcel.writeString(status)
        parcel.writeString(title)
        // Nullable ints are written as a presence flag followed by the value
        score?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        maximumScore?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserPoll> {
        override fun createFromParcel(parcel: Parcel): UserPoll {
            // The non-null assertions throw if id, pollType, linkedTeamIds or status come back
            // null, while title may be null. For each score, the flag is read first. The value is
            // read only when the flag is nonzero, so a null score writes 0 and reads back as null.
            return UserPoll(
                id = parcel.readString()!!,
                pollType = parcel.readString()!!,
                createdDate = Timestamp.CREATOR.createFromParcel(parcel),
                linkedTeamIds = parcel.createStringArrayList()!!,
                status = parcel.readString()!!,
                title = parcel.readString(),
                score = if (parcel.readInt() != 0) parcel.readInt() else null,
                maximumScore = if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * Parcelable.Creator requires newArray for typed arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<UserPoll?> {
            return arrayOfNulls(size)
        }
    }
}
