/*
 * Hosts the signed-in user's home screen: a ViewPager2 of tabs switched only by a bottom
 * navigation bar, top-bar icons for direct messages, notifications and the group leaderboard, and
 * the flow for changing the avatar. The injected presenter drives the screen through the
 * UserHomeMvpView methods, which launch other activities or show dialogs, snackbars and toasts.
 * The presenter is attached in onStart and detached in onStop. An avatar change runs from camera
 * or gallery to the cropper, then decodes the cropped file into a bitmap and hands it back to the
 * presenter for upload. The camera's target Uri survives recreation through the saved instance
 * state.
 */
package com.selteza.flick.features.userhome

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.GenericHomeDataItem
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.chat.ChatActivity
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.features.common.crop.CropImageActivity
import com.selteza.flick.features.common.crop.FlickCropMode
import com.selteza.flick.features.common.views.FlickNonBlockingSpinner
import com.selteza.flick.features.gameinfo.GameInfoActivity
import com.selteza.flick.features.globalcontests.GlobalContestActivity
import com.selteza.flick.features.globalcontests.headtoheads.HeadToHeadChallengesActivity
import com.selteza.flick.features.globalcontests.yourpicks.GlobalContestYourPicksActivity
import com.selteza.flick.features.home.dm.DMActivity
import com.selteza.flick.features.leaderboard.PredictionsLeaderboardActivity
import com.selteza.flick.features.poll.GlobalPredictionsActivity
import com.selteza.flick.features.poll.PollActivity
import com.selteza.flick.features.poll.editglobalpredictions.EditGlobalPredictionsActivity
import com.selteza.flick.features.userhome.home.UserHomeTabPresenter
import com.selteza.flick.features.userhome.notifications.NotificationsActivity
import com.selteza.flick.home.adapter.BottomNavSelectionListener
import com.selteza.flick.home.adapter.HomePagerAdapter
import com.selteza.flick.util.FeatureFlag
import com.selteza.flick.util.ViewFader
import com.selteza.flick.util.FileUtils
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.datetime.getFile
import com.selteza.flick.datetime.openCamera
import com.selteza.flick.datetime.openImageGallery
import com.selteza.flick.util.FileUriHelper
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.isseiaoki.simplecropview.CropImageView
import javax.inject.Inject

class UserHomeActivity : BaseActivity(), UserHomeMvpView {

    /**
     * Filled by activityComponent().inject(this) in onCreate; reading it earlier throws, because
     * lateinit has no default.
     */
    @Inject
    lateinit var presenter: UserHomePresenter

    /**
     * Set from the "SOURCE_ID" extra at the end of onCreate, and null when the intent carries
     * none; the presenter reads it back through getSourceIdToSelect and may replace it through
     * setSourceIdToSelect.
     */
    private var sourceIdToSelect: String? = null

    /**
     * Built on first read in onCreate and then reused, so the pager always keeps the same adapter.
     */
    private val bottomNavAdapterLazy by lazy {
        HomePagerAdapter(this)
    }

    //section to open, read as an ordinal from the intent;
    //null when the extra is missing or out of range
    private val sectionToShowLazy by lazy {
        // The -1 default is never a valid index, so getOrNull turns a missing extra into null, as
        // it does with an ordinal past the end of the enum.
        val sectionIount = intent.getIntExtra("EXTRA_SHOW_SECTION", -1)
        val sectionval = UserHomeTabPresenter.HomeSubsection.values().getOrNull(sectionIount)
        sectionval
    }

    /**
     * Restored from "PHOTO_URI" in onCreate and written back in onSaveInstanceState, so a camera
     * result that arrives after the activity was recreated still points at the file the camera
     * wrote.
     */
    private var savedPhotoUri: Uri? = null
    /**
     * The first read returns the restored Uri if there is one, and otherwise creates a new image
     * file and its Uri; because the value is cached, the camera target in takeCameraImage and the
     * crop source in the 1209 branch are the same Uri.
     */
    private val photoUriLazy by lazy {
        savedPhotoUri?.let { return@lazy it }
        val photoFile = FileUtils.createImageFile(this)
        return@lazy FileUriHelper.getFileUri(photoFile, this)
    }

    /**
     * Lazy, so the spinner is built only the first time blockingSpinner is read, and the same
     * instance is reused afterwards.
     */
    private val blockingSpinnerLazy = lazy {  FlickNonBlockingSpinner(this) }

    //opens the cropper for the picked image, or reports a general error when there is none
    private fun openImageCrop(requestCode: Int, photoPath: Uri?){
        if(photoPath!=null){
            // The incoming request code goes to the cropper along with the image, and the crop is
            // limited to CIRCLE_SQUARE mode.
            val cropActivityIntent = CropImageActivity.newIntent(this, requestCode, photoPath, FlickCropMode(CropImageView.CropMode.CIRCLE_SQUARE))
            // Launching with 1892 routes the cropped result to the avatar branch of
            // onActivityResult.
            startActivityForResult(cropActivityIntent, 1892)
        }else{
            showGeneralError()
        }
    }

    companion object IntentLauncher {

        /**
         * The section is stored as its ordinal under "EXTRA_SHOW_SECTION" and is left out when
         * null, so sectionToShowLazy reads -1 and yields null. "SOURCE_ID" is always put, so
         * createIntent(context) produces a null source id.
         */
        fun createIntent(
            context: Context,
            section: UserHomeTabPresenter.HomeSubsection? = null,
            sourceId: String? = null
        ): Intent {
            val intent = Intent(context, UserHomeActivity::class.java)
            section?.let { section ->
                intent.putExtra("EXTRA_SHOW_SECTION", section.ordinal)
            }
            intent.putExtra("SOURCE_ID", sourceId)
            return intent
        }
    }

    private fun startDirectMessages() {
        startActivity(DMActivity.createIntent(this))
    }

    private fun startNotifications() {
        val intent = NotificationsActivity.newIntent(this)
        startActivity(intent)
    }

    /**
     * Turns the cropped bitmap into the value returned by getFile and passes it to the presenter
     * for upload.
     */
    private fun onAvatarBitmapPicked(imageBitmap: Bitmap){
        val avatarPath = getFile(imageBitmap)
        presenter.uploadAvatar(avatarPath)
    }

    //lets the user pick where the new avatar image comes from
    fun showPhotoPickerDialog() {
        // Only the index of the tapped entry in R.array.pick_photo is passed on, so reordering
        // that array changes what each index means to onAvatarSourceChosen.
        MaterialDialog.Builder(this).apply {
            this.title(R.string.pick_photo_title)
            this.items(R.array.pick_photo)
            this.itemsCallback { _, _, which, _ ->
                presenter.onAvatarSourceChosen(which)
            }
            this.show()
        }
    }

    override fun chooseGalleryImage() {
        openImageGallery()
    }

    /**
     * Looked up on each call; it serves as the parent view for the snackbar in showGeneralError.
     */
    override fun rootView() = findViewById<CoordinatorLayout>(ViewIds.baseUserHomeLayout)

    override fun getSourceIdToSelect() = sourceIdToSelect

    override fun setSourceIdToSelect(sourceId: String?) {
        sourceIdToSelect = sourceId
    }

    override fun getSectionToShow() = sectionToShowLazy

    override fun hideLeaderboardMenuIcon() {
        val leaderboardMenuIcon = findViewById<ImageView>(ViewIds.homeLeaderboardMenuIcon)
        // The fade runs only when the icon is currently visible, so repeated calls don't restart
        // it; displayLeaderboardMenuIcon mirrors this check.
        if (leaderboardMenuIcon.visibility == View.VISIBLE) {
            ViewFader().hide(leaderboardMenuIcon)
        }
    }

    override fun displayLeaderboardMenuIcon() {
        val leaderboardMenuIcon = findViewById<ImageView>(ViewIds.homeLeaderboardMenuIcon)
        if (leaderboardMenuIcon.visibility != View.VISIBLE) {
            ViewFader().show(leaderboardMenuIcon)
        }
    }

    override fun navigateToConversation(conversation: Conversation) {
        startActivity(
            ChatActivity.createIntent(this, conversation, "group")
        )
    }

    override fun navigateToContestHeadToHeads(
        contestId: String,
        matchId: String,
        groupId: String?,
        teamId: String?
    ) {
        val intent = HeadToHeadChallengesActivity.newIntent(
            context = this,
            contestId = contestId,
            teamId = teamId,
            groupId = groupId
        )

        startActivity(intent)
    }

    override fun navigateToGroupLeaderboard(groupId: String, groupName: String) {
        startActivity(PredictionsLeaderboardActivity.createIntent(this, groupId, groupName))
    }

    override fun navigateToEditPicks(
        pollId: String,
        sportType: String,
        groupId: String?,
        teamId: String?,
        arePicksEditable: Boolean
    ) {

        // The flag is read through the presenter and defaults to true when unset. True opens the
        // new picks screen, which alone receives arePicksEditable; false opens the
        // edit-predictions screen.
        val isFSNew = presenter.getBooleanPreference(FeatureFlag.NewGlobalContestEnabled.value, true)

        if (isFSNew) {
            val intent = GlobalContestYourPicksActivity.createIntent(
                context = this,
                contestId = pollId,
                sportType = sportType,
                groupId = groupId,
                teamId = teamId,
                arePicksEditable = arePicksEditable
            )
            startActivity(intent)
        } else {
            val intent = EditGlobalPredictionsActivity.createIntent(
                context = this,
                pollId = pollId,
                sportType = sportType,
                groupId = groupId,
                teamId = teamId
            )
            startActivity(intent)
        }
    }

    override fun navigateToGlobalContest(
        contestId: String,
        pollType: String,
        sportType: String,
        groupId: String?,
        teamId: String?,
        isClosedAndNotEntered: Boolean
    ) {
        // The same flag as in navigateToEditPicks applies. The new detailed contest screen
        // receives isClosedAndNotEntered, and only the predictions screen receives pollType.
        val isFSNew = presenter.getBooleanPreference(FeatureFlag.NewGlobalContestEnabled.value, true)

        if (isFSNew) {
            val intent = GlobalContestActivity.createDetailedContestIntent(
                context = this,
                contestId = contestId,
                sportType = sportType,
                groupId = groupId,
                teamId = teamId,
                isClosedAndNotEntered = isClosedAndNotEntered
            )
            startActivity(intent)
        } else if (!isFSNew) {
            val intent = GlobalPredictionsActivity.newInstance(
                context = this,
                pollId = contestId,
                pollType = pollType,
                sportType = sportType,
                groupId = groupId,
                teamId = teamId
            )
            startActivity(intent)
        }
    }

    override fun navigateToGlobalContestYourPicks(
        contestId: String,
        sportType: String,
        groupId: String?,
        teamId: String?,
        arePicksEditable: Boolean
    ) {

        // Opens the new picks screen directly, without checking the feature flag.
        val intent = GlobalContestYourPicksActivity.createIntent(
            context = this,
            contestId = contestId,
            sportType = sportType,
            groupId = groupId,
            teamId = teamId,
            arePicksEditable = arePicksEditable
        )
        startActivity(intent)
    }

    override fun navigateToGroupHome() {
        val bottomNavigation = findViewById<BottomNavigationView>(ViewIds.bottomNavigation)
        // Selecting the item programmatically lets the bottom navigation and its listener from
        // onCreate react, so the pager moves to that tab.
        bottomNavigation.selectedItemId = R.id.user_home
    }

    override fun navigateToYourPicks(linkedFlickPicksId: String) {}

    override fun navigateToInPlayOrFinalScores(linkedFlickPicksId: String) {}

    override fun navigateToPoll(
        pollId: String,
        pollType: String,
        analyticsSource: String,
        groupId: String?,
        teamId: String?
    ) {

        val intent = PollActivity.createIntent(
            context = this,
            pollId = pollId,
            pollType = pollType,
            source = analyticsSource,
            groupId = groupId,
            teamId = teamId
        )
        startActivity(intent)
    }

    override fun navigateToLineups(matchId: String) {
        // The third argument picks the screen opened for the match; this method passes 0 and
        // navigateToStats passes 1.
        val intent = GameInfoActivity.Factory.createIntent(
            this,
            matchId,
            0
        )
        startActivity(intent)
    }

    override fun navigateToStats(matchId: String) {
        val intent = GameInfoActivity.Factory.createIntent(
            this,
            matchId,
            1
        )
        startActivity(intent)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?) {
        // Results that are not RESULT_OK, such as a cancelled camera or cropper, are dropped here,
        // and so is any other request code that does not return OK.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                /* 1209: camera photo, 1212: gallery pick, both still uncropped; 1892: cropped avatar */
                1209 -> openImageCrop(requestCode, photoUriLazy)
                // data?.data is the picked image's Uri; when the result has no intent or no Uri,
                // openImageCrop shows the general error.
                1212 -> openImageCrop(requestCode, data?.data)
                1892 -> {
                    if(data!=null){
                        // The cropper returns a file path under "imagePath"; if the intent or the
                        // extra is missing, nothing happens.
                        val croppedAvatarPath = data.getStringExtra("imagePath")
                        if(croppedAvatarPath!=null){
                            val croppedAvatarBmp = BitmapFactory.decodeFile(croppedAvatarPath)
                            onAvatarBitmapPicked(croppedAvatarBmp)
                        }
                    }
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }


    override fun getLayoutResId() = R.layout.activity_base_user_home

    override val blockingSpinner: FlickNonBlockingSpinner
        get() = blockingSpinnerLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before anything can read photoUriLazy, so the lazy value picks up a Uri that
        // was saved before recreation.
        savedPhotoUri = savedInstanceState?.getParcelable<Uri>("PHOTO_URI")

        // Injection must come before the listeners below can call the presenter.
        activityComponent().inject(this)

        findViewById<ViewPager2>(ViewIds.viewPagerUserHome).adapter = bottomNavAdapterLazy
        // Swiping is disabled, so pages change only through the bottom navigation.
        findViewById<ViewPager2>(ViewIds.viewPagerUserHome).isUserInputEnabled = false
        // A null tint list keeps each icon's own colors, which lets the avatar set by
        // setUserAvatarInNavbar show untinted.
        findViewById<BottomNavigationView>(ViewIds.bottomNavigation).itemIconTintList = null

        // Tapping a new tab goes to presenter.selectTab, and tapping the already-selected tab only
        // goes to trackTabViewed.
        findViewById<BottomNavigationView>(ViewIds.bottomNavigation)
            .setOnNavigationItemSelectedListener(
                BottomNavSelectionListener(
                    findViewById(ViewIds.viewPagerUserHome),
                    onNewPageClickedListener = { tabSelected -> presenter.selectTab(tabSelected) },
                    onCurrentPageClickedListener = { tabSelected -> presenter.trackTabViewed(tabSelected) }
                )
            )

        findViewById<ImageView>(ViewIds.homeDMsImageView).setOnClickListener {
            startDirectMessages()
        }

        findViewById<ImageView>(ViewIds.homeNotificationsIcon).setOnClickListener {
            startNotifications()
        }

        findViewById<ImageView>(ViewIds.homeLeaderboardMenuIcon).setOnClickListener {
            presenter.openGroupLeaderboard()
        }

        setSourceIdToSelect(intent.getStringExtra("SOURCE_ID"))
    }

    override fun onStart() {
        super.onStart()
        // The presenter talks to this view only between attachView here and detachView in onStop.
        presenter.attachView(this, this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun registerPushToken() {
        // The token is fetched asynchronously and passed to the presenter only on success; no
        // failure listener is added.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(OnSuccessListener<InstanceIdResult> {
            val newToken = it.token
            presenter.registerPushToken(newToken)
        })
    }

    override fun setUserAvatarInNavbar(avatarUrl: String) {
        val bottomNavigation: BottomNavigationView =
            findViewById(ViewIds.bottomNavigation)
        // The third item of the bottom menu gets the avatar as its icon, so reordering the menu
        // moves the avatar.
        val menuItem = bottomNavigation.menu.getItem(2)
        AvatarLoader.setMenuIconAvatar(menuItem, this, avatarUrl)
    }

    override fun showConfirmDeleteChannelDialog(channel: Channel, messageRes: Int) {
        MaterialDialog.Builder(this).apply {
            // The channel name is put into the title resource with String.format, and messageRes
            // comes from the caller.
            title(String.format(resources.getString(R.string.delete_channel_title_dialog), channel.name))
            content(messageRes)
            positiveText(R.string.delete)
            negativeText(R.string.cancel)
            onPositive { _, _ ->
                presenter.deleteDiscussionItem(channel)
            }
            show()
        }
    }

    override fun showConfirmDeletePollDialog(poll: Poll) {
        MaterialDialog.Builder(this).apply {
            title(String.format(resources.getString(R.string.delete_poll_title_dialog), poll.title))
            content(R.string.delete_poll_description_dialog)
            positiveText(R.string.delete)
            negativeText(R.string.cancel)
            onPositive { _, _ ->
                presenter.deleteDiscussionItem(poll)
            }
            show()
        }
    }

    override fun showConfirmDeleteQuizDialog(poll: Poll) {
        MaterialDialog.Builder(this).apply {
            // Quizzes use the same deletion call as polls; only the title and description
            // resources differ.
            title(String.format(resources.getString(R.string.delete_quiz_title_dialog), poll.title))
            content(R.string.delete_quiz_description_dialog)
            positiveText(R.string.delete)
            negativeText(R.string.cancel)
            onPositive { _, _ ->
                presenter.deleteDiscussionItem(poll)
            }
            show()
        }
    }

    override fun showDiscussionItemOptionsDialog(
        item: GenericHomeDataItem,
        optionsRes: List<Int>,
        deletionDialogStringRes: Int
    ) {
        MaterialDialog.Builder(this).apply {
            // The options are shown as resolved strings, and the callback receives only the tapped
            // text.
            items(optionsRes.map { getString(it) })
            itemsCallback { _, _, _, value ->
                val selected = optionsRes.firstOrNull {
                    getString(it) == value.toString()
                }
                presenter.onDialogOptionSelected(selected, item, deletionDialogStringRes)
            }
            show()
        }
    }

    @Suppress("MagicNumber")
    override fun showGeneralError(@StringRes messageResource: Int) {
        val snackBar =
            Snackbar.make(rootView(), messageResource, Snackbar.LENGTH_SHORT)

        val bottomNavigation = findViewById<BottomNavigationView>(ViewIds.bottomNavigation)
        // Anchoring to the bottom navigation places the snackbar above the bar instead of behind
        // it.
        snackBar.setAnchorView(bottomNavigation)

        val snackBarTextView =
            snackBar.view.findViewById<TextView>(R.id.snackbar_text)

        // The message color is set directly on the snackbar's text view, found by
        // R.id.snackbar_text.
        snackBarTextView.setTextColor(getColorCompat(R.color.white))
        snackBar.show()
    }

    override fun showDMState(isUnread: Boolean) {
        findViewById<View>(ViewIds.menuDrawerNotificationDot).visibility =
            if (isUnread) View.VISIBLE else View.GONE
    }

    override fun showToast(messageRes: Int) {
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show()
    }

    //needs uri of what file image gets saved to
    override fun takeCameraImage() {
        // Stored before the camera opens, so onSaveInstanceState keeps the Uri if the activity is
        // destroyed while the camera is in front.
        savedPhotoUri = photoUriLazy
        openCamera(photoUriLazy)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null Uri is saved as null; after restore, photoUriLazy then creates a new file on its
        // first read.
        outState.putParcelable("PHOTO_URI", savedPhotoUri)
    }
}
