/*
 * Shows a compact profile card for one member or user and turns the card's buttons and dialogs
 * into calls on MiniProfilePresenter. The presenter reads the launch arguments back through the
 * get* overrides, which decode the extras written by createIntent. It then calls back into the
 * display*, show* and navigate* methods. Every confirmation dialog runs its presenter action only
 * on the matching button, and showMemberActionToast closes the card after a successful action. The
 * presenter is attached in onCreate and detached in onDestroy, so view callbacks arrive only
 * between those two points.
 */
package com.selteza.flick.features.miniprofile

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.datetime.show
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.User
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.chat.ChatActivity
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.features.common.views.GroupIconOrLetterCircleImageView
import com.selteza.flick.features.userfeedback.UserFeedbackActivity
import com.selteza.flick.features.userpermissions.UserPermissionsActivity
import javax.inject.Inject

class MiniProfileActivity : BaseActivity(), MiniProfileMvpView {

    /**
     * The !! throws a NullPointerException if the extra is missing. createIntent always writes it
     * from a non-null userId.
     */
    override fun getMemberId(): String = intent.getStringExtra(PARAMETER_MEMBER_ID)!!
    override fun getGroupId(): String? = intent.getStringExtra(PARAMETER_GROUP_ID)
    override fun getGroupName(): String? = intent.getStringExtra(PARAMETER_GROUP_NAME)
    override fun getConversationId(): String? = intent.getStringExtra(PARAMETER_CONVERSATION_ID)
    override fun getMessageId(): String? = intent.getStringExtra(PARAMETER_MESSAGE_ID)
    /**
     * The source travels as its ordinal. A missing extra falls back to 0, the first constant.
     * Reordering the MiniProfileSource constants changes which value a stored intent decodes to.
     */
    override fun getSource(): MiniProfileSource = MiniProfileSource.values()[intent.getIntExtra(PARAMETER_SOURCE, 0)]
    /**
     * Read on first use, which is in reportUserIntent. Its only use is being forwarded to
     * UserFeedbackActivity.
     */
    private val matchId: String? by lazy { intent.getStringExtra(PARAMETER_MATCH_ID) }

    @Inject
    lateinit var presenter: MiniProfilePresenter

    override fun getLayoutResId() = R.layout.activity_mini_profile

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before any use of the lateinit presenter. Touching it earlier throws
        // UninitializedPropertyAccessException.
        activityComponent().inject(this)

        // The portrait lock is skipped on API 26 only.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Attached only after injection, so presenter callbacks into this view find an injected
        // activity.
        presenter.attachView(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super has started closing the activity, replacing the default exit animation
        // with a fade. Every exit that goes through this method fades, including the close button,
        // the background tap and the post-action toast.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate so the presenter stops calling back into a destroyed
        // activity.
        presenter.detachView()
    }

    override fun reportUserIntent(memberId: String, memberName: String, memberAvatarUrl: String,
                                  source: String, groupId: String?, conversationId: String?, messageId: String?) {
        val options = ActivityOptions.makeSceneTransitionAnimation(this)
        // All report arguments are passed through unchanged, plus the matchId from this activity's
        // own intent. The scene-transition bundle animates the switch to the feedback screen.
        startActivity(UserFeedbackActivity.buildIntent(this, memberId, memberName, memberAvatarUrl,
                source, groupId, conversationId, messageId, matchId),
                options.toBundle())
    }

    override fun showConfirmBlockUserDialog(memberName: String) {
        val confirmBlockUserDialog = MaterialDialog.Builder(this)
        // The member name fills the format placeholders of both the title and the body.
        confirmBlockUserDialog.title(String.format(resources.getString(R.string.block_title_dialog),
                memberName))
        confirmBlockUserDialog.content(String.format(resources.getString(R.string.block_description_dialog),
                memberName))
        confirmBlockUserDialog.positiveText(R.string.block_dialog_ok)
        confirmBlockUserDialog.negativeText(R.string.cancel)
        // The presenter is called only on the positive button. Cancel registers no callback.
        confirmBlockUserDialog.onPositive { dialog, which -> presenter.blockMember() }
        confirmBlockUserDialog.show()
    }

    override fun showConfirmFlagAsTrollDialog(memberName: String) {
        val confirmBlockUserDialog = MaterialDialog.Builder(this)
        confirmBlockUserDialog.title(String.format(resources.getString(R.string.flag_as_troll_title_dialog),
                memberName))
        // Formatted with no arguments, so only the title carries the member name.
        confirmBlockUserDialog.content(String.format(resources.getString(R.string.flag_as_troll_dialog_content)))
        confirmBlockUserDialog.positiveText(R.string.limit)
        confirmBlockUserDialog.negativeText(R.string.cancel)
        confirmBlockUserDialog.onPositive { dialog, which -> presenter.flagMember() }
        confirmBlockUserDialog.show()
    }

    override fun showConfirmMuteUserDialog(memberName: String) {
        val confirmMuteUserDialog = MaterialDialog.Builder(this)
        confirmMuteUserDialog.title(String.format(resources.getString(R.string.mute_user_title_dialog),
                memberName))
        confirmMuteUserDialog.content(String.format(resources.getString(R.string.mute_user_dialog_content)))
        confirmMuteUserDialog.neutralText(R.string.cancel)
        // Three buttons: neutral cancels, and positive and negative choose between the two mute
        // lengths.
        confirmMuteUserDialog.positiveText(R.string.sixty_minutes)
        confirmMuteUserDialog.negativeText(R.string.five_minutes)
        // SIXTY_MINUTES is 60 × 60 × 1000 = 3600000, so the presenter receives the duration in
        // milliseconds.
        confirmMuteUserDialog.onPositive { dialog, which -> presenter.muteMember(SIXTY_MINUTES) }
        // FIVE_MINUTES is 5 × 60 × 1000 = 300000. The neutral button has no callback, so it calls
        // nothing on the presenter.
        confirmMuteUserDialog.onNegative { dialog, which -> presenter.muteMember(FIVE_MINUTES) }

        confirmMuteUserDialog.show()
    }

    override fun showConfirmRemoveUserDialog(memberName: String, groupName: String) {
        val confirmRemoveUserDialog = MaterialDialog.Builder(this)
        // Both placeholders are filled in the same order, member name then group name, in the
        // title and the body.
        confirmRemoveUserDialog.title(String.format(resources.getString(R.string.remove_title_dialog),
                memberName,
                groupName))
        confirmRemoveUserDialog.content(String.format(resources.getString(R.string.remove_description_dialog),
                memberName,
                groupName))
        confirmRemoveUserDialog.positiveText(R.string.remove_dialog_ok)
        confirmRemoveUserDialog.negativeText(R.string.cancel)
        confirmRemoveUserDialog.onPositive { dialog, which -> presenter.removeMember() }
        confirmRemoveUserDialog.show()
    }

    override fun showConfirmShadowMuteUserDialog() {
        val confirmShadowMuteUserDialog = MaterialDialog.Builder(this)
        // No title and no name, unlike the other confirmation dialogs.
        confirmShadowMuteUserDialog.content(R.string.shadow_mute_user_content_dialog)
        confirmShadowMuteUserDialog.positiveText(R.string.shadow_mute)
        confirmShadowMuteUserDialog.negativeText(R.string.cancel)
        confirmShadowMuteUserDialog.onPositive { dialog, which -> presenter.shadowMuteMember() }
        confirmShadowMuteUserDialog.show()
    }

    override fun displayMember(member: Member, avatarRingBackgroundRes: Int, canSendMessage: Boolean, isOwnUser: Boolean) {
        findViewById<ImageView>(ViewIds.miniProfileOptionsImageView).show(!isOwnUser)
        findViewById<TextView>(ViewIds.miniProfileTitleTextView).text = member.name
        // The bio container is shown only when the bio is non-null and non-empty. The text below
        // is set either way.
        findViewById<ScrollView>(ViewIds.miniProfileContentScrollView).show(member.bio.isNotNullOrEmpty())
        findViewById<TextView>(ViewIds.miniProfileContentTextView).text = member.bio
        AvatarLoader.setAvatar(findViewById<GroupIconOrLetterCircleImageView>(ViewIds.miniProfileAvatarImageView), this, member.avatarURL)
        // Only the member path sets the avatar ring. displayUser leaves the background as it is.
        findViewById<View>(ViewIds.miniProfileAvatarBackgroundView).setBackgroundResource(avatarRingBackgroundRes)
        // setOnClickListener replaces any earlier listener, so calling this method again does not
        // stack handlers.
        findViewById<ImageView>(ViewIds.miniProfileCloseImageView).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(ViewIds.miniProfileOptionsImageView).setOnClickListener { presenter.showOptionsDialog() }
        findViewById<Button>(ViewIds.miniProfileMainButton).show(canSendMessage)
        // The listener is set even when the button is hidden because the member cannot be
        // messaged.
        findViewById<Button>(ViewIds.miniProfileMainButton).setOnClickListener { presenter.startDirectChat() }
        // Tapping the area above the card closes it the same way as the close button.
        findViewById<View>(ViewIds.topBackgroundView).setOnClickListener { onBackPressed() }
    }

    /**
     * Same binding as displayMember, but without the avatar ring background.
     */
    override fun displayUser(user: User, canSendMessage: Boolean, isOwnUser: Boolean) {
        findViewById<ImageView>(ViewIds.miniProfileOptionsImageView).show(!isOwnUser)
        findViewById<TextView>(ViewIds.miniProfileTitleTextView).text = user.name
        findViewById<ScrollView>(ViewIds.miniProfileContentScrollView).show(user.bio.isNotNullOrEmpty())
        findViewById<TextView>(ViewIds.miniProfileContentTextView).text = user.bio
        AvatarLoader.setAvatar(findViewById<GroupIconOrLetterCircleImageView>(ViewIds.miniProfileAvatarImageView), this, user.avatarURL)
        findViewById<ImageView>(ViewIds.miniProfileCloseImageView).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(ViewIds.miniProfileOptionsImageView).setOnClickListener { presenter.showOptionsDialog() }
        findViewById<Button>(ViewIds.miniProfileMainButton).show(canSendMessage)
        findViewById<Button>(ViewIds.miniProfileMainButton).setOnClickListener { presenter.startDirectChat() }
        findViewById<View>(ViewIds.topBackgroundView).setOnClickListener { onBackPressed() }
    }

    override fun displayMemberRole(stringRes: Int, textColorRes: Int, avatarCrownRes: Int?) {
        findViewById<TextView>(ViewIds.miniProfileSubtitleTextView).text = getString(stringRes)
        findViewById<TextView>(ViewIds.miniProfileSubtitleTextView).setTextColor(ContextCompat.getColor(this, textColorRes))
        // A null crown resource hides the crown image. A non-null one shows it and loads that
        // drawable.
        findViewById<ImageView>(ViewIds.miniProfileAvatarCrown).show(avatarCrownRes != null)
        if (avatarCrownRes != null) findViewById<ImageView>(ViewIds.miniProfileAvatarCrown).setImageResource(avatarCrownRes)
    }

    override fun showMemberActionToast(messageRes: Int) {
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show()
        // Closes the card through onBackPressed, so a completed action also leaves with the fade
        // animation.
        onBackPressed()
    }

    override fun showOptionsDialog(memberName: String, userActionOptions: List<Int>) {
        val optionsDialog = MaterialDialog.Builder(this)
        optionsDialog.title(memberName)

        // The dialog lists resolved strings, not resource ids, so the selection has to be mapped
        // back.
        optionsDialog.items(userActionOptions.map { getString(it) })
        optionsDialog.itemsCallback { dialog, view, i, charSequence ->
            presenter.onMenuOptionSelected(userActionOptions.firstOrNull {
                getString(it) == charSequence.toString()
            })
        }

        // The only button is labelled cancel and has no callback, so only a list item reaches the
        // presenter.
        optionsDialog.positiveText(R.string.cancel)
        optionsDialog.show()
    }

    override fun showUserOptionsDialog(userName: String, userActionOptions: List<Int>) {
        val optionsDialog = MaterialDialog.Builder(this)
        optionsDialog.title(userName)

        optionsDialog.items(userActionOptions.map { getString(it) })
        // Maps the clicked text back to its resource id in the same way as showOptionsDialog. The
        // first id whose string matches is sent, or null if none match.
        optionsDialog.itemsCallback { dialog, view, i, charSequence ->
            presenter.onMenuOptionSelected(userActionOptions.firstOrNull {
                getString(it) == charSequence.toString()
            })
        }

        optionsDialog.positiveText(R.string.cancel)
        optionsDialog.show()
    }

    /**
     * Looked up on every call rather than cached.
     */
    override fun rootView() = findViewById<ConstraintLayout>(ViewIds.miniProfileContainer)

    override fun exitOnError() {
        // Uses finish directly, so unlike onBackPressed this exit has no fade override.
        finish()
    }

    override fun navigateToConversation(conversation: Conversation) {
        startActivity(ChatActivity.createIntent(this, conversation, "member"))
        // Finishing here keeps the card from staying in the back stack under the chat.
        finish()
    }

    override fun navigateToUserPermissionsScreen(memberId: String) {
        // Nothing is started when the group id is null.
        groupId?.let { startActivity(UserPermissionsActivity.createIntent(this, it, memberId)) }
    }

    companion object {
        /**
         * Milliseconds: 5 × 60 × 1000.
         */
        private const val FIVE_MINUTES: Int = 300000
        private const val SIXTY_MINUTES: Int = 3600000

        private const val PARAMETER_MEMBER_ID: String = "MEMBER_ID"
        private const val PARAMETER_GROUP_ID: String = "GROUP_ID"
        private const val PARAMETER_GROUP_NAME: String = "GROUP_NAME"
        private const val PARAMETER_CONVERSATION_ID: String = "CONVERSATION_ID"
        private const val PARAMETER_MESSAGE_ID: String = "MESSAGE_ID"
        private const val PARAMETER_SOURCE: String = "SOURCE"
        private const val PARAMETER_MATCH_ID: String = "MATCH_ID"

        /**
         * Nullable arguments are stored as null extras, which the getters read back as null. The
         * source is written as its ordinal for getSource to decode.
         */
        fun createIntent(context: Context,
                         userId: String,
                         groupId: String?,
                         groupName: String?,
                         source: MiniProfileSource,
                         conversationId: String? = null,
                         messageId: String? = null,
                         matchId: String? = null): Intent {
            val intent = Intent(context, MiniProfileActivity::class.java)
            intent.putExtra(PARAMETER_GROUP_ID, groupId)
            intent.putExtra(PARAMETER_GROUP_NAME, groupName)
            intent.putExtra(PARAMETER_MEMBER_ID, userId)
            intent.putExtra(PARAMETER_CONVERSATION_ID, conversationId)
            intent.putExtra(PARAMETER_MESSAGE_ID, messageId)
            intent.putExtra(PARAMETER_SOURCE, source.ordinal)
            intent.putExtra(PARAMETER_MATCH_ID, matchId)
            return intent
        }
    }
}
