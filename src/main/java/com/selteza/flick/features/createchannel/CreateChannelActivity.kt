/*
 * Android screen for creating a chat channel in a group or editing an existing one, built as the
 * view half of an MVP pair with CreateChannelPresenter. onCreate reads the group id, optional
 * channel id and three permission flags from the launching intent, then attaches the presenter,
 * which can read them back through the getter overrides. Typing and taps are forwarded to the
 * presenter, which calls the view methods here to switch layouts, highlight a channel type, toggle
 * the submit button, navigate or close. The presenter is attached in onCreate and detached in
 * onDestroy.
 */
package com.selteza.flick.features.createchannel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.chat.ChatActivity
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import com.selteza.flick.datetime.addTextChangedListener
import com.selteza.flick.datetime.enable
import com.selteza.flick.datetime.disable
import com.selteza.flick.datetime.show
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_create_channel.*

class CreateChannelActivity : BaseActivity(), CreateChannelMvpView {

    // Filled by the inject call in onCreate, so it must not be touched before that line runs.
    @Inject lateinit var presenter: CreateChannelPresenter
    // createIntent always puts a non-null group id, so this lateinit is set before the presenter
    // is attached.
    private lateinit var groupId: String
    // Stays null when createIntent was called without a channel id.
    private var channelId: String? = null
    // The three flags fall back to false when the intent carries no extra for them.
    private var hasCreateGeneralChannelPermission = false
    private var hasPostToAnnouncementPermissions = false
    private var hasCreateLiveChannelPermissions = false

    override fun getLayoutResId(): Int = R.layout.activity_create_channel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showHomeButton(HomeButtonType.CLOSE, true)

        // Injection has to come before attachView, the click listener and setupInputListeners,
        // because all of them use presenter.
        activityComponent().inject(this)

        // The extras are read before attachView so that any getter the presenter calls returns the
        // intent's values rather than defaults.
        groupId = intent.getStringExtra(EXTRA_GROUP_ID)
        channelId = intent.getStringExtra(CHANNEL_ID)
        hasCreateGeneralChannelPermission = intent.getBooleanExtra(HAS_CREATE_GENERAL_CHANNEL_PERMISSION, false)
        hasPostToAnnouncementPermissions = intent.getBooleanExtra(HAS_POST_TO_ANNOUNCEMENT_PERMISSION, false)
        hasCreateLiveChannelPermissions = intent.getBooleanExtra(HAS_CREATE_LIVE_TOPIC_PERMISSION, false)

        presenter.attachView(this)
        setupInputListeners()

        // Submit sends the field texts as they are now; the first message may be null if that view
        // or its text is absent.
        createChannelButton.setOnClickListener {
            val name = etChannelName.text.toString()
            val firstMessage = createChannelFirstMessageEditText?.text?.toString()
            presenter.submit(name, firstMessage)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from holding or calling an activity that is being
        // destroyed.
        presenter.detachView()
    }

    override fun rootView(): View = createChannelButton

    /** override methods from CreateChannelMvpView **/

    override fun setChannelDetails(name: String?) {
        etChannelName.setText(name)
    }

    // Edit mode hides the type prompt and all three type rows, leaving the name field and a Save
    // button.
    override fun showEditMode() {
        supportActionBar?.title = getString(R.string.edit_channel_title)
        createChannelButton.text = getString(R.string.save)
        createChannelSelectTopicTypeTextView.setGone()
        generalDiscussionViewGroup.setGone()
        announcementsViewGroup.setGone()
        liveChatViewGroup.setGone()
    }

    override fun showNotSubmittable() {
        createChannelButton.disable()
    }

    override fun showSubmittable() {
        createChannelButton.enable()
    }

    // Each of the three type views checks one option and unchecks the other two, then relabels the
    // name field, button and first-message area for that type.
    override fun showAnnouncementsSelectedView() {
        deselectOption(
                createChannelGeneralDiscussionView,
                createChannelGeneralDiscussionDescriptionTextView,
                createChannelGeneralDiscussionRadioButton)
        selectOption(
                createChannelAnnouncementView,
                createChannelAnnouncementDescriptionTextView,
                createChannelAnnouncementsRadioButton)
        deselectOption(
                createChannelLiveView,
                createChannelLiveDescriptionTextView,
                createChannelLiveRadioButton)
        createChannelFirstMessageViewGroup.setVisible()
        createChannelNameTextView.setText(R.string.announcement_title)
        etChannelName.setHint(R.string.chat_title_hint_announcement)
        createChannelButton.setText(R.string.create_announcement)
        createChannelFirstMessageTextView.setText(R.string.first_message_announcement)
        createChannelFirstMessageDescriptionTextView.setText(R.string.first_message_description_announcement)
        // Clearing the first message drops any text typed while another type was selected.
        createChannelFirstMessageEditText.setText("")
        createChannelFirstMessageEditText.setHint(R.string.first_message_hint_announcement)
    }

    override fun showGeneralDiscussionSelectedView() {
        selectOption(
                createChannelGeneralDiscussionView,
                createChannelGeneralDiscussionDescriptionTextView,
                createChannelGeneralDiscussionRadioButton)
        deselectOption(
                createChannelAnnouncementView,
                createChannelAnnouncementDescriptionTextView,
                createChannelAnnouncementsRadioButton)
        deselectOption(
                createChannelLiveView,
                createChannelLiveDescriptionTextView,
                createChannelLiveRadioButton)
        createChannelFirstMessageViewGroup.setVisible()
        createChannelNameTextView.text = getString(R.string.chat_title)
        etChannelName.setHint(R.string.chat_title_hint_general)
        createChannelButton.setText(R.string.start_chat)
        createChannelFirstMessageTextView.setText(R.string.first_message_general)
        createChannelFirstMessageDescriptionTextView.setText(R.string.first_message_description_general)
        createChannelFirstMessageEditText.setText("")
        createChannelFirstMessageEditText.setHint(R.string.first_message_hint_general)
    }

    override fun showLiveChatSelectedView() {
        deselectOption(
                createChannelGeneralDiscussionView,
                createChannelGeneralDiscussionDescriptionTextView,
                createChannelGeneralDiscussionRadioButton)
        deselectOption(
                createChannelAnnouncementView,
                createChannelAnnouncementDescriptionTextView,
                createChannelAnnouncementsRadioButton)
        // The live option passes a purple gradient in place of selectOption's default blue
        // background.
        selectOption(
                createChannelLiveView,
                createChannelLiveDescriptionTextView,
                createChannelLiveRadioButton,
                R.drawable.rounded_purple_gradient)
        createChannelFirstMessageViewGroup.setVisible()
        createChannelNameTextView.setText(R.string.live_chat_title)
        etChannelName.setHint(R.string.chat_title_hint_live_chat)
        createChannelButton.setText(R.string.create_live_chat_channel_btn)
        createChannelFirstMessageTextView.setText(R.string.first_message_live_chat)
        createChannelFirstMessageDescriptionTextView.setText(R.string.first_message_description_live_chat)
        // Unlike the other two types, live chat pre-fills a default first message instead of
        // clearing it.
        createChannelFirstMessageEditText.setText(getString(R.string.first_message_default_live_chat))
        createChannelFirstMessageEditText.setHint(R.string.first_message_hint_live_chat)
    }

    override fun setLiveChatTitleScreen() {
        supportActionBar?.setTitle(R.string.create_new_live_channel_title)
    }

    // Each row is shown or hidden by its permission flag. The row and its radio button both get
    // the same presenter call, so a tap on either selects the type.
    override fun showCreateChannelMode(hasCreateGeneralChannelPermission: Boolean, hasPostToAnnouncementPermissions: Boolean, hasCreateLiveTopicPermissions: Boolean) {
        generalDiscussionViewGroup.show(hasCreateGeneralChannelPermission)
        announcementsViewGroup.show(hasPostToAnnouncementPermissions)
        liveChatViewGroup.show(hasCreateLiveTopicPermissions)
        createChannelGeneralDiscussionView?.setOnClickListener { presenter.selectGeneralChannel() }
        createChannelAnnouncementView?.setOnClickListener { presenter.selectAnnouncementChannel() }
        createChannelLiveView?.setOnClickListener { presenter.selectLiveChannel() }
        createChannelGeneralDiscussionRadioButton?.setOnClickListener { presenter.selectGeneralChannel() }
        createChannelAnnouncementsRadioButton?.setOnClickListener { presenter.selectAnnouncementChannel() }
        createChannelLiveRadioButton?.setOnClickListener { presenter.selectLiveChannel() }
    }

    override fun closeScreen() {
        finish()
    }

    // These getters return the flags and ids copied from the intent in onCreate.
    override fun userHasPostToAnnouncementPermissions(): Boolean = hasPostToAnnouncementPermissions

    override fun navigateToChannel(channel: Channel) {
        // EVENT_LOCATION is passed so ChatActivity receives this screen's location label along
        // with the channel.
        startActivity(ChatActivity.createIntent(this, channel, EVENT_LOCATION))
    }

    override fun getGroupId() = groupId

    override fun getChannelId() = channelId

    override fun userHasCreateGeneralChannelPermissions() = hasCreateGeneralChannelPermission

    override fun userHasCreateLiveChannelPermissions() = hasCreateLiveChannelPermissions

    /** local methods **/

    private fun selectOption(backgroundView: View, description: TextView, radioButton: RadioButton, backgroundResource: Int = R.drawable.rounded_background_blue) {
        backgroundView.background = getDrawableCompat(backgroundResource)
        description.setTextColor(getColorCompat(R.color.white))
        radioButton.isChecked = true
    }

    // Restores the grey border and normal text colour. Unchecking here is what leaves only the
    // chosen radio button checked, since each show method unchecks the other two explicitly.
    private fun deselectOption(backgroundView: View, description: TextView, radioButton: RadioButton) {
        backgroundView.background = getDrawableCompat(R.drawable.rounded_border_grey_three)
        description.setTextColor(getColorCompat(R.color.flick_text_one))
        radioButton.isChecked = false
    }

    private fun setupInputListeners() {
        // LengthFilter caps the name at 80 characters; typed or pasted text beyond that is cut
        // off.
        etChannelName.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(80))
        // Each change to either field is sent to the presenter, which holds the current name and
        // first message.
        etChannelName.addTextChangedListener { channelName -> presenter.setChannelName(channelName) }
        createChannelFirstMessageEditText.addTextChangedListener { firstMessage -> presenter.setFirstMessage(firstMessage) }
    }

    companion object {

        /**
         * Public so other code can refer to the same location label.
         */
        const val EVENT_LOCATION = "create_channel"
        private const val HAS_CREATE_GENERAL_CHANNEL_PERMISSION = "HAS_CREATE_GENERAL_CHANNEL_PERMISSION"
        private const val HAS_CREATE_LIVE_TOPIC_PERMISSION = "HAS_CREATE_LIVE_TOPIC_PERMISSION"
        private const val HAS_POST_TO_ANNOUNCEMENT_PERMISSION = "HAS_POST_TO_ANNOUNCEMENT_PERMISSION"
        /**
         * The keys are private, so createIntent is the only way to build an intent these extras
         * are read from.
         */
        private const val EXTRA_GROUP_ID = "GROUP_ID"
        private const val CHANNEL_ID = "CHANNEL_ID"

        /**
         * Only the group id is required. Leaving channelId null and every permission false builds
         * an intent with no channel id whose flags all read as false.
         */
        fun createIntent(
                context: Context,
                groupId: String,
                channelId: String? = null,
                hasCreateGeneralChannelPermission: Boolean = false,
                hasPostToAnnouncementPermissions: Boolean = false,
                hasCreateLiveChannelPermissions: Boolean = false) =
                Intent(context, CreateChannelActivity::class.java).apply {
                    // FLAG_ACTIVITY_NO_HISTORY drops this activity from the back stack once the
                    // user leaves it, so backing out of ChatActivity opened by navigateToChannel
                    // does not return to this form.
                    flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    putExtra(EXTRA_GROUP_ID, groupId)
                    putExtra(CHANNEL_ID, channelId)
                    putExtra(HAS_CREATE_GENERAL_CHANNEL_PERMISSION, hasCreateGeneralChannelPermission)
                    putExtra(HAS_POST_TO_ANNOUNCEMENT_PERMISSION, hasPostToAnnouncementPermissions)
                    putExtra(HAS_CREATE_LIVE_TOPIC_PERMISSION, hasCreateLiveChannelPermissions)
                }
    }
}
