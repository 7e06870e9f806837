/*
 * Screen for a group's name, welcome message, privacy and icon, which forwards every edit to
 * CreateGroupPresenter and lets the presenter drive the view through CreateGroupMvpView. onCreate
 * restores the saved photo URI, injects the presenter, wires the inputs and only then attaches the
 * view; onDestroy detaches it. An icon comes from the camera or the gallery and goes through
 * CropImageActivity; the cropped file is then shown and handed to presenter.setImages. The camera
 * file's URI is kept in the instance state, so a recreated activity still finds the file when the
 * result arrives.
 */
package com.selteza.flick.features.creategroup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.isseiaoki.simplecropview.CropImageView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.datetime.addTextChangedListener
import com.selteza.flick.datetime.disable
import com.selteza.flick.datetime.enable
import com.selteza.flick.datetime.openCamera
import com.selteza.flick.datetime.openImageGallery
import com.selteza.flick.datetime.show
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.features.common.crop.CropImageActivity
import com.selteza.flick.features.common.crop.FlickCropMode
import com.selteza.flick.features.teamsubscriptions.TeamSubscriptionsActivity
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.util.FileUriHelper
import com.selteza.flick.util.FileUtils
import java.io.File
import javax.inject.Inject

/**
 * Creates a group, or edits the one whose id it was started with.
 */
class CreateGroupActivity : BaseActivity(), CreateGroupMvpView {

    companion object {
        private const val GROUP_ID = "GROUP_ID"
        /**
         * onActivityResult acts only on results returned with these codes.
         */
        private const val REQUEST_CAMERA = 1209
        private const val REQUEST_IMAGE_GALLERY = 1212
        private const val REQUEST_CROP_IMAGE = 5798

        /**
         * Omitting groupId leaves the GROUP_ID extra null, which groupId then returns.
         */
        fun createIntent(context: Context, groupId: String? = null): Intent =
            Intent(context, CreateGroupActivity::class.java).putExtra(GROUP_ID, groupId)
    }

    @Inject
    lateinit var presenter: CreateGroupPresenter

    override val groupId: String? by lazy { intent.getStringExtra(GROUP_ID) }
    /**
     * Lazy because getString needs the activity's resources, which are not ready at field
     * initialisation.
     */
    override val initialWelcomeMessage: String? by lazy { getString(R.string.create_group_default_welcome) }

    private var savedPhotoUri: Uri? = null

    /**
     * Computed once on first read: a restored URI is reused, otherwise a new image file is
     * created, so the camera and its result share one file.
     */
    private val photoUri: Uri? by lazy { savedPhotoUri ?: FileUriHelper.getFileUri(FileUtils.createImageFile(this), this) }

    private val nameEditText by lazy { findViewById<EditText>(ViewIds.createGroupNameEditText) }
    private val welcomeEditText by lazy { findViewById<EditText>(ViewIds.createGroupWelcomeMessageEditText) }
    private val privateSwitch by lazy { findViewById<Switch>(ViewIds.createGroupPrivateSwitch) }

    override fun getLayoutResId(): Int = R.layout.activity_create_group

    override fun rootView(): View = findViewById(ViewIds.createGroupView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before photoUri is first read, or a recreated activity would create a new image
        // file instead of reusing the camera's.
        savedPhotoUri = savedInstanceState?.getParcelable<Uri>("PHOTO_URI")
        // Injection precedes attachView and any listener callback, since presenter is lateinit.
        activityComponent().inject(this)
        showHomeButton(HomeButtonType.CLOSE, true)
        supportActionBar?.title = getString(R.string.create_group)

        nameEditText.addTextChangedListener { presenter.onNameChanged(it) }
        welcomeEditText.addTextChangedListener { presenter.onWelcomeChanged(it) }
        privateSwitch.setOnCheckedChangeListener { _, isChecked -> presenter.setPrivate(isChecked) }
        findViewById<ImageView>(ViewIds.createGroupIconImageView).setOnClickListener { showPhotoPickerDialog() }
        findViewById<Button>(ViewIds.createGroupButton).setOnClickListener { presenter.submit() }
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onBackPressed() {
        // The presenter hears the cancel before super.onBackPressed closes the screen.
        presenter.onCancel()
        super.onBackPressed()
    }

    private fun showPhotoPickerDialog() {
        MaterialDialog.Builder(this).apply {
            title(R.string.pick_photo_title)
            items(R.array.pick_photo)
            // which is the index of the chosen entry in R.array.pick_photo; the presenter
            // interprets it.
            itemsCallback { _, _, which, _ -> presenter.onImageSourceChosen(which) }
            show()
        }
    }

    override fun clearError() {
        findViewById<TextView>(ViewIds.createGroupNameErrorTextView).show(false)
    }

    override fun updateJoinCode(joinCode: String) {
        findViewById<TextView>(ViewIds.createGroupJoinCodeTextView).apply {
            text = getString(R.string.create_group_join_code, joinCode)
            show(true)
        }
    }

    override fun hideJoinCode() {
        findViewById<TextView>(ViewIds.createGroupJoinCodeTextView).show(false)
    }

    override fun showSubmittable() {
        findViewById<Button>(ViewIds.createGroupButton).enable()
    }

    override fun showNotSubmittable() {
        findViewById<Button>(ViewIds.createGroupButton).disable()
    }

    override fun setEditTextsCharacters(nameLeft: Int, welcomeLeft: Int) {
        findViewById<TextView>(ViewIds.createGroupNameCharactersTextView).text = nameLeft.toString()
        findViewById<TextView>(ViewIds.createGroupWelcomeMessageCharactersTextView).text = welcomeLeft.toString()
    }

    override fun setGroupDetails(group: Group) {
        nameEditText.setText(group.name)
        welcomeEditText.setText(group.welcomeMessage)
        AvatarLoader.setAvatar(findViewById(ViewIds.createGroupIconImageView), this, group.iconURL)
    }

    override fun displayPrivateToggle(canToggle: Boolean, isPrivate: Boolean) {
        findViewById<View>(ViewIds.createGroupPrivateSwitchView).show(canToggle)
        // Setting isChecked fires the listener from onCreate when the state changes, so
        // presenter.setPrivate also sees this value.
        privateSwitch.isChecked = isPrivate
    }

    override fun navigateToUserHomeScreen(groupId: String) {
        startActivity(UserHomeActivity.createIntent(this, sourceId = groupId))
        // finish removes this screen from the back stack after the next one starts.
        finish()
    }

    override fun navigateToTeamSubscriptionsScreen(groupId: String) {
        startActivity(TeamSubscriptionsActivity.createIntent(this, groupId, true))
        finish()
    }

    override fun showEditMode() {
        supportActionBar?.title = getString(R.string.edit_group_title)
        findViewById<Button>(ViewIds.createGroupButton).setText(R.string.save)
    }

    override fun setWelcomeMessage(message: String) {
        welcomeEditText.setText(message)
    }

    override fun takeCameraImage() {
        // Stored so that onSaveInstanceState keeps it if the activity is recreated while the
        // camera is open.
        savedPhotoUri = photoUri
        openCamera(photoUri)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreate.
        outState.putParcelable("PHOTO_URI", savedPhotoUri)
    }

    override fun chooseGalleryImage() {
        openImageGallery()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for all three requests.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // data is not read here; the image is in the file at photoUri.
            REQUEST_CAMERA -> startCrop(requestCode, photoUri)
            REQUEST_IMAGE_GALLERY -> startCrop(requestCode, data?.data)
            REQUEST_CROP_IMAGE -> {
                // Without an imagePath extra the crop result is ignored.
                val path = data?.getStringExtra("imagePath") ?: return
                AvatarLoader.setAvatar(findViewById(ViewIds.createGroupIconImageView), this, Uri.fromFile(File(path)).toString())
                presenter.setImages(File(path), null)
            }
        }
    }

    private fun startCrop(requestCode: Int, photoPath: Uri?) {
        // A null URI, e.g. a gallery result without data, shows a general error instead of
        // cropping.
        photoPath ?: return showGeneralError()
        // The original request code is passed on to CropImageActivity, while its result comes back
        // under REQUEST_CROP_IMAGE.
        startActivityForResult(CropImageActivity.newIntent(this, requestCode, photoPath,
            FlickCropMode(CropImageView.CropMode.CIRCLE_SQUARE)), REQUEST_CROP_IMAGE)
    }
}
