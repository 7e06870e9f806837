/*
 * Renders a compact preview of one pinned message: a title, the sender's avatar, a thumbnail of
 * its main component and a description chosen by component type. Construction inflates the layout
 * from getLayoutId() into this view. Each call to the base update() then rebinds the child views
 * through bindPinnedMessage. Subclasses can change the layout and handle taps by overriding
 * onPreviewClick(). Both the whole row and the expand icon call it.
 */
package com.selteza.flick.features.chat.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.chat.Action
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.FileCategory
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.MessageComponent
import com.selteza.flick.features.common.views.MemberAvatarCircleImageView
import com.selteza.flick.features.common.views.ThumbnailImageView
import com.selteza.flick.util.FileUtils
import com.selteza.flick.util.getString
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import com.selteza.flick.util.stringOrFallback

open class MessagePreviewView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init, so the lazy delegate is in place when inflateContent first reads it
     * during construction.
     */
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    /**
     * Inflation runs while the view is being constructed. An overriding getLayoutId() is therefore
     * called before the subclass's own fields are initialized and must not depend on them.
     */
    init {
        inflateContent()
    }

    private fun inflateContent() {
        // Attaches the inflated layout as children of this view, which every later findViewById
        // lookup relies on.
        inflater.inflate(getLayoutId(), this, true)
    }

    /**
     * Each call replaces the earlier click listeners, since setOnClickListener keeps only one
     * listener per view, so repeated updates do not stack them.
     */
    private fun bindPinnedMessage(
        conversationUser: ConversationUser?,
        message: Message,
        title: String,
        canRemove: Boolean,
        component: MessageComponent?,
        removeCallback: () -> Unit,
        avatarTappedCallback: (String, String?) -> Unit
    ) {
        // Exactly one icon is shown. With canRemove true, the unpin icon calls removeCallback;
        // otherwise the expand icon behaves like a tap on the row.
        if (canRemove) {
            showUnpinIcon()
            findViewById<ImageButton>(ViewIds.pinnedMessageViewUnpinIcon).setOnClickListener { removeCallback() }
        } else {
            showExpandIcon()
            findViewById<ImageButton>(ViewIds.pinnedMessageViewExpandIcon).setOnClickListener { onPreviewClick() }
        }

        findViewById<ConstraintLayout>(ViewIds.pinnedMessageViewLayout).setOnClickListener { onPreviewClick() }
        // The ?. calls let the layout omit the title or avatar view, while the thumbnail and
        // description views below are required.
        findViewById<TextView>(ViewIds.pinnedMessageViewTitleTextView)?.apply { text = title }

        findViewById<MemberAvatarCircleImageView>(ViewIds.pinnedMessageViewAvatarView)
            ?.setMembersAvatarSurround(conversationUser)

        // The avatar gets a tap listener only when both the user and its id are non-null; the
        // callback receives that id and the message id.
        conversationUser?.id?.let { userId ->
            findViewById<MemberAvatarCircleImageView>(ViewIds.pinnedMessageViewAvatarView)?.setOnClickListener {
                avatarTappedCallback(userId, message.id)
            }
        }

        val pinnedComponentImageView: ThumbnailImageView = findViewById(ViewIds.pinnedMessageViewComponentImageView)
        // Also called when the message has no component, with null.
        pinnedComponentImageView.bindComponent(component)

        val primaryComponentType: String? = component?.type
        // With no component, or a component without a type, the plain message body is shown.
        if (component == null || primaryComponentType == null) {
            findViewById<TextView>(ViewIds.pinnedMessageViewDescriptionTextView).apply { text = message.messageBody }
        } else {
            // BUTTONS and any unlisted type set no description text here.
            when (primaryComponentType) {
                MessageComponent.IMAGE -> {
                    val fileCategory = FileUtils.categoryOf(component.fileType)
                    findViewById<TextView>(ViewIds.pinnedMessageViewDescriptionTextView).apply {
                        // Example: an image component whose action type is "view_file" and whose
                        // file type maps to VIDEO shows the body with the video string as
                        // fallback. Any other image uses the image string as fallback.
                        text = if (component.action?.type?.equals("view_file") == true && fileCategory == FileCategory.VIDEO) {
                            stringOrFallback(message.messageBody, this@MessagePreviewView.getString(R.string.video))
                        } else {
                            stringOrFallback(message.messageBody, this@MessagePreviewView.getString(R.string.image))
                        }
                    }
                }
                MessageComponent.BUTTONS -> {
                }
                MessageComponent.LINK -> {
                    findViewById<TextView>(ViewIds.pinnedMessageViewDescriptionTextView).apply {
                        // Links show the component's own description rather than the message body.
                        text = stringOrFallback(component.description, this@MessagePreviewView.getString(R.string.link))
                    }
                }
                MessageComponent.FILE -> {
                    findViewById<TextView>(ViewIds.pinnedMessageViewDescriptionTextView).apply {
                        text = stringOrFallback(message.messageBody, this@MessagePreviewView.getString(R.string.file))
                    }
                }
                MessageComponent.CHEER -> {
                    findViewById<TextView>(ViewIds.pinnedMessageViewDescriptionTextView).apply {
                        // Reads the cheer text from the message's component map keyed by CHEER,
                        // not from the component passed in; if that entry is missing, the text is
                        // set to null.
                        text = message.components?.get(MessageComponent.CHEER)?.cheerMessage
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * No-op here; subclasses override it to react to taps on the row or the expand icon.
     */
    protected open fun onPreviewClick() {}

    /**
     * An override may return another layout, but it must contain the ids that are looked up
     * without a null check.
     */
    protected open fun getLayoutId(): Int = R.layout.message_preview

    private fun showExpandIcon() {
        findViewById<ImageButton>(ViewIds.pinnedMessageViewExpandIcon).setVisible()
        findViewById<ImageButton>(ViewIds.pinnedMessageViewUnpinIcon).setGone()
    }

    private fun showUnpinIcon() {
        findViewById<ImageButton>(ViewIds.pinnedMessageViewUnpinIcon).setVisible()
        findViewById<ImageButton>(ViewIds.pinnedMessageViewExpandIcon).setGone()
    }

    /**
     * The base version ignores isPinnedMessageUpdated and performActionCallback; an override can
     * use them.
     */
    open fun update(
        isPinnedMessageUpdated: Boolean,
        conversationUser: ConversationUser?,
        message: Message,
        title: String,
        canRemove: Boolean,
        component: MessageComponent?,
        removeCallback: () -> Unit,
        performActionCallback: (action: Action) -> Unit,
        avatarTappedCallback: (String, String?) -> Unit
    ) {
        bindPinnedMessage(conversationUser, message, title, canRemove, component, removeCallback, avatarTappedCallback)
    }
}
