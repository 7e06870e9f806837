/*
 * Lets the user crop a photo and returns the result to the activity that launched it. newIntent
 * puts the photo Uri and a FlickCropMode into the launch intent, and lazy fields read them back in
 * onCreate. onCreate applies the crop mode, loads the image and turns it upright once loading
 * succeeds. It then wires the cancel, rotate and accept buttons. Accepting returns RESULT_OK with
 * an "imagePath" extra, while cancelling or a load error returns RESULT_CANCELED; both finish the
 * activity.
 */
package com.selteza.flick.features.common.crop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.datetime.getFile
import com.selteza.flick.datetime.getRotationFromPhotoUri
import com.selteza.flick.features.base.BaseActivity
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.LoadCallback

class CropImageActivity: BaseActivity() {

    /**
     * Lazy, because the launch intent is only read on first access, which happens in onCreate.
     */
    private val photoPathLazy = lazy { intent.getParcelableExtra<Uri>(KEY_PHOTO_PATH) }
    private val photoPath by photoPathLazy

    private val cropModeLazy = lazy { intent.getParcelableExtra<FlickCropMode>(KEY_CROP_MODE) }
    private val cropMode by cropModeLazy

    override fun getLayoutResId(): Int = R.layout.activity_crop_image

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The rotation is read before the load starts so the success callback can use it; any
        // value other than 90, 180 or 270 leaves the image as loaded.
        val rotation = getRotationFromPhotoUri(photoPath)
        applyCropMode(cropMode)
        findViewById<CropImageView>(ViewIds.cropImageView)
            .load(photoPath)
            .useThumbnail(true)
            .execute(object: LoadCallback {
                override fun onSuccess() {
                    // A photo stored rotated by 90, 180 or 270 degrees is turned upright once loaded
                    if (rotation == 90) {
                        findViewById<CropImageView>(ViewIds.cropImageView).rotateImage(CropImageView.RotateDegrees.ROTATE_90D)
                    } else if (rotation == 180) {
                        findViewById<CropImageView>(ViewIds.cropImageView).rotateImage(CropImageView.RotateDegrees.ROTATE_180D)
                    } else if (rotation == 270) {
                        findViewById<CropImageView>(ViewIds.cropImageView).rotateImage(CropImageView.RotateDegrees.ROTATE_270D)
                    }
                }
                // A photo that fails to load ends the screen as a cancel, so the caller receives
                // no path.
                override fun onError(e: Throwable) {
                    cancelCrop()
                }
            })
        findViewById<ImageView>(ViewIds.cropImageCancelButton).setOnClickListener {
            cancelCrop()
        }
        // ROTATE_M90D turns the image 90 degrees counterclockwise, the opposite of the right
        // button.
        findViewById<ImageView>(ViewIds.cropImageRotateLeftButton).setOnClickListener {
            findViewById<CropImageView>(ViewIds.cropImageView).rotateImage(CropImageView.RotateDegrees.ROTATE_M90D)
        }
        findViewById<ImageView>(ViewIds.cropImageRotateRightButton).setOnClickListener {
            findViewById<CropImageView>(ViewIds.cropImageView).rotateImage(CropImageView.RotateDegrees.ROTATE_90D)
        }
        findViewById<ImageView>(ViewIds.cropImageAcceptButton).setOnClickListener {
            saveCropedImage()
        }
    }

    /**
     * The crop is taken from the view when accept is pressed, so manual rotations are included.
     * getFile turns the bitmap into a file, and its absolute path is returned under the
     * "imagePath" key.
     */
    private fun saveCropedImage() {
        val croppedBitmap = findViewById<CropImageView>(ViewIds.cropImageView).croppedBitmap
        val croppedImageFile = getFile(croppedBitmap)
        val newPath = croppedImageFile.absolutePath
        val resultIntent = Intent().putExtra("imagePath", newPath)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun cancelCrop() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * A custom mode sets a free ratio from its x and y, for example 16 and 9 for a 16:9 frame; any
     * other mode is mapped to the library's CropMode through toCropMode.
     */
    private fun applyCropMode(cropMode: FlickCropMode) {
        if (cropMode is FlickCustomCropMode) {
            findViewById<CropImageView>(ViewIds.cropImageView).setCustomRatio(cropMode.x, cropMode.y)
        } else {
            findViewById<CropImageView>(ViewIds.cropImageView).setCropMode(cropMode.toCropMode())
        }
    }

    companion object {

        const val KEY_PHOTO_PATH = "photoPath"
        const val KEY_CROP_MODE = "cropMode"

        /**
         * KEY_PHOTO_PATH and KEY_CROP_MODE must match the keys the lazy fields read, or onCreate
         * gets no photo or crop mode.
         */
        fun newIntent(context: Context, requestOrigin: Int, photoPath: Uri, cropMode: FlickCropMode): Intent {
            val intent = Intent(context, CropImageActivity::class.java)
            intent.apply {
                putExtra("requestOrigin", requestOrigin)
                putExtra(KEY_PHOTO_PATH, photoPath)
                putExtra(KEY_CROP_MODE, cropMode)
            }
            return intent
        }
    }

    override fun rootView(): View {
        return findViewById<ConstraintLayout>(ViewIds.cropImageLayout)
    }
}
