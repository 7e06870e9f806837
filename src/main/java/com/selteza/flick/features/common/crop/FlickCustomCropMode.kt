/*
 * A crop mode with a custom x:y ratio that travels in an intent as a Parcelable. Only x and y are
 * written, and the constructor always sets the CUSTOM base mode again.
 */
package com.selteza.flick.features.common.crop

import android.os.Parcel
import android.os.Parcelable
import com.isseiaoki.simplecropview.CropImageView

open class FlickCustomCropMode(
    val x: Int,
    val y: Int
): FlickCropMode(CropImageView.CropMode.CUSTOM) {

    /**
     * Writes x before y; createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(x)
        parcel.writeInt(y)
    }

    class CropModeCreator: Parcelable.Creator<FlickCustomCropMode> {

        override fun newArray(size: Int): Array<FlickCustomCropMode?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): FlickCustomCropMode {
            return FlickCustomCropMode(source.readInt(),
                source.readInt())
        }
    }


    companion object {
        @JvmField
        val CREATOR = CropModeCreator()
    }
}
