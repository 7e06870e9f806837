/*
 * Wraps a CropImageView.CropMode so it can be parcelled by name and rebuilt by CREATOR.
 */
package com.selteza.flick.features.common.crop

import android.os.Parcel
import android.os.Parcelable
import com.isseiaoki.simplecropview.CropImageView

/**
 * A crop mode of the crop screen that can travel in an Intent.
 */
open class FlickCropMode(private val cropMode: CropImageView.CropMode) : Parcelable {

    fun toCropMode(): CropImageView.CropMode = cropMode

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the enum name is written, so createFromParcel always returns a plain FlickCropMode.
        parcel.writeString(cropMode.name)
    }

    override fun describeContents(): Int = 0

    class CropModeCreator : Parcelable.Creator<FlickCropMode> {
        override fun newArray(size: Int): Array<FlickCropMode?> = arrayOfNulls(size)

        /**
         * valueOf throws on a name not in CropMode, and !! throws on a null string.
         */
        override fun createFromParcel(source: Parcel): FlickCropMode =
            FlickCropMode(CropImageView.CropMode.valueOf(source.readString()!!))
    }

    companion object {
        @JvmField
        val CREATOR = CropModeCreator()
    }
}
