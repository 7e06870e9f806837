/*
 * Runs a feedback form that either collects general feedback with an email field or reports
 * another user, sharing one layout for both. Launch details arrive as Intent extras, read lazily
 * into the view properties the presenter sees through UserFeedbackMvpView. The presenter is
 * injected and attached in onCreate and detached in onDestroy. Either show method prepares the
 * shared form and points the confirm button at the matching presenter call, and text edits feed
 * back so the presenter can enable or dim that button. The confirmation dialog routes every
 * dismissal to the presenter, which can close the activity through closeFeedbackActivity.
 */
package com.selteza.flick.features.userfeedback

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.features.common.views.GroupIconOrLetterCircleImageView
import com.selteza.flick.datetime.addTextChangedListener
import com.selteza.flick.util.getCurrentVersionCode
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject

class UserFeedbackActivity : BaseActivity(), UserFeedbackMvpView {
    @Inject
    lateinit var presenter: UserFeedbackPresenter

    /**
     * Each extra is read on first access, once the Intent exists. When the activity is launched
     * through createIntent, none of these keys are present, so every one of these properties reads
     * null.
     */
    override val reportedMemberId: String? by lazy { intent.getStringExtra("REPORTED_USER_ID") }
    override val groupId: String? by lazy { intent.getStringExtra("EXTRA_REPORTED_USER_GROUP_ID") }
    override val conversationId: String? by lazy { intent.getStringExtra("EXTRA_CONVERSATION_ID") }
    override val messageId: String? by lazy { intent.getStringExtra("EXTRA_MESSAGE_ID") }
    override val reportedUserName: String? by lazy { intent.getStringExtra("EXTRA_REPORTED_USER_NAME") }
    override val reportedUserAvatarUrl: String? by lazy { intent.getStringExtra("EXTRA_REPORTED_USER_AVATAR") }
    override val matchId: String? by lazy { intent.getStringExtra("MATCH_ID") }
    /**
     * buildIntent always sets "SOURCE"; createIntent (general feedback) does not, which reads as
     * "general".
     */
    override val source: String by lazy { intent.getStringExtra("SOURCE") ?: "general" }

    companion object {
        /**
         * Puts no extras, which makes every report property null and source "general".
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, UserFeedbackActivity::class.java)
        }

        /**
         * The extra keys here must match the ones read in the lazy properties above. If one side
         * is renamed alone, that property silently reads null. The optional ids are put even when
         * null, and those read back as null.
         */
        fun buildIntent(
            context: Context,
            reportedUserId: String,
            reportedUserName: String,
            reportedUserAvatarUrl: String,
            source: String,
            groupId: String? = null,
            conversationId: String? = null,
            messageId: String? = null,
            matchId: String? = null
        ): Intent =
            Intent(context, UserFeedbackActivity::class.java)
                .putExtra("REPORTED_USER_ID", reportedUserId)
                .putExtra("EXTRA_REPORTED_USER_GROUP_ID", groupId)
                .putExtra("EXTRA_CONVERSATION_ID", conversationId)
                .putExtra("EXTRA_REPORTED_USER_NAME", reportedUserName)
                .putExtra("EXTRA_REPORTED_USER_AVATAR", reportedUserAvatarUrl)
                .putExtra("EXTRA_MESSAGE_ID", messageId)
                .putExtra("SOURCE", source)
                .putExtra("MATCH_ID", matchId)
    }

    override fun rootView(): View = findViewById<ConstraintLayout>(R.id.feedBackFormContainer)

    /**
     * Shared setup used by both show methods: a tap on the background goes to onBackClicked, and
     * the cancel text goes to onCancelClicked. Every text edit is passed to the presenter through
     * the project's addTextChangedListener extension.
     */
    private fun bindFeedbackForm() {
        findViewById<ConstraintLayout>(R.id.feedbackFormBackground).setOnClickListener {
            presenter.onBackClicked()
        }

        findViewById<TextView>(R.id.feedbackCancelText).text = getString(R.string.feedback_cancel)

        findViewById<TextView>(R.id.feedbackCancelText).setOnClickListener { presenter.onCancelClicked() }

        val feedbackEditText = findViewById<EditText>(R.id.feedbackEditText)
        feedbackEditText.addTextChangedListener { textEntry -> presenter.onTextChanged(textEntry) }
    }

    override fun getLayoutResId(): Int = R.layout.activity_user_feedback

    override fun closeFeedbackActivity() {
        finish()
    }

    /**
     * Because this is overridden, every close path gets the fade animation, including
     * closeFeedbackActivity and the presenter's back handling. The transition is set after
     * super.finish() so it applies to this exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Hides only the form container; the activity itself keeps running.
     */
    override fun hideFeedbackEntryDialog() {
        findViewById<ConstraintLayout>(R.id.feedBackFormContainer).setGone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before attachView, because presenter is lateinit and reading it earlier throws
        // UninitializedPropertyAccessException.
        activityComponent().inject(this)

        // Portrait is locked on every API level except 26 (O), which keeps the orientation from
        // the manifest or theme.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun setConfirmButtonClickable(canClick: Boolean) {
        findViewById<TextView>(R.id.feedbackConfirmText).isClickable = canClick
        // A disabled button stays in place but is drawn at 30% opacity.
        findViewById<TextView>(R.id.feedbackConfirmText).alpha = if (canClick) 1f else 0.3f
    }

    override fun showConfirmationDialog(@StringRes titleResId: Int, @StringRes contentResId: Int) {
        // A cancel by back press or outside touch and a press on any button both call
        // onCloseClicked, so every way of dismissing the dialog reaches the presenter.
        MaterialDialog.Builder(this)
            .title(titleResId)
            .content(contentResId)
            .positiveText(getString(R.string.ok))
            .positiveColorRes(R.color.flick_blue)
            .cancelListener(DialogInterface.OnCancelListener {
                presenter.onCloseClicked()
            })
            .onAny { _, _ ->
                presenter.onCloseClicked()
            }
            .show()
    }

    override fun showGeneralFeedbackDialog() {
        bindFeedbackForm()
        findViewById<Group>(R.id.feedbackReportedUserGroup).setGone()
        findViewById<EditText>(R.id.feedbackEmailEditText).setVisible()
        findViewById<TextView>(R.id.feedbackHeadingText).text = getString(R.string.feedback_title)
        findViewById<TextView>(R.id.feedbackConfirmText).text = getString(R.string.feedback_send)
        findViewById<EditText>(R.id.feedbackEditText).hint = getString(R.string.feedback_hint)

        // The fields are read when the button is clicked, not at bind time, and passed as raw
        // strings that may be empty. Any checks on them are left to the presenter.
        findViewById<TextView>(R.id.feedbackConfirmText).setOnClickListener {
            val message = findViewById<EditText>(R.id.feedbackEditText).text.toString()
            val email = findViewById<EditText>(R.id.feedbackEmailEditText).text.toString()
            presenter.submitGeneralFeedback(message, email, getCurrentVersionCode())
        }
    }

    override fun showUserReportDialog(userName: String, userAvatarUrl: String) {
        bindFeedbackForm()
        findViewById<Group>(R.id.feedbackReportedUserGroup).setVisible()
        findViewById<EditText>(R.id.feedbackEmailEditText).setGone()
        findViewById<TextView>(R.id.feedbackReportedUserName).text = userName
        findViewById<TextView>(R.id.feedbackHeadingText).text = getString(R.string.feedback_report_user_heading)
        findViewById<TextView>(R.id.feedbackConfirmText).text = getString(R.string.feedback_report_user)
        findViewById<EditText>(R.id.feedbackEditText).hint = getString(R.string.feedback_report_user_hint)

        // Loads the reported user's thumbnail into the custom circle view with this activity as
        // context.
        AvatarLoader.loadThumbnailAvatar(
            findViewById<GroupIconOrLetterCircleImageView>(R.id.feedbackReportedUserAvatar),
            this,
            userAvatarUrl
        )

        // Only the typed text is passed here. The presenter reads the reported user's ids, source
        // and match from this view's properties.
        findViewById<TextView>(R.id.feedbackConfirmText).setOnClickListener {
            val reportContent = findViewById<EditText>(R.id.feedbackEditText).text.toString()
            presenter.reportUser(reportContent)
        }
    }
}
