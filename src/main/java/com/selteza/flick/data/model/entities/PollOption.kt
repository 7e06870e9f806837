/*
 * Models a poll answer option that Firestore reads and writes, with Parcelable written by hand so
 * the option can pass between Android components. The three @get:Exclude fields are still
 * parcelled, so local display state survives the trip. writeToParcel and createFromParcel must
 * walk the fields in the same order and with the same encoding.
 */
package com.selteza.flick.data.model.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import java.io.Serializable

/**
 * An answer option of a poll question (`questions.{q}.options.{id}`). The ids are "0".."n-1" in
 * map order. votePercentage, isOwnAnswer and avatarURL are filled in locally.
 */
@IgnoreExtraProperties
data class PollOption(
    val id: String = "",
    val text: String? = "",
    val shortText: String? = null,
    val votes: Int = 0,
    val correct: Boolean? = null,
    val odds: Odds? = null,
    val points: Float? = null,
    val displayIndex: Int = 0,
    val mgmDeeplinkPath: String? = null,
    @get:Exclude var votePercentage: Int = 0,
    @get:Exclude var isOwnAnswer: Boolean = false,
    @get:Exclude var avatarURL: String? = null
) : Serializable, Parcelable {

    override fun describeContents() = 0

    /** Nullable values carry a 1/0 presence flag; createFromParcel reads in the same order. */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(text)
        writeString(shortText)
        writeInt(votes)
        // Three-state encoding: 0 is null, 1 is false and 2 is true. createFromParcel maps any
        // other value to false.
        writeInt(if (correct == null) 0 else if (correct) 2 else 1)
        // After the flag 1, Odds writes its own fields, and Odds.CREATOR reads them back from the
        // same position.
        if (odds != null) { writeInt(1); odds.writeToParcel(this, 0) } else writeInt(0)
        if (points != null) { writeInt(1); writeFloat(points) } else writeInt(0)
        writeInt(displayIndex)
        writeString(mgmDeeplinkPath)
        writeInt(votePercentage)
        writeInt(if (isOwnAnswer) 1 else 0)
        writeString(avatarURL)
    }

    companion object CREATOR : Parcelable.Creator<PollOption> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Reads in exact write order. For example, a parcel with correct = true holds 2 in the
            // fifth slot, which yields true.
            PollOption(
                id = readString()!!,
                text = readString(),
                shortText = readString(),
                votes = readInt(),
                correct = when (readInt()) { 0 -> null; 2 -> true; else -> false },
                odds = if (readInt() != 0) Odds.CREATOR.createFromParcel(this) else null,
                points = if (readInt() != 0) readFloat() else null,
                displayIndex = readInt(),
                mgmDeeplinkPath = readString(),
                votePercentage = readInt(),
                isOwnAnswer = readInt() != 0,
                avatarURL = readString()
            )
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<PollOption?> = arrayOfNulls(size)
    }
}
