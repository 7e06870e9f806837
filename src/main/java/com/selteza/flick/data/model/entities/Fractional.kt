/*
 * Fractional odds as two ints, shown as numerator/denominator and parcelled in that order;
 * createFromParcel reads them back in the same order, so swapping the writes would invert the
 * odds.
 */
package com.selteza.flick.data.model.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** Fractional odds, e.g. 5/2. */
data class Fractional(
    val numerator: Int = 0,
    val denominator: Int = 1
) : Serializable, Parcelable {
    /**
     * Prints the fields as given, unreduced, e.g. Fractional(4, 2) gives "4/2".
     */
    fun toDisplayString(): String = "$numerator/$denominator"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(numerator)
        parcel.writeInt(denominator)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Fractional> = object : Parcelable.Creator<Fractional> {
            override fun createFromParcel(parcel: Parcel) = Fractional(parcel.readInt(), parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Fractional>(size)
        }
    }
}
