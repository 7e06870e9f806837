/*
 * Hosts a poll or quiz screen as the passive view of PollPresenter: the presenter is injected in
 * onCreate, attached in onStart and detached in onStop, and in between it drives the show, hide
 * and navigate methods here while user actions are passed back to it. Question slides live in a
 * ViewPager2 whose adapter receives this activity as PollViewPagerCallbacks; the adapter can read
 * slides through currentSlides, and page changes are reported to the presenter. Admin menu
 * visibility is cached in adminButtons, so it still applies when the menu is created after the
 * poll data arrives. Sharing draws one of the share layouts into a PNG file and hands it, with an
 * invite link, to SocialShareHelper for an Instagram or Snapchat story.
 */
package com.selteza.flick.features.poll

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollOption
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.data.model.entities.ReferralLink
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.common.SocialShareHelper
import com.selteza.flick.features.createpoll.CreatePollActivity
import com.selteza.flick.features.createquiz.CreateQuizActivity
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.datetime.isVisible
import com.selteza.flick.datetime.saveBitmapAsPng
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.getStorageReference
import com.selteza.flick.util.runIfNonNull2
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setInvisible
import com.selteza.flick.util.setVisible
import com.selteza.flick.util.zeroIfFlagged
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import com.snapchat.kit.sdk.creative.exceptions.SnapMediaSizeException
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_poll.*
import kotlinx.android.synthetic.main.activity_poll.view.*
import timber.log.Timber

class PollActivity : BaseActivity(), PollMvpView, PollViewPagerCallbacks {

    /**
     * Set by activityComponent().inject in onCreate, so nothing may touch it before that call.
     */
    @Inject
    lateinit var presenter: PollPresenter

    /**
     * Null when createIntent got a null groupId, because that extra is only put for non-null
     * values; the edit navigation methods then do nothing.
     */
    override val groupId: String? by lazy {
        intent.getStringExtra(EXTRA_GROUP_ID)
    }

    override val teamId: String? by lazy {
        intent.getStringExtra(EXTRA_TEAM_ID)
    }

    /**
     * Read lazily on first access, from the extra that createIntent always puts.
     */
    override val pollId: String by lazy {
        intent.getStringExtra(EXTRA_POLL_ID)
    }

    override val type: String by lazy {
        intent.getStringExtra(EXTRA_POLL_TYPE)
    }

    override val source: String by lazy {
        intent.getStringExtra(EXTRA_SOURCE)
    }

    private val shareOptionsAdapter by lazy {
        PollOptionsAdapter()
    }

    /**
     * Only assigned in onCreateOptionsMenu; showPollAdminButtons checks isInitialized before using
     * it.
     */
    private lateinit var menu: Menu
    /**
     * Last (end, delete, edit) visibility requested by the presenter, or null until the first
     * request.
     */
    private var adminButtons: Triple<Boolean, Boolean, Boolean>? = null

    /**
     * Keeps presenter.currentIndex equal to the visible page; it is registered only between
     * onStart and onStop.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            presenter.currentIndex = position
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before onStart, which attaches the presenter.
        activityComponent().inject(this)

        setSupportActionBar(pollToolbar)
        showHomeButton(HomeButtonType.BACK, true)

        // The share card's answer list is bound once here; setPollShareView later fills the same
        // adapter with option texts.
        shareAnswersRecyclerView?.layoutManager = LinearLayoutManager(this)
        shareAnswersRecyclerView?.adapter = shareOptionsAdapter
    }

    override fun onStart() {
        super.onStart()
        // The presenter can call view methods only from here until detachView in onStop.
        presenter.attachView(this)
        optionsPager?.registerOnPageChangeCallback(onPageChangeCallback)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
        optionsPager?.unregisterOnPageChangeCallback(onPageChangeCallback)
    }

    companion object {
        /**
         * These keys must match between createIntent and the lazy readers above.
         */
        private val EXTRA_GROUP_ID = "GROUP_ID"
        private val EXTRA_TEAM_ID = "TEAM_ID"
        private val EXTRA_POLL_ID = "EXTRA_POLL_ID"
        private val EXTRA_POLL_TYPE = "EXTRA_POLL_TYPE"
        private val EXTRA_SOURCE = "EXTRA_SOURCE"

        /**
         * Builds the launch intent. groupId and teamId are put only when non-null, so a missing
         * one reads back as null, while pollId, type and source are always put.
         */
        fun createIntent(
            context: Context,
            pollId: String,
            pollType: String,
            source: String,
            groupId: String?,
            teamId: String?
        ): Intent {
            val intent = Intent(context, PollActivity::class.java)
            if (groupId != null) {
                intent.putExtra(EXTRA_GROUP_ID, groupId)
            }
            if (teamId != null) {
                intent.putExtra(EXTRA_TEAM_ID, teamId)
            }
            intent.putExtra(EXTRA_POLL_ID, pollId)
            intent.putExtra(EXTRA_POLL_TYPE, pollType)
            intent.putExtra(EXTRA_SOURCE, source)
            return intent
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_poll

    override fun onBackPressed() {
        // super is not called, so back does not close the screen by itself; it closes only when
        // the presenter reaches one of the view methods that call finish.
        presenter.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_poll, menu)
        // Kept for showPollAdminButtons.
        this.menu = menu
        // Poll menus retitle both end and delete, quizzes retitle only delete, and any other type
        // keeps the titles from the menu resource.
        val type = type
        if (type == Poll.PollType.poll.name) {
            menu.findItem(R.id.end).title = getString(R.string.end_poll)
            menu.findItem(R.id.delete).title = getString(R.string.delete_poll)
        } else if (type == Poll.PollType.quiz.name) {
            menu.findItem(R.id.delete).title = getString(R.string.delete_quiz)
        }
        // Re-applies visibility that arrived before the menu existed.
        adminButtons?.let { (end, delete, edit) -> showPollAdminButtons(end, delete, edit) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true
        when (item.itemId) {
            android.R.id.home -> presenter.onBackPressed()
            R.id.delete -> presenter.onDeletePollPressed()
            // Sends the id of the question on the current page, or an empty string when that slide
            // is not a QuestionSlideEntity or there are no slides.
            R.id.edit ->
                presenter.onEditPollPressed(
                    (presenter.questionSlides?.get(optionsPager.currentItem) as? QuestionSlideEntity)
                        ?.pollQuestion
                        ?.id ?: ""
                )
            R.id.end -> {
                presenter.onEndPollPressed()
            }
            else -> {
                handled = super.onOptionsItemSelected(item)
            }
        }
        return handled
    }

    override fun rootView(): View {
        return pollView
    }

    override fun showUpdateAppError() {
        // The only button closes the activity once it is tapped.
        MaterialDialog.Builder(this)
            .title(R.string.dialog_update_app_title)
            .content(R.string.poll_update_app_body)
            .positiveText(R.string.ok)
            .onPositive(MaterialDialog.SingleButtonCallback { _, _ -> finish() })
            .show()
    }

    override fun navigateToGroupScreen(groupId: String) {
        // Opens the home screen through UserHomeActivity.createIntent with just the context, then
        // finishes this screen.
        val intent = UserHomeActivity.createIntent(this)
        startActivity(intent)
        finish()
    }

    /**
     * Returns an empty list until the presenter has loaded slides.
     */
    override fun currentSlides(): List<SlideEntity> = presenter.questionSlides.orEmpty()

    override fun goToEditPollQuestionActivity(questionId: String) {
        // Without a group id no edit screen is started.
        groupId?.let { groupId ->
            startActivity(
                CreatePollActivity.createIntent(
                    this,
                    groupId,
                    pollId,
                    questionId
                )
            )
        }
    }

    override fun goToEditQuizQuestionActivity(questionId: String) {
        groupId?.let { groupId ->
            startActivity(
                CreateQuizActivity.createIntent(
                    this,
                    groupId,
                    pollId,
                    questionId
                )
            )
        }
    }

    override fun showCreatorForQuiz(name: String, avatarURL: String) {

        quizIntroCreatorIcon.setVisible()
        quizIntroCreatorText.setVisible()
        // Uses the same poll_by string as the poll creator label.
        quizIntroCreatorText.text = getString(R.string.poll_by, name)
        Glide.with(this)
            .load(getStorageReference(avatarURL))
            .into(quizIntroCreatorIcon)
    }

    override fun showCreatorForPoll(name: String, avatarURL: String) {
        pollCreatorLabel.setVisible()
        pollCreatorLabel.text = getString(R.string.poll_by, name)
        pollCreatorAvatar.setVisible()
        Glide.with(this)
            .load(getStorageReference(avatarURL))
            .into(pollCreatorAvatar)
    }

    override fun showPollQuestionNumber(questionNumberString: String) {
        // Shows the presenter's question counter text as the toolbar title.
        supportActionBar?.setTitle(questionNumberString)
    }

    override fun shareOnInstagramTapped() {
        presenter.shareInstagramTapped()
    }

    override fun shareOnSnapchatTapped() {
        presenter.shareSnapchatTapped()
    }

    override fun showDeletePollDialog() {
        // The title uses the first slide's poll title, or an empty string when no slides are
        // loaded.
        MaterialDialog.Builder(this)
            .title(getString(R.string.delete_poll_title_dialog, presenter.questionSlides?.firstOrNull()?.poll?.title ?: ""))
            .content(R.string.delete_poll_description_dialog)
            .positiveText(R.string.delete)
            .negativeText(R.string.cancel)
            .onPositive { dialog, action -> presenter.deletePoll() }
            .show()
    }

    override fun showDeleteQuizDialog() {
        // Confirming calls presenter.deletePoll, the same call as the poll dialog.
        MaterialDialog.Builder(this)
            .title(getString(R.string.delete_quiz_title_dialog, presenter.questionSlides?.firstOrNull()?.poll?.title ?: ""))
            .content(R.string.delete_quiz_description_dialog)
            .positiveText(R.string.delete)
            .negativeText(R.string.cancel)
            .onPositive { dialog, action -> presenter.deletePoll() }
            .show()
    }

    override fun navigateToSlide(slideIndex: Int) {
        Timber.e("navigateToSlide index $slideIndex")
        // The spinner is hidden first so the window takes touches again before the animated page
        // change.
        hidePollSpinner()
        optionsPager.setCurrentItem(slideIndex, true)
    }

    override fun finishActivity() {
        finish()
    }

    override fun finishActivityAndShowRateUsDialog() {
        // Uses the Play In-App Review API: the activity finishes after the review flow completes,
        // or at once if the review request fails, so finishing always waits for the request to
        // resolve.
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener(object : OnCompleteListener<ReviewInfo> {
            override fun onComplete(task: Task<ReviewInfo>) {
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    val flow = manager.launchReviewFlow(this@PollActivity, reviewInfo)
                    flow.addOnCompleteListener(object : OnCompleteListener<Void> {
                        override fun onComplete(task: Task<Void>) {
                            finish()
                        }
                    })
                } else {
                    finish()
                }
            }
        })
    }

    override fun questionOptionSelected(index: Int) {
        presenter.questionOptionSelected(index)
    }

    override fun showEndPollDialog() {
        MaterialDialog.Builder(this)
            .title(R.string.poll_end_poll_title)
            .content(R.string.poll_end_poll_body)
            .positiveText(R.string.end)
            .negativeText(R.string.cancel)
            .onPositive { dialog, action -> presenter.endPoll() }
            .show()
    }

    override fun showPollSpinner() {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches while loading.
        pollLoadingSpinner.setVisible()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    override fun hidePollSpinner() {
        // The flag is cleared only while the spinner is visible, so its visibility marks whether
        // touches are blocked; calling this again or without a prior show changes nothing.
        if (pollLoadingSpinner.isVisible()) {
            pollLoadingSpinner.setGone()
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    override fun initialiseQuestionSlides(initialSlideIndex: Int) {
        // A new adapter replaces any earlier one; it receives this activity as its callbacks.
        optionsPager.adapter = PollSlidesAdapter(this)
        optionsPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Every page selection lets the presenter update the answered state of that slide.
                presenter.updateSlideAnswered(position)
            }
        })
        // The spinner is hidden and the pager jumps to the initial slide without animation 100 ms
        // later, on the looper of the calling thread.
        Handler().postDelayed({
            hidePollSpinner()
            optionsPager.setCurrentItem(initialSlideIndex, false)
        }, 100)
    }

    override fun nextQuestionRequested() {
        presenter.goToNext()
    }

    override fun previousQuestionRequested() {
        presenter.goToPrevious()
    }

    override fun showBackgroundImage(backgroundImage: String) {
        Glide.with(this).load(backgroundImage).into(pollBackgroundImage)
        // The dark overlay on the image needs API 23 (View.setForeground); on older devices the
        // image shows without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pollBackgroundImage.setForeground(this.getDrawable(R.color.flick_black_80))
        }
    }

    override fun hideQuizIntroView() {
        optionsPager.setVisible()
        quizIntroView.setGone()
    }

    override fun showQuizIntroView(title: String, numberOfQuestions: Int) {
        // Invisible rather than gone, so the pager keeps its layout space under the intro view.
        optionsPager.setInvisible()
        quizIntroView.setVisible()
        quizIntroTitle.text = title
        quizIntroQuestionsText.text = getString(
            R.string.quiz_intro_number_questions,
            numberOfQuestions.toString()
        )
        // Starting the quiz is left to the presenter, which can then call hideQuizIntroView.
        quizStartButton.setOnClickListener { presenter.startQuiz() }
    }

    override fun showResultsForSlide(slideIndex: Int) {
        // Rebinds every page so answered slides show results, then jumps to the slide without
        // animation.
        optionsPager.adapter?.notifyDataSetChanged()
        hidePollSpinner()
        optionsPager.setCurrentItem(slideIndex, false)
    }

    override fun updateAllSlides() {
        optionsPager.adapter?.notifyDataSetChanged()
    }

    override fun showDefaultBackgroundImage() {
        pollBackgroundImage.background = this.getDrawable(R.drawable.poll_bg)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The default background gets a lighter overlay (black 50) than a custom image (black
            // 80).
            pollBackgroundImage.setForeground(this.getDrawable(R.color.flick_black_50))
        }
    }

    override fun showPollAdminButtons(showEnd: Boolean, showDelete: Boolean, showEdit: Boolean) {
        // The poll may arrive before the options menu is created; onCreateOptionsMenu applies these then.
        adminButtons = Triple(showEnd, showDelete, showEdit)
        if (!::menu.isInitialized) return
        // The safe calls skip any item the menu resource does not contain.
        menu.findItem(R.id.end)?.setVisible(showEnd)
        menu.findItem(R.id.delete)?.setVisible(showDelete)
        menu.findItem(R.id.edit)?.setVisible(showEdit)
    }

    override fun sharePollInstagramStory(groupInviteLink: String) {
        // The trailing lambda shows the not-installed toast; when it runs is decided inside
        // SocialShareHelper. The captured file can be null, see captureViewToFile.
        SocialShareHelper.shareToInstagramStory(
            this,
            groupInviteLink,
            captureViewToFile(sharePollView)
        ) {
            showAppNotInstalledToast()
        }
    }

    override fun sharePollSnapchatStory(groupInviteLink: String) {
        SocialShareHelper.shareToSnapchat(
            this,
            groupInviteLink,
            captureViewToFile(sharePollView)
        ) {
            showAppNotInstalledToast()
        }
    }

    override fun shareQuizInstagramStory(groupInviteLink: String, groupName: String) {
        SocialShareHelper.shareToInstagramStory(
            this,
            groupInviteLink,
            captureViewToFile(shareQuizView)
        ) {
            showAppNotInstalledToast()
        }
    }

    override fun shareQuizSnapchatStory(groupInviteLink: String, groupName: String) {
        SocialShareHelper.shareToSnapchat(
            this,
            groupInviteLink,
            captureViewToFile(shareQuizView)
        ) {
            showAppNotInstalledToast()
        }
    }

    override fun setQuizShareView(endstateEntity: EndstateEntity) {
        // When canShare is false only the store badges are hidden; the other fields keep whatever
        // they held before.
        if (endstateEntity.canShare) {
            Glide.with(this)
                .load(endstateEntity.groupHeaderURL?.getImageReference())
                .placeholder(R.drawable.suggest_group_picture_bg_small)
                .into(shareQuizView.endstateHeaderImage)

            (shareQuizView.endstateCardView as CardView).radius = 0f
            // A null group name becomes an empty string here.
            shareQuizView.endstateGroupImage
                .setIconOrLetter(endstateEntity.groupIconURL, endstateEntity.groupName ?: "")

            shareQuizView.endstateTitle.text = endstateEntity.poll.title
            shareQuizView.endstatePayloadTitle.text = getString(R.string.quiz_share_title)
            shareQuizView.endstatePayloadSubtitle.text = getString(R.string.poll_share_bottom_text, endstateEntity.groupName)
            shareQuizView.endstateResultInclude.setVisible()
            shareQuizView.endstateResultGroup.setVisible()

            Glide.with(this)
                .load(endstateEntity.ownAvatarURL.getImageReference())
                .into(shareQuizView.endstateOwnAvatar)

            shareQuizView.endstateResultScore.text = endstateEntity.score.toString()
            // For score 7 and maximumScore 10 the card shows "7" and "/10".
            shareQuizView.endstateResultMaximum.text = "/${endstateEntity.maximumScore}"

            // Gone views are not drawn, so the share buttons stay out of the captured image.
            shareQuizView.endstateShareInstragramButton.setGone()
            shareQuizView.endstateShareSnapchatButton.setGone()

            shareQuizView.sharePlayStoreImageview.setVisible()
            shareQuizView.shareAppStoreImageview.setVisible()
        } else {
            shareQuizView.sharePlayStoreImageview.setGone()
            shareQuizView.shareAppStoreImageview.setGone()
        }
    }

    override fun setPredictionsResultsShareView(endstateEntity: EndstateEntity) {
        if (endstateEntity.canShare) {
            Glide.with(this)
                .load(endstateEntity.groupHeaderURL?.getImageReference())
                .placeholder(R.drawable.suggest_group_picture_bg_small)
                .into(sharePredictionsResultsView.endstateHeaderImage)

            (sharePredictionsResultsView.endstateCardView as CardView).radius = 0f
            // Both team logo URLs are passed together to runIfNonNull2, and only its block shows
            // and loads the logo views.
            runIfNonNull2(
                endstateEntity.poll.homeLogoURL,
                endstateEntity.poll.awayLogoURL
            ) { homeLogo, awayLogo ->
                sharePredictionsResultsView.endstateHomeImage.setVisible()
                sharePredictionsResultsView.endstateAwayImage.setVisible()
                Glide.with(this)
                    .load(homeLogo)
                    .into(sharePredictionsResultsView.endstateHomeImage)
                Glide.with(this)
                    .load(awayLogo)
                    .into(sharePredictionsResultsView.endstateAwayImage)
            }
            Glide.with(this)
                .load(endstateEntity.groupHeaderURL?.getImageReference())
                .placeholder(R.drawable.suggest_group_picture_bg_small)
                .into(sharePredictionsResultsView.endstateHeaderImage)

            sharePredictionsResultsView.endstateGroupImage
                .setIconOrLetter(endstateEntity.groupIconURL, endstateEntity.groupName ?: "")

            sharePredictionsResultsView.endstateTitle.text = endstateEntity.poll.title

            sharePredictionsResultsView.endstateShareInstragramButton.setGone()
            sharePredictionsResultsView.endstateShareSnapchatButton.setGone()

            Glide.with(this)
                .load(endstateEntity.ownAvatarURL.getImageReference())
                .into(sharePredictionsResultsView.endstateOwnAvatar)

            sharePredictionsResultsView.endstatePayloadTitle.setText(R.string.my_prediction_score)
            // This card also shows the payload subtitle, which setQuizShareView does not make
            // visible.
            sharePredictionsResultsView.endstatePayloadSubtitle.setVisible()
            sharePredictionsResultsView.endstatePayloadSubtitle.text = getString(
                R.string.poll_share_bottom_text,
                endstateEntity.groupName
            )
            sharePredictionsResultsView.endstateResultInclude.setVisible()
            sharePredictionsResultsView.endstateResultScore.text = endstateEntity.score.toString()
            sharePredictionsResultsView.endstateResultMaximum.text =
                "/${endstateEntity.maximumScore}"

            sharePredictionsResultsView.sharePlayStoreImageview.setVisible()
            sharePredictionsResultsView.shareAppStoreImageview.setVisible()
        } else {
            sharePredictionsResultsView.sharePlayStoreImageview.setGone()
            sharePredictionsResultsView.shareAppStoreImageview.setGone()
        }
    }

    override fun sharePredictionsResultsInstagramStory(groupInviteLink: String, groupName: String) {
        // Same capture and share flow as the poll and quiz cards, but drawing the predictions
        // results card.
        SocialShareHelper.shareToInstagramStory(
            this,
            groupInviteLink,
            captureViewToFile(sharePredictionsResultsView)
        ) {
            showAppNotInstalledToast()
        }
    }

    override fun sharePredictionsResultsSnapchatStory(groupInviteLink: String, groupName: String) {
        SocialShareHelper.shareToSnapchat(
            this,
            groupInviteLink,
            captureViewToFile(sharePredictionsResultsView)
        ) {
            showAppNotInstalledToast()
        }
    }

    override fun setPollShareView(
        group: Group,
        pollQuestion: PollQuestion,
        shareDescriptionId: Int,
        matchTitle: String?
    ) {
        shareQuestionTextView.text = pollQuestion.text
        shareGroupIcon.setGroupIconOrLetter(group)
        shareDescriptionTextView.text = getString(shareDescriptionId, group.name)
        shareMemberAvatars.setMembersAvatars(group.membersAvatarsURLsList)
        // Options come from the values of the question's options map; a null option text becomes
        // an empty string.
        shareOptionsAdapter.setOptions(pollQuestion.options.map { it.value.text ?: "" })
        // Visibility comes from zeroIfFlagged, depending on whether a match title was given.
        shareGameTitle.visibility = zeroIfFlagged(matchTitle != null)
        // The text is only set when there is a title, so a null matchTitle leaves the previous
        // text in place.
        matchTitle?.let {
            shareGameTitle.text = matchTitle
        }
    }

    private fun captureViewToFile(viewToShare: View): File? {
        return try {
            // The bitmap has the view's current laid-out size at 4 bytes per pixel, so a 1080 x
            // 1920 card takes about 8.3 MB before saveBitmapAsPng writes it.
            val bitmap = Bitmap.createBitmap(
                viewToShare.width,
                viewToShare.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // draw renders the view tree as it is now, so the share view has to be filled in
            // before this call.
            viewToShare.draw(canvas)
            saveBitmapAsPng(this, bitmap)
        } catch (exception: SnapMediaSizeException) {
            exception.printStackTrace()
            null
        }
    }

    private fun showAppNotInstalledToast() {
        // Shown through the lambda that each share method passes to SocialShareHelper.
        Toast.makeText(this, getString(R.string.app_not_installed), Toast.LENGTH_SHORT).show()
    }

    override fun referralLinkTapped(link: String) {
    }

    override fun referralEndstateLinkTapped(
        referralLink: ReferralLink,
        locale: String,
        oddsString: String,
        winnings: Float,
        referralOption: PollOption
    ) {
    }

    override fun viewLeaderboardTapped() {}
}
