/*
 * Lets a new user pick an avatar from the camera or gallery, sends the image through a circle crop
 * screen, and hands the cropped file to SetAvatarPresenter for upload. The presenter decides which
 * source to open and when to go home. This activity runs the pickers and routes their results by
 * request code. The camera's target uri survives recreation through the saved state, so a result
 * that arrives after the activity was rebuilt still finds the photo.
 */
package com.selteza.flick.features.signup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.isseiaoki.simplecropview.CropImageView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.datetime.openCamera
import com.selteza.flick.datetime.openImageGallery
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.common.crop.CropImageActivity
import com.selteza.flick.features.common.crop.FlickCropMode
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.util.FileUriHelper
import com.selteza.flick.util.FileUtils
import java.io.File

/**
 * Sign-up step where a new user takes or picks an avatar (cropped to a circle) or skips it; either
 * way the home screen opens next, on the group the user joined when there is one.
 */
class SetAvatarActivity : BaseActivity(), SetAvatarMvpView {

    lateinit var presenter: SetAvatarPresenter

    /** The camera writes into this uri; the 1209 result carries no location of its own. */
    private var savedPhotoUri: Uri? = null
    /**
     * Must not be read before onCreate restores savedPhotoUri, or a fresh empty file would be
     * created in place of the one the camera wrote.
     */
    private val photoUri by lazy { savedPhotoUri ?: FileUriHelper.getFileUri(FileUtils.createImageFile(this), this) }

    override fun getLayoutResId(): Int = R.layout.activity_set_avatar

    override fun rootView(): View = findViewById(android.R.id.content)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before any read of photoUri, which is lazy.
        savedPhotoUri = savedInstanceState?.getParcelable<Uri>("PHOTO_URI")
        activityComponent().inject(this)
        presenter.attachView(this)
        findViewById<ImageView>(ViewIds.setAvatarView).setOnClickListener {
            // The tapped position goes to the presenter, which turns it into a source.
            MaterialDialog.Builder(this)
                .title(R.string.pick_photo_title)
                .items(R.array.pick_photo)
                .itemsCallback { _, _, which, _ -> presenter.openAvatarSource(which) }
                .show()
        }
        findViewById<Button>(ViewIds.skipButton).setOnClickListener { presenter.skipAvatar() }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, and the screen stays as it was.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // The crop screen also receives the original request code.
            1209 -> openImageCrop(requestCode, photoUri)
            // A result with no uri in its intent shows the general error instead of cropping.
            1212 -> data?.data?.let { openImageCrop(requestCode, it) } ?: showErrorMessage()
            // A crop result without an imagePath extra passes null to the presenter.
            1892 -> presenter.uploadAvatar(data?.getStringExtra("imagePath")?.let { File(it) })
        }
    }

    private fun openImageCrop(requestCode: Int, photoPath: android.net.Uri) {
        startActivityForResult(CropImageActivity.newIntent(this, requestCode, photoPath,
            FlickCropMode(CropImageView.CropMode.CIRCLE_SQUARE)), 1892)
    }

    override fun takeCameraImage() {
        // Stored so that onSaveInstanceState keeps the same uri while the camera runs.
        savedPhotoUri = photoUri
        openCamera(photoUri)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("PHOTO_URI", savedPhotoUri)
    }

    override fun chooseGalleryImage() = openImageGallery()

    override fun navigateToHomeScreen(groupIdJoined: String?) {
        // Finishing first removes this step from the back stack, so going back from home does not
        // return here.
        finish()
        startActivity(UserHomeActivity.createIntent(this, sourceId = groupIdJoined))
    }

    override fun getJoinedGroupId(): String? = intent.getStringExtra(EXTRA_JOINED_GROUP_ID)

    override fun showErrorMessage() = showGeneralError()

    companion object {
        private const val EXTRA_JOINED_GROUP_ID = "JOINED_GROUP_ID"

        fun createIntent(context: Context, joinedGroupId: String?): Intent =
            Intent(context, SetAvatarActivity::class.java).putExtra(EXTRA_JOINED_GROUP_ID, joinedGroupId)
    }
}
