/*
 * Parcels a launch action code followed by its optional draft text and message id, in that order.
 */
package com.selteza.flick.data.model.entities.chat

import android.os.Parcel
import android.os.Parcelable

/**
 * What the chat screen does once opened: nothing, prefill draftText, or scroll to messageId.
 */
data class OnActivityLaunchAction(
    val action: Int,
    val draftText: String? = null,
    val messageId: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(action)
        parcel.writeString(draftText)
        parcel.writeString(messageId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OnActivityLaunchAction> {
        /**
         * Codes for action: DRAFT_TEXT uses draftText, SCROLL_MESSAGE uses messageId, and
         * NO_LAUNCH_ACTION uses neither.
         */
        const val NO_LAUNCH_ACTION = 0
        const val DRAFT_TEXT = 1
        const val SCROLL_MESSAGE = 2

        /**
         * Reads action, draftText and messageId in writeToParcel's order; null strings stay null.
         */
        override fun createFromParcel(parcel: Parcel) =
            OnActivityLaunchAction(parcel.readInt(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<OnActivityLaunchAction?> = arrayOfNulls(size)
    }
}
