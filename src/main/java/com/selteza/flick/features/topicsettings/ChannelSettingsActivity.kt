/*
 * Shows the settings screen for one channel within a group and lets the user edit it, delete it or
 * change its notifications. The group and channel ids come from the launching intent and are
 * handed to the injected presenter through groupId() and channelId(). The presenter is attached in
 * onStart and detached in onStop, and while attached it fills the screen through the view methods.
 * Taps on the edit and delete rows, the notification switch and the dialog's positive button go
 * back to the presenter. Injection in onCreate must come before onStart, or attachView reaches an
 * uninitialized presenter.
 */
package com.selteza.flick.features.topicsettings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.common.views.GroupIconOrLetterCircleImageView
import com.selteza.flick.features.createchannel.CreateChannelActivity
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.util.zeroIfFlagged
import javax.inject.Inject

class ChannelSettingsActivity : BaseActivity(), ChannelSettingsMvpView {

    /**
     * Set by activityComponent().inject in onCreate; any access before that throws, because the
     * property is lateinit.
     */
    @Inject
    lateinit var presenter: ChannelSettingsPresenter

    /* Private methods */

    private val groupIdDelegate: String? by lazy { intent.getStringExtra(GROUP_ID_INTENT_DATA_KEY) }

    /**
     * Lazy delegation defers reading the intent until first use, after launch. Either id may be
     * null if its extra is absent, and createIntent can store a null channel id.
     */
    private val channelIdDelegate: String? by lazy { intent.getStringExtra(CHANNEL_ID_INTENT_DATA_KEY) }

    private fun getChannelId(): String? = channelIdDelegate

    private fun getGroupId(): String? = groupIdDelegate

    /* MVP methods */

    override fun rootView(): View = findViewById<ConstraintLayout>(ViewIds.topicSettingsView)

    override fun channelId(): String? = getChannelId()

    /**
     * The icon or letter is taken from the group, while the name shown is the separate channelName
     * argument.
     */
    override fun displayTopicDetails(group: Group, channelName: String) {
        findViewById<GroupIconOrLetterCircleImageView>(ViewIds.channelSettingsGroupIconImageView).setGroupIconOrLetter(group)
        findViewById<TextView>(ViewIds.channelSettingsTopicNameTextView).text = channelName
    }

    override fun groupId(): String? = getGroupId()

    override fun navigateToEditChannelScreen(groupId: String, channelId: String) {
        startActivity(CreateChannelActivity.createIntent(this, groupId, channelId))
    }

    override fun navigateToHomeScreen() {
        startActivity(UserHomeActivity.createIntent(this))
    }

    override fun setManageNotificationsToggle(manageNotificationsToggleEnabled: Boolean) {
        findViewById<Switch>(ViewIds.channelSettingsManageNotificationsToggle).run {
            setOnCheckedChangeListener(null)
            isChecked = manageNotificationsToggleEnabled
        }
        // The checked state is set above with no listener installed, so a state coming from the
        // server is not sent back through updateNotifications. Each call replaces the listener.
        findViewById<Switch>(ViewIds.channelSettingsManageNotificationsToggle).setOnCheckedChangeListener { v, shouldTurnOn ->
            presenter.updateNotifications(shouldTurnOn)
        }
    }

    /**
     * Each row group's visibility is computed by zeroIfFlagged from its own permission flag, so
     * edit and delete are shown or hidden independently.
     */
    override fun showChannelSettings(canDeleteChannel: Boolean, canEditChannel: Boolean) {
        findViewById<androidx.constraintlayout.widget.Group>(ViewIds.channelSettingsEditTopicNameViewGroup).run {
            visibility = zeroIfFlagged(canEditChannel)
        }

        findViewById<androidx.constraintlayout.widget.Group>(ViewIds.channelSettingsDeleteTopicViewGroup).run {
            visibility = zeroIfFlagged(canDeleteChannel)
        }
    }

    /**
     * The channel name fills the title resource through String.format. Only the positive button
     * calls deleteChannel, and cancel does nothing beyond the dialog's own handling.
     */
    override fun showConfirmDeleteChannelDialog(channelName: String) {
        MaterialDialog.Builder(this).run {
            title(
                String.format(
                    resources.getString(R.string.delete_channel_title_dialog),
                    channelName
                )
            )
            content(R.string.delete_channel_description_dialog)
            positiveText(R.string.delete)
            negativeText(R.string.cancel)
            onPositive { dialog, which ->
                presenter.deleteChannel()
            }
            show()
        }
    }

    /* Activity lifecycle methods */

    override fun getLayoutResId(): Int = R.layout.activity_channel_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showHomeButton(HomeButtonType.BACK, true)
        activityComponent().inject(this)
        findViewById<View>(ViewIds.channelSettingsEditTopicNameRow).setOnClickListener { presenter.editChannel() }
        findViewById<View>(ViewIds.channelSettingsDeleteTopicRow).setOnClickListener { presenter.confirmDeleteChannel() }
    }

    override fun onStart() {
        super.onStart()
        // Attaching here and detaching in onStop limits presenter callbacks to the span in which
        // the activity is started.
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    companion object {
        private const val GROUP_ID_INTENT_DATA_KEY = "GROUP_ID"
        private const val CHANNEL_ID_INTENT_DATA_KEY = "CHANNEL_ID"

        fun createIntent(context: Context, groupId: String, channelId: String?) =
            Intent(context, ChannelSettingsActivity::class.java).apply {
                // With FLAG_ACTIVITY_NO_HISTORY the activity is not kept on the back stack once
                // the user leaves it, so going back from the edit screen does not return here.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                putExtra(GROUP_ID_INTENT_DATA_KEY, groupId)
                putExtra(CHANNEL_ID_INTENT_DATA_KEY, channelId)
            }
    }
}
