/*
 * Holds odds in fractional, decimal and American forms and writes them to or reads them from a
 * Parcel in one fixed order.
 */
package com.selteza.flick.data.model.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Odds(
    val fractional: Fractional? = null,
    val decimal: Float = 0f,
    val american: Int? = null,
) : Serializable, Parcelable {
    val americanDisplayString: String?
        get() = american?.let {
            // Positive values gain a plus, e.g. 150 gives "+150"; negatives already carry a minus,
            // and 0 stays "0".
            if (it > 0) "+$it" else "$it"
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // A 1 or 0 flag precedes each nullable field; createFromParcel reads flags and values
            // in this same order.
            if (fractional != null) { writeInt(1); fractional.writeToParcel(this, 0) } else writeInt(0)
            writeFloat(decimal)
            if (american != null) { writeInt(1); writeInt(american) } else writeInt(0)
        }
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Odds> {
        override fun createFromParcel(parcel: Parcel) = Odds(
            fractional = if (parcel.readInt() != 0) Fractional.CREATOR.createFromParcel(parcel) else null,
            decimal    = parcel.readFloat(),
            american   = if (parcel.readInt() != 0) parcel.readInt() else null,
        )
        override fun newArray(size: Int) = arrayOfNulls<Odds>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Odds> = Creator()
    }
}
