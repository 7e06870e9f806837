/*
 * Shows a pinned chat message as a compact preview that expands in place into a fuller view.
 * update() binds the message once, and binds it again only when the pinned message changes,
 * through the superclass and bindPinnedMessage. bindPinnedMessage chooses text, thumbnail size and
 * tap action from the component type. onPreviewClick and collapse move between the preview and
 * expanded layouts and keep isExpanded in step. Each expansion adds a one-shot layout listener
 * that caps the expanded height at MAX_COLLAPSED_HEIGHT_DP.
 */
package com.selteza.flick.features.chat.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.chat.Action
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.MessageComponent
import com.selteza.flick.util.UiUtils
import com.selteza.flick.datetime.setAndLinkifyText
import com.selteza.flick.datetime.showIfNotEmptyAndSetTextTo
import com.selteza.flick.datetime.switchVisibilityWith
import com.selteza.flick.util.getString
import com.selteza.flick.util.setDimensions
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import com.selteza.flick.util.stringOrFallback
import com.selteza.flick.util.zeroIfFlagged
import kotlinx.android.synthetic.main.pinned_message_view.view.*

private const val MAX_COLLAPSED_HEIGHT_DP = 350

class PinnedMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MessagePreviewView(context, attrs, defStyleAttr) {
    /**
     * Set by onPreviewClick and cleared by collapse. update() reads it so that a changed pinned
     * message is shown collapsed.
     */
    private var isExpanded = false
    /**
     * Becomes true after the first full bind. After that, update() returns early unless the pinned
     * message changed.
     */
    private var isInitialised = false

    override fun getLayoutId() = R.layout.pinned_message_view

    private fun hideLinkPreview() {
        expandedPinnedMessageViewLinkHeadingTextView.setGone()
        expandedPinnedMessageViewLinkSubheadingTextView.setGone()
    }

    /**
     * canUnpin and unpinCallback come from update's canRemove and removeCallback.
     */
    private fun bindPinnedMessage(conversationUser: ConversationUser?,
                                  message: Message, canUnpin: Boolean, component: MessageComponent?,
                                  unpinCallback: () -> Unit,
                                  performActionCallback: (Action) -> Unit) {
        expandedPinnedMessageViewUnpinIcon.setVisibility(zeroIfFlagged(canUnpin))
        if (canUnpin) {
            showUnpinControls()
            expandedPinnedMessageViewUnpinIcon.setOnClickListener { unpinCallback() }
        }

        // Uses the conversation user's name when there is one, and falls back to
        // message.senderName when the user or the name is null.
        val senderName = conversationUser?.name ?: message.senderName
        expandedPinnedMessageViewNameTextView.text = senderName

        // The contract icon, the expanded layout and the description text all collapse the view
        // when tapped.
        expandedPinnedMessageViewContractIcon.setOnClickListener {
            collapse()
        }
        expandedPinnedMessageViewLayout.setOnClickListener {
            collapse()
        }
        expandedPinnedMessageViewDescriptionTextView.setOnClickListener {
            collapse()
        }

        expandedPinnedMessageViewComponentImageView.bindComponent(component)

        val messageType = component?.type
        var messageText: String? = null
        when {
            // With no component, or a component with no type, the message body is shown as plain
            // text and any earlier tap action on the image is cleared.
            component == null || messageType == null -> {
                hideLinkPreview()
                messageText = message.messageBody

                expandedPinnedMessageViewComponentImageView.setOnClickListener(null)
            }
            messageType == MessageComponent.IMAGE -> {
                hideLinkPreview()
                messageText = message.messageBody

                sizeImageThumbnail()
                setComponentAction(component.action, performActionCallback)
            }
            messageType == MessageComponent.BUTTONS -> {
            }
            messageType == MessageComponent.LINK -> {
                messageText = message.messageBody

                sizeLinkThumbnail()
                setComponentAction(component.action, performActionCallback)

                bindLinkText(component.title, component.description)
            }
            messageType == MessageComponent.FILE -> {
                hideLinkPreview()

                expandedPinnedMessageViewDescriptionTextView.setVisible()
                // A file shows its file name instead of the message body, with the generic file
                // string given to stringOrFallback as the fallback.
                messageText =
                        stringOrFallback(
                                component.filename,
                                getString(R.string.file)
                        )

                sizeLinkThumbnail()
                setComponentAction(component.action, performActionCallback)
            }
            messageType == MessageComponent.CHEER -> {
                hideLinkPreview()
                // A cheer shows the component's cheer message. If that is null, the description is
                // hidden below.
                messageText = component.cheerMessage

                sizeCheerThumbnail()
                expandedPinnedMessageViewComponentImageView.setOnClickListener(null)
            }
        }

        expandedPinnedMessageViewDescriptionTextView.setAndLinkifyText(messageText)
        // The description is shown only when messageText is non-null and non-empty. For example, a
        // null cheerMessage or an empty body both hide it.
        expandedPinnedMessageViewDescriptionTextView.setVisibility(
                zeroIfFlagged(messageText?.isNotEmpty() == true)
        )

        // New WRAP_CONTENT params undo any height cap left by an earlier expansion, so the resize
        // listener measures the new content at its natural height.
        expandedPinnedMessageViewLayout.layoutParams =
                FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
    }

    private fun setComponentAction(action: Action?,
                                   performActionCallback: (Action) -> Unit) {
        // With a null action the listener is cleared rather than left alone, so a tap cannot run
        // the action of a previously bound message.
        if (action != null) {
            expandedPinnedMessageViewComponentImageView.setOnClickListener {
                performActionCallback(action)
            }
        } else {
            expandedPinnedMessageViewComponentImageView.setOnClickListener(null)
        }
    }

    /**
     * Cheer and image thumbnails both use 64dp squares. Link and file thumbnails use 50dp.
     */
    private fun sizeCheerThumbnail() {
        val size = UiUtils.dpToPx(64)
        expandedPinnedMessageViewComponentImageView.setVisible()
        expandedPinnedMessageViewComponentImageView.setDimensions(size, size)
    }

    private fun sizeImageThumbnail() {
        val size = UiUtils.dpToPx(64)
        expandedPinnedMessageViewComponentImageView.setVisible()
        expandedPinnedMessageViewComponentImageView.setDimensions(size, size)
    }

    private fun bindLinkText(heading: String?, subheading: String?) {
        expandedPinnedMessageViewLinkHeadingTextView.showIfNotEmptyAndSetTextTo(heading)
        expandedPinnedMessageViewLinkSubheadingTextView.showIfNotEmptyAndSetTextTo(subheading)
    }

    private fun sizeLinkThumbnail() {
        val size = UiUtils.dpToPx(50)
        expandedPinnedMessageViewComponentImageView.setVisible()
        expandedPinnedMessageViewComponentImageView.setDimensions(size, size)
    }

    /**
     * Shows the unpin icon in the preview layout and hides the expand icon there.
     */
    private fun showUnpinControls() {
        pinnedMessageViewUnpinIcon.setVisible()
        pinnedMessageViewExpandIcon.setGone()
    }

    private fun collapse() {
        isExpanded = false
        expandedPinnedMessageViewLayout.switchVisibilityWith(pinnedMessageViewLayout)
    }

    private fun addLayoutResizeListener() {
        // When it becomes expanded, we do not know what size the layout will be, so
        // we need a layout resize listener. This applies a max height.
        expandedPinnedMessageViewLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so the cap is checked once per
                // expansion, after the expanded layout has been measured.
                expandedPinnedMessageViewLayout.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)

                val layoutParams = expandedPinnedMessageViewLayout.layoutParams
                // The measured pixel height is converted to dp before it is compared. For example,
                // a layout measuring 500dp is set to dpToPx(350), while one measuring 300dp keeps
                // its wrapped height.
                if (UiUtils.pxToDp(expandedPinnedMessageViewLayout.height.toFloat()) >
                        MAX_COLLAPSED_HEIGHT_DP) {
                    layoutParams.height = UiUtils.dpToPx(MAX_COLLAPSED_HEIGHT_DP)
                    expandedPinnedMessageViewLayout.layoutParams = layoutParams
                }
            }
        })
    }

    override fun onPreviewClick() {
        isExpanded = true
        // Uses the same switchVisibilityWith pair as collapse. The listener is then added so it
        // sees the expanded layout's next layout pass.
        expandedPinnedMessageViewLayout.switchVisibilityWith(pinnedMessageViewLayout)
        addLayoutResizeListener()
    }

    override fun update(
        isPinnedMessageUpdated: Boolean,
        conversationUser: ConversationUser?,
        message: Message,
        title: String,
        canRemove: Boolean,
        component: MessageComponent?,
        removeCallback: () -> Unit,
        performActionCallback: (Action) -> Unit,
        avatarTappedCallback: (String, String?) -> Unit
    ) {
        // Collapsing comes before the early return, so a changed message never stays open showing
        // expanded content.
        if (isExpanded && isPinnedMessageUpdated) {
            collapse()
        }
        // Only rebind on first use or when the pinned message changed
        if (isInitialised && !isPinnedMessageUpdated) {
            return
        }

        // The superclass binds first, and then the pinned-specific views. isInitialised is set
        // only after both have run.
        super.update(isPinnedMessageUpdated, conversationUser, message, title, canRemove,
                component, removeCallback, performActionCallback, avatarTappedCallback)
        bindPinnedMessage(conversationUser, message, canRemove, component, removeCallback,
                performActionCallback)
        isInitialised = true
    }
}
