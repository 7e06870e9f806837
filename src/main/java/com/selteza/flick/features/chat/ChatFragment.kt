/*
 * Ties the chat screen to the fragment lifecycle. onCreate builds a chat-specific component with a
 * ChatModule for the current conversation and injects from it; onViewCreated builds the message
 * and cheermote adapters and wires the buttons; onStart attaches this view and the message adapter
 * to the presenter, and onStop detaches them. Menu visibility lives in two boolean arrays:
 * defaultMenu for the normal toolbar, and selectionMenu, which is non-null only while a selection
 * is shown. Every change to either array invalidates the options menu, so onPrepareOptionsMenu
 * reads them again. The conversation, source and launch action are read from the arguments bundle
 * each time they are needed.
 */
package com.selteza.flick.features.chat

import android.app.Activity
import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Cheermote
import com.selteza.flick.data.model.entities.GroupContext
import com.selteza.flick.data.model.entities.MatchEvent
import com.selteza.flick.data.model.entities.chat.Action
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.DirectChat
import com.selteza.flick.data.model.entities.chat.GlobalChannel
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.selteza.flick.data.model.entities.chat.ItemClickListener
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.OnActivityLaunchAction
import com.selteza.flick.data.model.entities.chat.ReactionType
import com.selteza.flick.datetime.fromHtml
import com.selteza.flick.di.factory.ChatModule
import com.selteza.flick.di.factory.FragmentModule
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.buypixels.BuyPixelsActivity
import com.selteza.flick.features.chat.injection.ChatPresenter
import com.selteza.flick.features.chat.views.AttachmentSelectorView
import com.selteza.flick.features.chat.views.MessagePreviewView
import com.selteza.flick.features.chat.views.PinnedMessageView
import com.selteza.flick.features.chat.views.ReactionsChoiceView
import com.selteza.flick.features.common.OnLoadMoreListener
import com.selteza.flick.features.flickpicks.FlickPicksActivity
import com.selteza.flick.features.gameinfo.GameInfoActivity
import com.selteza.flick.features.media.ImageViewerActivity
import com.selteza.flick.features.miniprofile.MiniProfileActivity
import com.selteza.flick.features.miniprofile.MiniProfileSource
import com.selteza.flick.features.picksscore.FlickPicksScoreActivity
import com.selteza.flick.features.player.VideoPlayerActivity
import com.selteza.flick.features.topicsettings.ChannelSettingsActivity
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.injection.component.ChatFragmentComponent
import com.selteza.flick.util.FileUriHelper
import com.selteza.flick.util.FileUtils
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import org.parceler.Parcels
import java.io.File
import javax.inject.Inject

/**
 * The chat screen inside ChatActivity: messages, composer, attachment tabs, cheermotes,
 * reactions, selection menu, pinned message, banners and paging. It draws what the chat
 * presenters ask for and hands every user action to ChatPresenter.
 */
class ChatFragment : BaseFragment(), ChatMvpView, ItemClickListener<Action, View>, OnLoadMoreListener {

    companion object {
        /**
         * Request codes for startActivityForResult, matched again in onActivityResult; they only
         * need to differ from one another.
         */
        private const val REQUEST_CAMERA = 1
        private const val REQUEST_GALLERY = 2
        private const val REQUEST_FILE = 3

        /** The arguments keep the activity's extras as they came: Parceler-wrapped. */
        fun newInstance(conversation: Parcelable?, source: String?, launchAction: Parcelable?) = ChatFragment().apply {
            arguments = Bundle().apply {
                putParcelable("conversation", conversation)
                putString("source", source)
                putParcelable("launch_action", launchAction)
            }
        }
    }

    @Inject
    lateinit var presenter: ChatPresenter

    /**
     * Set in onCreate and used again in onViewCreated to inject the attachment bar, so it must not
     * be read before onCreate.
     */
    lateinit var chatFragmentComponent: ChatFragmentComponent

    private lateinit var adapter: ChatMessageAdapter
    private lateinit var cheermoteAdapter: CheermoteAdapter
    /**
     * Holds the file the camera writes to between takeCameraImage and onActivityResult. It is not
     * saved in the instance state, so a rebuilt fragment finds it null.
     */
    private var cameraFile: File? = null
    /**
     * Visibility of the four default menu items, in the order stop live, stats, picks, settings.
     * All are false until setChatDefaultMenu runs, so those items start hidden.
     */
    private var defaultMenu = BooleanArray(4)
    /**
     * Visibility of the five selection items, in the order pin, delete, copy, download, reply;
     * null means no selection and brings back the default items.
     */
    private var selectionMenu: BooleanArray? = null
    /**
     * Kept so that unregisterNetworkCallback can pass back the same object that was registered.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    override fun getLayoutId() = R.layout.fragment_chat

    /**
     * Snackbars from showGeneralError and snackbar() anchor to this layout, so it must exist
     * whenever an error or notice is shown.
     */
    override fun getContentView(): View = requireView().findViewById(ViewIds.chatFragmentLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the options menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true)
        // Injection comes from a chat-specific component built with a ChatModule for this
        // conversation, not from the FragmentComponent that BaseFragment.onCreate has just set up.
        chatFragmentComponent = getOrCreateConfigPersistentComponent(savedInstanceState)
            .chatFragmentComponent(FragmentModule(this), ChatModule(conversation))
        chatFragmentComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ChatMessageAdapter(this)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.chatFragmentRecyclerView)
        // stackFromEnd fills the list from the bottom, so a short conversation sits against the
        // composer instead of at the top.
        recyclerView.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        recyclerView.adapter = adapter
        // The fragment itself is passed as the OnLoadMoreListener, so paging reaches the presenter
        // through onLoadMore; the last lambda hides the unread widget.
        adapter.attachLoadMore(recyclerView, this, {}, { hideUnreadWidget() })

        val attachmentBar = view.findViewById<AttachmentSelectorView>(ViewIds.chatFragmentAttachmentBar)
        // The attachment bar is a custom view that takes its dependencies from the chat component,
        // so it can only be injected after onCreate has set chatFragmentComponent.
        chatFragmentComponent.inject(attachmentBar)

        // The adapter gets two callbacks, routed to requestCheermote and sendCheermote on the
        // presenter.
        cheermoteAdapter = CheermoteAdapter({ presenter.requestCheermote(it) }, { presenter.sendCheermote(it) })
        view.findViewById<RecyclerView>(ViewIds.cheermotesRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = cheermoteAdapter
        }
        view.findViewById<View>(ViewIds.cheermoteComposerGetMoreButton).setOnClickListener { presenter.clearDraft() }
        view.findViewById<View>(ViewIds.chatFragmentMessageComposerSendButton).setOnClickListener {
            // Sends the composer text as typed; the field is not cleared here, that is left to
            // clearEditText.
            presenter.sendText(composerText().text.toString())
        }
        view.findViewById<View>(ViewIds.chatToolbarGameBannerView).setOnClickListener { presenter.setToolbarTitle("banner") }
        view.findViewById<View>(ViewIds.chatToolbarGameBannerLabel).setOnClickListener { presenter.setToolbarTitle("recent_event") }
    }

    override fun onStart() {
        super.onStart()
        // Attaching here rather than in onViewCreated links the presenter to the view only while
        // the fragment is started; the adapter is attached in the same call, and resetToolbar runs
        // only after attachment.
        presenter.attachViews(this, adapter)
        presenter.resetToolbar()
    }

    override fun onStop() {
        presenter.detachViews()
        super.onStop()
    }

    /**
     * Guards callbacks that can arrive after the fragment is detached or its view is gone.
     */
    fun isViewAttached(): Boolean = isAdded && view != null

    /**
     * Throws through requireView when there is no view; only the unread widget methods check
     * isViewAttached before they use it.
     */
    private fun find(id: Int): View = requireView().findViewById(id)

    private fun composerText() = requireView().findViewById<EditText>(ViewIds.chatFragmentMessageComposerEditText)

    private fun attachmentBar() = requireView().findViewById<AttachmentSelectorView>(ViewIds.chatFragmentAttachmentBar)

    private fun reactionsView() = requireView().findViewById<ReactionsChoiceView>(ViewIds.chatFragmentReactionsChoiceView)

    private fun toast(text: String) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()

    private fun snackbar(textRes: Int) = Snackbar.make(getContentView(), textRes, Snackbar.LENGTH_SHORT).show()

    /**
     * Shared alert builder. The message is a string resource rendered as HTML, and a Cancel button
     * is added only when there is a positive action, so an information dialog has a single OK.
     */
    private fun dialog(titleRes: Int, messageRes: Int?, positiveRes: Int = android.R.string.ok, onPositive: (() -> Unit)? = null) {
        AlertDialog.Builder(requireContext()).apply {
            setTitle(titleRes)
            messageRes?.let { setMessage(getString(it).fromHtml()) }
            setPositiveButton(positiveRes) { _, _ -> onPositive?.invoke() }
            if (onPositive != null) setNegativeButton(android.R.string.cancel, null)
        }.show()
    }

    // region Back navigation (ChatActivity)

    /** Something inside the chat to close first: a selection, the reactions or an attachment tab. */
    fun canGoBack(): Boolean = selectionMenu != null || reactionsView().visibility == View.VISIBLE ||
        attachmentBar().selectedType.let { it != null && it != AttachmentInputType.TEXT }

    /**
     * Closing whatever canGoBack found is left to the presenter's deselectAll; nothing is hidden
     * here directly.
     */
    fun goBack() = presenter.deselectAll()

    // endregion

    // region Toolbar, menu and banners

    override fun setGeneralToolbar(title: String) {
        (activity as? AppCompatActivity)?.supportActionBar?.apply { this.title = title; subtitle = null }
    }

    override fun setChannelToolbar(title: String, subtitle: String, iconURL: String) {
        (activity as? AppCompatActivity)?.supportActionBar?.apply { this.title = title; this.subtitle = subtitle }
    }

    override fun setChatDefaultMenu(showStopLiveMenuItem: Boolean, showStatsMenuItem: Boolean, showFlickPicksButton: Boolean, showSettingsMenuItem: Boolean) {
        // The order must match defaultItems in onPrepareOptionsMenu, index for index;
        // invalidateOptionsMenu makes the activity run onPrepareOptionsMenu again.
        defaultMenu = booleanArrayOf(showStopLiveMenuItem, showStatsMenuItem, showFlickPicksButton, showSettingsMenuItem)
        activity?.invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_chat, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val selection = selectionMenu
        val defaultItems = listOf(ViewIds.stop_live_chat, ViewIds.stats_game, ViewIds.flick_picks, ViewIds.topicSettingsView)
        val selectionItems = listOf(ViewIds.pin_message, ViewIds.delete_message, ViewIds.copy_message, ViewIds.download, ViewIds.reply)
        // Default items show only when there is no selection, and selection items only when there
        // is one. For example, selectionMenu [true, false, true, false, false] shows pin and copy
        // and hides all four default items. An id missing from the menu is skipped by the safe
        // call.
        defaultItems.forEachIndexed { i, id -> menu.findItem(id)?.isVisible = selection == null && defaultMenu[i] }
        selectionItems.forEachIndexed { i, id -> menu.findItem(id)?.isVisible = selection != null && selection[i] }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.stop_live_chat -> showEndLiveChatDialog()
            ViewIds.stats_game -> presenter.setToolbarTitle("menu")
            ViewIds.flick_picks -> presenter.closeToolbarMenu()
            ViewIds.topicSettingsView -> presenter.collapseToolbar()
            ViewIds.pin_message -> showPinMessageDialog()
            ViewIds.delete_message -> showDeleteMessageDialog()
            ViewIds.copy_message -> presenter.startSelection()
            ViewIds.download -> presenter.shareSelection()
            ViewIds.reply -> presenter.sendMessage()
            else -> return super.onOptionsItemSelected(item)
        }
        // Every handled id returns true so the event is consumed; any other id goes to the
        // superclass.
        return true
    }

    /**
     * Each game banner ends as one line of text in the score view, which stays visible until
     * hideBanner.
     */
    private fun showBanner(text: String) {
        find(ViewIds.chatToolbarGameBannerView).setVisible()
        (find(ViewIds.chatToolbarLiveChatScore) as TextView).text = text
    }

    override fun showPreGameBanner(timeUntilLive: String) = showBanner(timeUntilLive)

    /**
     * Joins whichever of score and state are present with two spaces: score 2-1 and state FT give
     * "2-1  FT", a null state gives just the score, and both null give an empty banner that is
     * still shown.
     */
    override fun showLiveBanner(scoreString: String?, stateString: String?, stateDrawableStartId: Int?, homeIconURL: String?, awayIconURL: String?) =
        showBanner(listOfNotNull(scoreString, stateString).joinToString("  "))

    override fun showPostGameBanner(scoreString: String?, stateString: String?, stateDrawableStartId: Int?, homeIconURL: String?, awayIconURL: String?) =
        showBanner(listOfNotNull(scoreString, stateString).joinToString("  "))

    override fun hideBanner() = find(ViewIds.chatToolbarGameBannerView).setGone()

    override fun updateNumberOfPixelsCheered(numberOfPixelsCheered: Int) {
        (find(ViewIds.chatToolbarLiveChatNumberOfPixelsCheered) as TextView).apply { text = numberOfPixelsCheered.toString(); setVisible() }
    }

    override fun hideNumberOfPixelsCheered() = find(ViewIds.chatToolbarLiveChatNumberOfPixelsCheered).setGone()

    override fun showLastMatchEventView(lastMatchEvent: MatchEvent) {
        (find(ViewIds.chatToolbarGameBannerLabel) as TextView).apply { text = lastMatchEvent.eventDescription; setVisible() }
    }

    override fun hideLastMatchEventView() = find(ViewIds.chatToolbarGameBannerLabel).setGone()

    /**
     * Clearing the selection array brings back the default items on the next menu pass.
     */
    override fun requestStandardToolbarContent() {
        selectionMenu = null
        activity?.invalidateOptionsMenu()
    }

    override fun showSelectedMessageOptions(withPin: Boolean, withDelete: Boolean, withCopy: Boolean, withDownload: Boolean, withReply: Boolean) {
        // The argument order matches selectionItems in onPrepareOptionsMenu: pin, delete, copy,
        // download, reply.
        selectionMenu = booleanArrayOf(withPin, withDelete, withCopy, withDownload, withReply)
        activity?.invalidateOptionsMenu()
    }

    override fun initialiseEndLiveChatTooltip() = toast(getString(R.string.chat_end_live_tooltip))

    override fun initialiseGameStatsTooltip() = toast(getString(R.string.stats))

    override fun dismissGameStatsTooltip() {}

    override fun showConnectivityBanner(show: Boolean) {
        if (show) find(ViewIds.chat_no_connection_banner).setVisible() else find(ViewIds.chat_no_connection_banner).setGone()
    }

    /**
     * Registers for the default network. These callbacks are delivered off the main thread, so
     * each one hops to the UI thread, and it is dropped if the fragment has no activity by then.
     */
    override fun registerNetworkCallback() {
        val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { activity?.runOnUiThread { presenter.setToolbarVisible(false) } }
            override fun onLost(network: Network) { activity?.runOnUiThread { presenter.setToolbarVisible(true) } }
        }.also { manager.registerDefaultNetworkCallback(it) }
    }

    /**
     * Only the callback stored by registerNetworkCallback is removed; a second call finds the
     * field null and does nothing.
     */
    override fun unregisterNetworkCallback() {
        val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback?.let { manager.unregisterNetworkCallback(it) }
        networkCallback = null
    }

    // endregion

    // region Composer and attachments

    override fun getConversation(): Conversation = Parcels.unwrap(requireArguments().getParcelable("conversation"))

    override fun getSourceString(): String? = requireArguments().getString("source")

    /**
     * A missing launch action gives null through the safe call, before any unwrapping.
     */
    override fun getLaunchAction(): OnActivityLaunchAction? =
        requireArguments().getParcelable<Parcelable>("launch_action")?.let { Parcels.unwrap(it) }

    override fun setEditText(editText: String?) = composerText().setText(editText)

    override fun clearEditText() = composerText().text.clear()

    /**
     * No delay is applied here; this does the same as showTextInput.
     */
    override fun delayedShowKeyboard() = showTextInput()

    override fun showTextInput() {
        showTextInputWithoutKeyboard()
        composerText().requestFocus()
    }

    /**
     * Showing the text composer always hides the cheermote panel.
     */
    override fun showTextInputWithoutKeyboard() {
        find(ViewIds.chatFragmentMessageComposerLayout).setVisible()
        hideCheermoteComposer()
    }

    override fun hideTextInput() = find(ViewIds.chatFragmentMessageComposerLayout).setGone()

    /**
     * select(null) clears the tab selection; this method also shows the text composer, while
     * refreshAttachmentToolbar only clears the tab.
     */
    override fun clearAttachmentSelectorView() {
        attachmentBar().select(null)
        showTextInputWithoutKeyboard()
    }

    override fun refreshAttachmentToolbar() = attachmentBar().select(null)

    override fun selectTextAttachmentTab() = attachmentBar().select(AttachmentInputType.TEXT)

    override fun addCheermotePickerToAttachmentTab() = attachmentBar().addCheermoteTab()

    /**
     * When hidden, the composer views are replaced by a line of text; a null icon resource becomes
     * 0, which leaves no start drawable.
     */
    override fun showMessageComposer(show: Boolean, blockedMessageComposerText: String?, blockedMessageComposerIconRes: Int?) {
        val blocked = find(ViewIds.chatFragmentBlockedMessageComposerView) as TextView
        if (show) {
            find(ViewIds.chatFragmentComposerViews).setVisible()
            blocked.setGone()
        } else {
            find(ViewIds.chatFragmentComposerViews).setGone()
            blocked.text = blockedMessageComposerText
            blocked.setCompoundDrawablesWithIntrinsicBounds(blockedMessageComposerIconRes ?: 0, 0, 0, 0)
            blocked.setVisible()
        }
    }

    override fun showDraftReply(message: Message, conversationUser: ConversationUser) {
        (find(ViewIds.chatFragmentMessagePreviewView) as MessagePreviewView).apply {
            setVisible()
            // Only the first value of the message's components is passed to the preview, or null
            // when there is none.
            update(false, conversationUser, message, conversationUser.name, true, message.components?.values?.firstOrNull(),
                { presenter.retryPendingMessages() }, {}, { _, _ -> })
        }
    }

    override fun hideDraftReply() = find(ViewIds.chatFragmentMessagePreviewView).setGone()

    override fun takeCameraImage() {
        // The file is created before the camera starts and kept in cameraFile, because with
        // EXTRA_OUTPUT the camera writes to that URI instead of returning the image in the result.
        val file = FileUtils.createImageFile(requireContext()).also { cameraFile = it }
        val uri = FileUriHelper.getFileUri(file, requireActivity())
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), REQUEST_CAMERA)
    }

    /**
     * The system picker accepts any image type; the result comes back under REQUEST_GALLERY.
     */
    override fun chooseGalleryImage() =
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY)

    override fun chooseFile() = startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_FILE)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed picker returns here without any presenter call.
        if (resultCode != Activity.RESULT_OK) return
        val resolver = requireContext().contentResolver
        when (requestCode) {
            // A camera result is sent from the stored file; if that file is null, the presenter is
            // only told that an image upload is pending.
            REQUEST_CAMERA -> cameraFile?.let { presenter.sendPhoto(requestCode, it, it.name) }
                ?: presenter.setPendingUploadType("image")
            REQUEST_GALLERY, REQUEST_FILE -> {
                val file = data?.let { FileUtils.getFileFromIntent(it, resolver) }
                // The display name from the content URI is preferred, with the file's own name as
                // the fallback.
                val name = data?.data?.let { FileUtils.getDisplayName(requireContext(), it) } ?: file?.name
                when {
                    // A missing file or name leaves the upload pending, as "file" for REQUEST_FILE
                    // and "image" otherwise. Otherwise gallery picks go through sendPhoto and file
                    // picks through sendAttachment as FILE.
                    file == null || name == null -> presenter.setPendingUploadType(if (requestCode == REQUEST_FILE) "file" else "image")
                    requestCode == REQUEST_GALLERY -> presenter.sendPhoto(requestCode, file, name)
                    else -> presenter.sendAttachment(AttachmentInputType.FILE, file, name)
                }
            }
        }
    }

    /**
     * Showing the cheermote panel hides the text composer and refills the adapter;
     * updateCheermotesComposer refills it without changing visibility.
     */
    override fun showCheermotesComposer(cheerMotes: List<Cheermote>, isHost: Boolean) {
        find(ViewIds.cheermotesComposerLayout).setVisible()
        hideTextInput()
        cheermoteAdapter.setCheermotes(cheerMotes, isHost)
    }

    override fun updateCheermotesComposer(cheerMotes: List<Cheermote>, isHost: Boolean) = cheermoteAdapter.setCheermotes(cheerMotes, isHost)

    override fun hideCheermoteComposer() = find(ViewIds.cheermotesComposerLayout).setGone()

    override fun updateAvailablePixels(availablePixels: Int) {
        (find(ViewIds.cheermoteComposerNumberOfPixelsTextView) as TextView).text = availablePixels.toString()
    }

    override fun showCheersAsCheermoteTitle() {
        (find(ViewIds.cheermoteComposerPixelsTextView) as TextView).setText(R.string.attachment_tab_cheer)
    }

    // endregion

    // region Dialogs and messages

    override fun showNullImageDialog() = dialog(R.string.image, R.string.chat_upload_unreadable)

    override fun showNullFileDialog() = dialog(R.string.file, R.string.chat_upload_unreadable)

    /**
     * Uses its own builder because the size argument is formatted into the message; let { }
     * discards the dialog so the function returns Unit like the others.
     */
    override fun showFileTooLargeDialog(maxSizeForUser: Int) =
        AlertDialog.Builder(requireContext()).setMessage(getString(R.string.chat_file_too_large, maxSizeForUser))
            .setPositiveButton(android.R.string.ok, null).show().let { }

    /**
     * Accepting finishes the whole activity through closeScreen.
     */
    override fun showNotPartOfChatDialog() = dialog(R.string.chat_not_allowed_title, R.string.no_chat_error) { closeScreen() }

    override fun showNotAllowToPostDialog() = dialog(R.string.chat_not_allowed_title, R.string.chat_not_allowed_to_post)

    override fun showDeleteMessageDialog() = dialog(R.string.chat_delete_message, R.string.chat_delete_message_confirm, R.string.delete) { presenter.endSelection() }

    override fun showPinMessageDialog() = dialog(R.string.chat_pin_message, R.string.chat_pin_message_confirm, R.string.chat_pin_message) { presenter.clearSelection() }

    override fun showUnpinMessageDialog() = dialog(R.string.unpin_message, R.string.chat_unpin_message_confirm, R.string.unpin_message) { presenter.hideToolbarMenu() }

    override fun showEndLiveChatDialog() = dialog(R.string.chat_end_live, R.string.chat_end_live_confirm, R.string.chat_end_live) { presenter.openToolbarMenu() }

    override fun showHostPixelsIntroDialog() = dialog(R.string.information_host_pixels_title, R.string.information_host_pixels_description)

    override fun showMemberPixelsIntroDialog() = dialog(R.string.information_members_pixels_title, R.string.information_member_pixels_description)

    override fun showGroupLinkClickedOptions(url: String) {
        // Index 0 sends the URL to the presenter's openLink; index 1 opens it directly through
        // navigateToLink.
        AlertDialog.Builder(requireContext())
            .setItems(arrayOf(getString(R.string.chat_join_group), getString(R.string.chat_open_link))) { _, which ->
                if (which == 0) presenter.openLink(url) else navigateToLink(url)
            }.show()
    }

    override fun showMessageCopiedSnackbar() = snackbar(R.string.copied)

    override fun showUnknownActionSnackbar() = snackbar(R.string.chat_unknown_action)

    override fun showPostingTooQuicklyWarning() = snackbar(R.string.chat_posting_too_quickly)

    override fun showMemberActionToast(messageRes: Int) = toast(getString(messageRes))

    override fun copyToClipboard(textToCopy: String?) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("message", textToCopy))
    }

    /**
     * Both spinner methods pass the key "chat" instead of MvpView's default key, so showing and
     * hiding from this screen use the same key.
     */
    override fun notifyProgress(show: Boolean) = showBlockingSpinner(show, "chat")

    override fun setLoading(loading: Boolean) = showBlockingSpinner(loading, "chat")

    /**
     * Each of these error calls shows the same chat_error snackbar on the content view, overriding
     * MvpView's general error message.
     */
    override fun notifyError() = showGeneralError(R.string.chat_error)

    override fun showGenericError() = showGeneralError(R.string.chat_error)

    override fun showError() = showGeneralError(R.string.chat_error)

    override fun showEmptyChatState(emptyChat: Boolean, isAnnouncementChat: Boolean) {
        // The empty state appears only for an empty announcement chat; an empty ordinary chat
        // shows nothing extra.
        if (emptyChat && isAnnouncementChat) find(ViewIds.chatFragmentEmptyAnnouncementState).setVisible()
        else find(ViewIds.chatFragmentEmptyAnnouncementState).setGone()
    }

    // endregion

    // region Message list, selection, reactions, pinned message

    override fun onLoadMore(oldestObject: Message) = presenter.onOldestMessageLoaded(oldestObject)

    override fun onItemClicked(item: Action?, view: View) {
        // A null action from the list is ignored.
        item?.let { presenter.performAction(it) }
    }

    override fun showUnreadWidget(widgetClickListener: View.OnClickListener, numOfUnreadMessages: Int, isLastUnreadVisible: Boolean, isLastUnreadBelowCurrentPosition: Boolean) {
        // Returns early when there is no view, or when the last unread message is already on
        // screen, and leaves any widget already shown as it was.
        if (!isViewAttached() || isLastUnreadVisible) return
        (find(ViewIds.chatFragmentUnreadMessagesView) as TextView).apply {
            // The plural form follows the count, and the count also fills the placeholder: 1 picks
            // the singular form and 5 the plural form with 5.
            text = resources.getQuantityString(R.plurals.chat_new_messages, numOfUnreadMessages, numOfUnreadMessages)
            setOnClickListener(widgetClickListener)
            setVisible()
        }
    }

    override fun hideUnreadWidget() {
        if (isViewAttached()) find(ViewIds.chatFragmentUnreadMessagesView).setGone()
    }

    override fun showReactionsChoiceView(message: Message, messageIndex: Int, currentReaction: ReactionType) {
        val recyclerView = find(ViewIds.chatFragmentRecyclerView) as RecyclerView
        // The picker is placed at the top of the message's row; if that row is not laid out, for
        // example because it is scrolled off screen, the top falls back to 0.
        val top = recyclerView.findViewHolderForAdapterPosition(messageIndex)?.itemView?.top ?: 0
        reactionsView().showReactions(message, top, currentReaction, { presenter.onReactionSelected(it) }, { presenter.deselectAll() })
    }

    override fun hideReactionsChoiceView() = reactionsView().hide()

    override fun deselectMessage() = presenter.deselectAll()

    override fun showPinnedMessage(conversationUser: ConversationUser, message: Message, canUnpin: Boolean, isPinnedMessageUpdated: Boolean) {
        (find(ViewIds.chatFragmentPinnedMessageView) as PinnedMessageView).apply {
            setVisible()
            // The pinned header falls back to the message's sender name when the user's name is
            // empty, and to an empty string when that is null too.
            update(isPinnedMessageUpdated, conversationUser, message, conversationUser.name.ifEmpty { message.senderName ?: "" },
                canUnpin, message.components?.values?.firstOrNull(), { showUnpinMessageDialog() },
                { presenter.performAction(it) }, { userId, messageId -> presenter.selectUser(userId, messageId) })
        }
    }

    override fun hidePinnedMessage() = find(ViewIds.chatFragmentPinnedMessageView).setGone()

    // endregion

    // region Navigation

    override fun closeScreen() {
        activity?.finish()
    }

    override fun performAction(action: Action) = presenter.performAction(action)

    /**
     * The system DownloadManager runs the download and saves it to the public Downloads folder
     * under the given name.
     */
    override fun downloadFile(url: String, filename: String?) {
        val manager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(
            DownloadManager.Request(Uri.parse(url))
                .setTitle(filename)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
        )
    }

    override fun viewVideo(url: String) = startActivity(VideoPlayerActivity.newIntent(requireContext(), url))

    override fun openLink(url: String) = navigateToLink(url)

    override fun showMediaGallery(imagesReferencesList: List<String>, imagePosition: Int) =
        startActivity(ImageViewerActivity.newIntent(requireContext(), imagePosition, ArrayList(imagesReferencesList)))

    /**
     * Starts a new chat activity for the direct chat with source "chat"; this screen is not
     * finished, so Back returns to it.
     */
    override fun navigateToChatScreen(conversation: DirectChat, launchAction: OnActivityLaunchAction) =
        startActivity(ChatActivity.createIntent(requireContext(), conversation, "chat", launchAction))

    override fun navigateToGroupScreen(groupId: String) {
        // The group screen starts before this one finishes, so the user lands on the group rather
        // than going back to the chat.
        startActivity(UserHomeActivity.createIntent(requireContext(), null, groupId))
        closeScreen()
    }

    override fun navigateToChannelSettings(groupId: String, channelId: String) =
        startActivity(ChannelSettingsActivity.createIntent(requireContext(), groupId, channelId))

    override fun navigateToGameInfoScreen(matchId: String, selectedTabPosition: Int) =
        startActivity(GameInfoActivity.createIntent(requireContext(), matchId, selectedTabPosition))

    override fun navigateToGetPixelsScreen(groupId: String, editGroupInviteLinkPermission: Boolean, groupOwnerPermission: Boolean) =
        startActivity(BuyPixelsActivity.FACTORY.createIntent(requireContext(), groupId, editGroupInviteLinkPermission, groupOwnerPermission))

    override fun navigateToMiniProfile(memberId: String, groupId: String?, groupName: String?, messageId: String?, conversationId: String?) {
        // The mini profile source follows the conversation type. GlobalMatchChannel is tested
        // before GlobalChannel, which matters if it is a subtype, and every other type counts as a
        // group channel.
        val source = when (conversation) {
            is GlobalMatchChannel -> MiniProfileSource.GLOBAL_MATCH_CHANNEL
            is GlobalChannel -> MiniProfileSource.GLOBAL_CHANNEL
            else -> MiniProfileSource.GROUP_CHANNEL
        }
        startActivity(MiniProfileActivity.createIntent(requireContext(), memberId, groupId, groupName, source, conversationId, messageId))
    }

    override fun navigateToFlickPicksScreen(groupId: String, flickPicksId: String) =
        startActivity(FlickPicksActivity.createIntent(requireContext(), groupId, flickPicksId))

    override fun navigateToFlickPicksScoreScreen(groupId: String, flickPicksId: String) =
        startActivity(FlickPicksScoreActivity.createIntent(requireContext(), groupId, flickPicksId))

    // endregion
}
