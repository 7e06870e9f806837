/*
 * Receives a share from another app, shows its text and any attached image, and lets the user
 * choose a group and channel from dialogs before sending. The activity only stores the name lists
 * and shows the choices. ShareContentPresenter owns selection, sending and the outcome, and calls
 * back through ShareContentMvpView. Injection must happen before attachView, and the presenter is
 * detached in onDestroy.
 */
package com.selteza.flick.features.share

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.GroupMetadata
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.datetime.show
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.common.ForceUpdateDialog
import com.selteza.flick.util.FileUtils
import javax.inject.Inject

/**
 * The app's share target: posts text or an image shared from another app into a chosen group
 * channel.
 */
class ShareContentActivity : BaseActivity(), ShareContentMvpView {

    companion object {
        /**
         * These two constants are passed to the presenter as a tag for what was shared, not read
         * here as intent extras.
         */
        const val EXTRA_SHARED_TEXT = "EXTRA_SHARED_TEXT"
        const val EXTRA_SHARE_URI = "EXTRA_SHARE_URI"
    }

    @Inject
    lateinit var presenter: ShareContentPresenter

    @Inject
    lateinit var forceUpdateDialog: ForceUpdateDialog

    private var groupNames: List<String> = emptyList()
    private var channelNames: List<String> = emptyList()

    /**
     * Read once, on first use, from the share intent's stream extra; it is null when only text was
     * shared.
     */
    private val sharedUri: Uri? by lazy { intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) }
    /**
     * A stream uri makes this an image share, even if text came along too.
     */
    private val sharedType by lazy { if (sharedUri != null) EXTRA_SHARE_URI else EXTRA_SHARED_TEXT }

    override fun getLayoutResId(): Int = R.layout.activity_share_content

    override fun rootView(): View = findViewById(R.id.shareContentView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        showHomeButton(HomeButtonType.CLOSE, true)
        forceUpdateDialog.checkForUpdate(this)

        val messageEditText = findViewById<EditText>(R.id.shareMessageEditText)
        // If the text extra is missing, the field stays empty.
        messageEditText.setText(intent.getStringExtra(Intent.EXTRA_TEXT))
        findViewById<ImageView>(R.id.shareImageView).apply {
            show(sharedUri != null)
            setImageURI(sharedUri)
        }
        findViewById<TextView>(R.id.shareGroupTextView).setOnClickListener {
            // Until setGroupOptions runs, the list is empty and the dialog shows no items. The
            // presenter gets the tapped name, not its position.
            showOptions(groupNames) { presenter.selectGroup(it) }
        }
        findViewById<TextView>(R.id.shareChannelTextView).setOnClickListener {
            showOptions(channelNames) { presenter.selectChannel(it) }
        }
        findViewById<Button>(R.id.shareSendButton).setOnClickListener {
            // The uri is turned into a file only when Send is tapped. Text shares pass a null
            // file.
            val file = sharedUri?.let { FileUtils.getFileFromUri(it, contentResolver) }
            presenter.sendMessage(messageEditText.text.toString(), file, sharedType)
        }
        // The presenter is attached last, so any view call it makes on attach finds the views and
        // listeners in place.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        forceUpdateDialog.dismissDialog()
        presenter.detachView()
    }

    private fun showOptions(names: List<String>, onChosen: (String) -> Unit) {
        MaterialDialog.Builder(this)
            .items(names)
            .itemsCallback { _, _, _, text -> onChosen(text.toString()) }
            .show()
    }

    /**
     * Every error dialog comes through here: tapping OK ends the activity, so the share is
     * abandoned.
     */
    private fun showMessageDialog(contentRes: Int) {
        MaterialDialog.Builder(this)
            .content(contentRes)
            .positiveText(android.R.string.ok)
            .onPositive { _, _ -> finish() }
            .show()
    }

    override fun showErrorDialog() = showMessageDialog(R.string.general_error)

    override fun showEmptyGroupsErrorDialog() = showMessageDialog(R.string.share_no_groups_error)

    override fun showNotAllowToPostDialog() = showMessageDialog(R.string.chat_not_allowed_to_post)

    override fun setGroupOptions(groups: List<GroupMetadata>) {
        groupNames = groups.map { it.name }
    }

    override fun displaySelectedGroup(groupName: String) {
        findViewById<TextView>(R.id.shareGroupTextView).text = groupName
    }

    override fun setChannelOptions(channels: List<Channel>) {
        // Unnamed channels are dropped, so this list can be shorter than the presenter's channel
        // list, and only the names identify a choice.
        channelNames = channels.mapNotNull { it.name }
    }

    override fun displaySelectedChannel(channelName: String) {
        findViewById<TextView>(R.id.shareChannelTextView).text = channelName
    }

    override fun toggleBlockingSpinner(show: Boolean) {
        showBlockingSpinner(show)
    }

    override fun showMemberMutedToast(muteEndTime: String) {
        Toast.makeText(this, getString(R.string.muted_user_blocked_composer_text, muteEndTime), Toast.LENGTH_SHORT).show()
    }

    override fun finishActivity() {
        finish()
    }
}
