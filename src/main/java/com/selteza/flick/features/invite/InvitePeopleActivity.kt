/*
 * Shows a group's invite link and join code, lets the user copy or share them, and lets them set
 * or remove a custom invite image. It is the view half of an MVP pair: click handlers call
 * InvitePeoplePresenter, and the presenter calls back into the overridden view methods to fill in
 * text and images and to choose which layout variant is visible. The group id and two permission
 * flags are read lazily from the launching intent that createIntent builds. Setting an image runs
 * a chain of dialogs, then the camera or gallery, then CropImageActivity in three-by-two mode, and
 * finally decodes and resizes the cropped file before passing the bitmap to the presenter.
 */
package com.selteza.flick.features.invite

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.datetime.openCamera
import com.selteza.flick.datetime.openImageGallery
import com.selteza.flick.datetime.getFileAndResizeIfLarger
import com.selteza.flick.datetime.show
import com.selteza.flick.datetime.fromHtml
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.common.BlockingSpinnerListener
import com.selteza.flick.features.common.crop.CropImageActivity
import com.selteza.flick.features.common.crop.ThreeByTwoCropMode
import com.selteza.flick.features.common.views.GroupIconOrLetterCircleImageView
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.util.FileUriHelper
import com.selteza.flick.util.FileUtils
import com.selteza.flick.util.ShareHelper
import com.selteza.flick.util.UiUtils
import com.selteza.flick.util.displaySnackbar
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

class InvitePeopleActivity : BaseActivity(), InvitePeopleMvpView {
    /**
     * Set by activityComponent().inject in onCreate before attachView; reading this lateinit
     * before injection throws.
     */
    lateinit var presenter: InvitePeoplePresenter

    private var menu: Menu? = null

    /**
     * Read on first access; missing extras or a missing key make the non-null assertion or the
     * cast throw, so start this screen only through createIntent.
     */
    override val groupId: String by lazy {
        intent.extras!![GROUP_ID] as String
    }

    /**
     * Same lazy pattern as groupId; a missing extra or a non-Boolean value makes the cast throw.
     */
    override val userHasEditGroupInviteLinksPermission: Boolean by lazy {
        intent.extras!![EDIT_GROUP_INVITE_LINKS_PERMISSION] as Boolean
    }

    override val userHasGroupOwnerPermission: Boolean by lazy {
        intent.extras!![GROUP_OWNER_PERMISSION] as Boolean
    }

    /**
     * Holds the camera target Uri across recreation. onCreate restores it from the saved bundle
     * and takeCameraImage sets it, so it stays null in sessions that only use the gallery.
     */
    private var savedPhotoUri: Uri? = null

    private val photoUri: Uri? by lazy {
        // Computed once per activity instance, or restored from the saved state, so the Uri handed
        // to the camera is the same one read back for cropping in onActivityResult.
        savedPhotoUri ?: FileUriHelper.getFileUri(FileUtils.createImageFile(this), this)
    }

    companion object FACTORY {
        const val GROUP_ID = "GROUP_ID"
        const val EDIT_GROUP_INVITE_LINKS_PERMISSION = "EDIT_GROUP_INVITE_LINKS_PERMISSION"
        const val GROUP_OWNER_PERMISSION = "GROUP_OWNER_PERMISSION"
        private const val PHOTO_URI = "PHOTO_URI"

        /**
         * These codes sort the results in onActivityResult: a camera or gallery result is sent on
         * to cropping, and the crop result carries the final image path.
         */
        private const val REQUEST_CAMERA = 1209
        private const val REQUEST_IMAGE_GALLERY = 1212
        private const val REQUEST_CROP_IMAGE = 5798

        /**
         * Builds the only intent shape this activity can read, since the lazy properties above
         * require all three extras.
         */
        fun createIntent(context: Context, groupId: String,
                         userHasEditGroupInviteLinksPermission: Boolean,
                         userHasGroupOwnerPermission: Boolean): Intent {
            val intent = Intent(context, InvitePeopleActivity::class.java)
            intent.putExtra(GROUP_ID, groupId)
            intent.putExtra(EDIT_GROUP_INVITE_LINKS_PERMISSION, userHasEditGroupInviteLinksPermission)
            intent.putExtra(GROUP_OWNER_PERMISSION, userHasGroupOwnerPermission)
            return intent
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_invite_people

    /**
     * The same ScrollView that showLinkError uses as the snackbar anchor.
     */
    override fun rootView(): View = findViewById<ScrollView>(ViewIds.addPeopleLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before anything reads photoUri, because that lazy value prefers savedPhotoUri
        // and is fixed after its first read; restoring later would create a new file Uri that
        // differs from the one the camera wrote to.
        savedPhotoUri = savedInstanceState?.getParcelable<Uri>(PHOTO_URI)
        // Injection must come before attachView and before the listeners below can fire, since
        // presenter is lateinit.
        activityComponent().inject(this)
        presenter.attachView(this)
        showHomeButton(HomeButtonType.BACK, true)

        // setup button listeners
        findViewById<TextView>(ViewIds.joinGroupLinkTextView).setOnClickListener {
            presenter.copyInviteLink()
        }

        findViewById<TextView>(ViewIds.joinGroupCodeTextView).setOnClickListener {
            presenter.copyJoinCode()
        }

        findViewById<ImageButton>(ViewIds.inviteToGroupJoinGroupLinkShareButton).setOnClickListener {
            presenter.shareInviteLink()
        }

        findViewById<Button>(ViewIds.joinGroupUploadImageButton).setOnClickListener {
            showPhotoPickerDialog()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_tick, menu)
        this.menu = menu
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only savedPhotoUri is persisted, and photoUri falls back to it after recreation; it is
        // null unless the camera was opened.
        outState.putParcelable(PHOTO_URI, savedPhotoUri)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The tick action starts UserHomeActivity for this groupId; this activity is not
            // finished here.
            R.id.tick -> {
                navigateToGroupScreen()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // hide the soft keyboard after a short delay
        Handler().postDelayed({
            val inputManager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(findViewById<View>(android.R.id.content).windowToken, 0)
        }, 500)
    }

    /**
     * Called directly and by showGroupIconOrLetter; the 46 dp top padding it adds is reset to zero
     * by showLinkImage.
     */
    override fun hideLinkImage() {
        findViewById<ImageView>(ViewIds.joinGroupLinkImage).setGone()
        findViewById<ImageView>(ViewIds.joinGroupLinkImageAddPhotoIcon).setGone()
        findViewById<ConstraintLayout>(ViewIds.joinGroupLinkLayout)
                .setPadding(0, UiUtils.dpToPx(46), 0, 0)
    }

    /**
     * Passing false only hides the icon, and any click listeners set on the icon and image by an
     * earlier true call stay attached.
     */
    override fun showAddPhotoIcon(show: Boolean) {
        findViewById<ImageView>(ViewIds.joinGroupLinkImageAddPhotoIcon).apply {
            // either show or hide the add photo icon
            show(show)

            // open the image options dialog only if shown
            if (show)
                setOnClickListener { showImageOptionsDialog() }
        }

        if (show)
            findViewById<ImageView>(ViewIds.joinGroupLinkImage)
                    .setOnClickListener { showImageOptionsDialog() }
    }

    override fun showUploadImageButton(show: Boolean) {
        findViewById<androidx.constraintlayout.widget.Group>(ViewIds.joinGroupUploadImageGroup)
                .show(show)
    }

    /**
     * Allows the user to choose between removing or changing the image
     */
    private fun showImageOptionsDialog() {
        // The negative button leads to a removal confirmation, and the positive button reopens the
        // same picker as the upload button.
        MaterialDialog.Builder(this).apply {
            title(R.string.custom_invite_image_title)
            content(R.string.custom_invite_image_description)
            negativeText(R.string.remove)
            positiveText(R.string.change)
            onNegative { _, _ ->
                showRemoveImageDialog()
            }
            onPositive { _, _ ->
                showPhotoPickerDialog()
            }
            show()
        }
    }

    /**
     * Shows a dialog asking for confirmation of whether the user is sure
     * they want to remove their invite link image.
     */
    private fun showRemoveImageDialog() {
        MaterialDialog.Builder(this).apply {
            title(R.string.are_you_sure)
            content(R.string.remove_invite_image_description)
            negativeText(R.string.cancel)
            positiveText(R.string.remove)
            // Only the confirm button acts, calling presenter.deleteInviteLink; cancel just
            // dismisses the dialog.
            onPositive { _, _ ->
                presenter.deleteInviteLink()
            }
            show()
        }
    }

    /**
     * Shows a dialog allowing the user to choose to pick a photo from their gallery
     * or take a photo with their camera.
     */
    private fun showPhotoPickerDialog() {
        MaterialDialog.Builder(this).apply {
            title(R.string.pick_photo_title)
            items(R.array.pick_photo)
            // Only the zero-based index of the tapped item is passed, so the order of the
            // R.array.pick_photo entries must match what presenter.pickInviteImage expects.
            itemsCallback { _, _, which, _ ->
                presenter.pickInviteImage(which)
            }
            show()
        }
    }

    /**
     * Switches the header from the group icon to the remote image: it hides the icon view and the
     * upload button, shows the image with zero padding to undo hideLinkImage's 46 dp, then loads
     * the URL through Glide.
     */
    override fun showLinkImage(imageUrl: String) {
        // hide the group icon or letter view
        findViewById<GroupIconOrLetterCircleImageView>(ViewIds.addPeopleGroupIconOrLetterView)
                .setGone()

        // the upload button should not be available if an image already exists
        showUploadImageButton(false)

        // Grab reference for the link image, make it visible
        val linkImage = findViewById<ImageView>(ViewIds.joinGroupLinkImage).apply {
            setVisible()
        }

        // adjust the padding
        findViewById<ConstraintLayout>(ViewIds.joinGroupLinkLayout)
                .setPadding(0, 0, 0, 0)

        // Use Glide to set the image and monitor for load success
        Glide.with(this)
                .load(imageUrl)
                .listener(BlockingSpinnerListener(this, "linkImageSpinnerKey"))
                .into(linkImage)
    }

    override fun showLinkError() {
        val rootView = findViewById<ScrollView>(ViewIds.addPeopleLayout)
        val message = getString(R.string.get_link_error)
        rootView.displaySnackbar(message)
    }

    /**
     * Both the normal link view and the refer-a-friend link view get the same text, so whichever
     * one showReferAFriendView leaves visible shows the link; ?.let skips a view the layout lacks.
     */
    override fun showInviteLink(link: String) {
        findViewById<TextView>(ViewIds.joinGroupLinkTextView)?.let {
            it.text = link
        }
        findViewById<TextView>(ViewIds.invitePeopleRAFJoinGroupLinkTextView)?.let {
            it.text = link
        }
    }

    override fun showJoinCode(joinCode: String) {
        findViewById<TextView>(ViewIds.joinGroupCodeTextView).text = joinCode
    }

    override fun getLinkTitle(groupName: String): String {
        return getString(R.string.link_invite_group_description, groupName)
    }

    override fun showShareSheet(link: String) {
        ShareHelper().shareLink(this, link)
    }

    /**
     * The same flag selects all three strings: the host variants when the user may expire links,
     * and the listener variants otherwise.
     */
    override fun showHostView(userHasExpireLinkPermission: Boolean) {
        val shareLinkTextId1 = if (userHasExpireLinkPermission) {
            R.string.share_invite_link_bullet_1_host
        } else {
            R.string.share_invite_link_bullet_1_listener
        }

        val shareLinkTextId3 = if (userHasExpireLinkPermission) {
            R.string.share_invite_link_bullet_3_host
        } else {
            R.string.share_invite_link_bullet_3_listener
        }

        val shareCodeTitleId = if (userHasExpireLinkPermission) {
            R.string.share_this_code_title_host
        } else {
            R.string.share_this_code_title_listener
        }

        findViewById<TextView>(ViewIds.tvShareInviteLinkBullet1).setText(shareLinkTextId1)
        findViewById<TextView>(ViewIds.tvShareInviteLinkBullet3).setText(shareLinkTextId3)
        findViewById<TextView>(ViewIds.joinGroupCodeTitleTextView).setText(shareCodeTitleId)
    }

    /**
     * Replaces the code card and the host share group with the refer-a-friend group, and wires its
     * copy and share actions to the same presenter calls as the main link views.
     */
    override fun showReferAFriendView() {
        // show the refer a friend layout & hide the normal share a link view
        findViewById<CardView>(ViewIds.joinGroupCodeCardView).setGone()
        findViewById<androidx.constraintlayout.widget.Group>(ViewIds.hostShareALinkView).setGone()
        findViewById<androidx.constraintlayout.widget.Group>(ViewIds.invitePeopleRAFShareLink).setVisible()

        // The HTML resource is turned into styled text and trimmed of surrounding whitespace
        // before display.
        findViewById<TextView>(ViewIds.invitePeopleRAFDescription1).text =
                getString(R.string.refer_a_friend_description).fromHtml().trim()

        findViewById<TextView>(ViewIds.invitePeopleRAFJoinGroupLinkTextView).setOnClickListener {
            presenter.copyInviteLink()
        }

        findViewById<Button>(ViewIds.invitePeopleRAFShareLinkButton).setOnClickListener {
            presenter.shareInviteLink()
        }
    }

    override fun copyToClipboard(link: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The link serves as both the clip label and the clip content.
        val clip = ClipData.newPlainText(link, link)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, R.string.copied, Toast.LENGTH_SHORT).show()
    }

    override fun takeCameraImage() {
        // Recorded before launch so that onSaveInstanceState keeps this Uri if the activity is
        // recreated while the camera is open.
        savedPhotoUri = photoUri
        openCamera(photoUri)
    }

    override fun chooseGalleryImage() {
        openImageGallery()
    }

    override fun showGroupIconOrLetter(group: Group) {
        // hide the link image
        hideLinkImage()

        // show the group icon or letter view, set its content
        findViewById<GroupIconOrLetterCircleImageView>(ViewIds.addPeopleGroupIconOrLetterView).apply {
            setVisible()
            setGroupIconOrLetter(group)
        }
    }

    private fun navigateToGroupScreen() {
        startActivity(UserHomeActivity.createIntent(this, sourceId = groupId))
    }


    /**
     * Receive results from the image picker & the crop screen
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results from any request end here without feedback to the user.
        if (resultCode != Activity.RESULT_OK) return // checks the photo was actually taken/chosen

        when (requestCode) {
            // The camera writes to photoUri, so the image is read back from that Uri and not from
            // data; the original request code is passed on to the crop screen.
            REQUEST_CAMERA ->
                startCrop(requestCode, photoUri)
            // Gallery picks return their content Uri in data.data; if that is null, startCrop
            // shows a general error.
            REQUEST_IMAGE_GALLERY ->
                startCrop(requestCode, data?.data)
            REQUEST_CROP_IMAGE -> {
                data ?: return // avoids null pointer exception (we can assume data != null when crop request completes)
                // The crop screen reports its output as a file path in the imagePath extra; a
                // missing path ends handling without any message.
                val croppedImagePath = data.getStringExtra("imagePath")
                croppedImagePath ?: return
                val imageBitmap = BitmapFactory.decodeFile(croppedImagePath)
                uploadInviteImage(imageBitmap)
            }
        }
    }

    /**
     * Starts the crop activity given an image path
     *
     * @param   photoPath   the image path to start cropping
     * @param   requestCode the request code from the moment the user chose the image
     */
    private fun startCrop(requestCode: Int, photoPath: Uri?) {
        // A null Uri calls showGeneralError instead of opening the crop screen; otherwise
        // CropImageActivity is asked for a three-by-two crop, and its result comes back under
        // REQUEST_CROP_IMAGE.
        photoPath?.let {
            startActivityForResult(CropImageActivity.newIntent(this, requestCode, it,
                    ThreeByTwoCropMode),
                    REQUEST_CROP_IMAGE)
        } ?: run {
            showGeneralError()
        }
    }

    /**
     * Saves the resized bitmap & uploads it to the presenter
     */
    private fun uploadInviteImage(imageBitmap: Bitmap) {
        // save resized bitmap & use it to upload the invite image
        val resizedBitmap = getFileAndResizeIfLarger(imageBitmap, 1080, 720)
        presenter.uploadInviteImage(resizedBitmap)
    }
}
