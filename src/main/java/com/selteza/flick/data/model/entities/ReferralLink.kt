/*
 * Carries a sportsbook referral that is Serializable and parcelled by hand. The parcel holds three
 * strings, then the optional base-URL map as a presence flag, a count and key/value pairs, then
 * the params string.
 */
package com.selteza.flick.data.model.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A sportsbook referral of a poll or match. `mgmDeeplinkBaseURLs` holds a base URL per region or
 * sportsbook; an option's `mgmDeeplinkPath` and `mgmAdditionalParams` are appended to it.
 */
data class ReferralLink(
    val url: String = "",
    val logo: String? = null,
    val text: String? = null,
    val mgmDeeplinkBaseURLs: Map<String, String>? = null,
    val mgmAdditionalParams: String? = null
) : Serializable, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(logo)
        parcel.writeString(text)
        // Writing the flag 1 and then the size lets createFromParcel tell a null map from an empty
        // one. Two entries, for example, write 1, 2, key, value, key, value.
        if (mgmDeeplinkBaseURLs != null) {
            parcel.writeInt(1)
            parcel.writeInt(mgmDeeplinkBaseURLs.size)
            mgmDeeplinkBaseURLs.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(mgmAdditionalParams)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReferralLink> = object : Parcelable.Creator<ReferralLink> {
            override fun createFromParcel(parcel: Parcel) = ReferralLink(
                url = parcel.readString()!!,
                logo = parcel.readString(),
                text = parcel.readString(),
                mgmDeeplinkBaseURLs = if (parcel.readInt() != 0) {
                    // LinkedHashMap keeps entries in the order they were written, so the map's
                    // iteration order survives the round trip.
                    LinkedHashMap<String, String>().apply {
                        // Each repeat reads a key and then its value. The !! holds because the map
                        // type allows only non-null entries.
                        repeat(parcel.readInt()) { put(parcel.readString()!!, parcel.readString()!!) }
                    }
                } else null,
                mgmAdditionalParams = parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<ReferralLink>(size)
        }
    }
}
