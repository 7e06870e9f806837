/*
 * Holds one poll question with its options keyed by id, readable from Firestore and passable
 * through Android parcels. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order: id, text, type name, a null flag with the market id, the option count with key/option
 * pairs, then votes. Any change to one side needs the same change on the other.
 */
package com.selteza.flick.data.model.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import java.io.Serializable
import java.util.LinkedHashMap

/**
 * Firestore skips unknown document fields here, and the excluded votes field is left out of the
 * Firestore mapping but still travels in the parcel.
 */
@IgnoreExtraProperties
data class PollQuestion(
    val id: String = "",
    val text: String? = "",
    val type: PollQuestionType = PollQuestionType.multiple_choice,
    val mgmMarketId: Int? = null,
    val options: Map<String, PollOption> = mutableMapOf(),
    @field:Exclude var votes: Int = 0
) : Serializable, Parcelable {
    val optionsString
        get() = options.values.map { it.text ?: "" }

    enum class PollQuestionType {
        multiple_choice
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(text)
        writeString(type.name)
        // A nullable Int is written as a flag, 1 followed by the value or just 0, so the reader
        // knows whether a second int follows.
        if (mgmMarketId != null) {
            writeInt(1)
            writeInt(mgmMarketId)
        } else
            writeInt(0)
        writeInt(options.size)
        options.forEach { e ->
            writeString(e.key)
            // Each option writes its own parcel form right after its key, and the read loop reads
            // them in that same order.
            e.value.writeToParcel(parcel, 0)
        }
        writeInt(votes)
    }

    companion object CREATOR : Parcelable.Creator<PollQuestion> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            val id = readString()!!
            val text = readString()
            val type = PollQuestionType.valueOf(readString()!!)
            val mgmMarketId = if (readInt() != 0) {
                readInt()
            } else
                null
            val numOptions = readInt()
            // LinkedHashMap keeps options in parcel order, so optionsString lists their texts in
            // the order they were written.
            val options = LinkedHashMap<String, PollOption>(numOptions)
            repeat(numOptions) {
                options[readString()!!] = PollOption.createFromParcel(parcel)
            }
            val votes = readInt()
            PollQuestion(id, text, type, mgmMarketId, options, votes)
        }

        override fun newArray(size: Int): Array<PollQuestion?> = arrayOfNulls(size)
    }
}
