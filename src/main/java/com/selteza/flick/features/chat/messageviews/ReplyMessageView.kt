/*
 * Renders a chat message that replies to an earlier one: a quoted block with the replied sender's
 * name, avatar, a thumbnail of its first component and a preview text sits above the message's own
 * content inside one bubble. withChatViewType picks the other-user or own variant, which decides
 * the layout and selected background, then initialises the view. bindMessage fills every view
 * through bindReplyMessage, which also works out a bubble width, and hands that width to the
 * inherited bindLayout. The width is scaled from the available width when the message shows an
 * image or cheer, otherwise it is the widest measured text or thumbnail, capped at the available
 * width.
 */
package com.selteza.flick.features.chat.messageviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.chat.Action
import com.selteza.flick.data.model.entities.chat.ChatViewItem
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.ItemClickListener
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.MessageComponent
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.datetime.setAndLinkifyText
import com.selteza.flick.datetime.setIndividualPadding
import com.selteza.flick.features.chat.MessageViewBinder
import com.selteza.flick.features.chat.viewholders.ReplyMessageViewHolder
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.features.common.views.ThumbnailImageView
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.getStorageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

class ReplyMessageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ComplexMessageView(context, attrs, defStyleAttr) {

    /**
     * Read by layoutResId and backgroundResId, so reading either before withChatViewType sets it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var chatViewType: ChatViewItem.ChatViewType

    /**
     * Returns true only when the components hold a CHEER entry; each call appends a fresh
     * ImageView tagged R.id.imageView, which bindReplyMessage relies on to find and drop it on the
     * next bind.
     */
    private fun loadCheerImage(complexMessageHolder: ReplyMessageViewHolder, messageComponents: Map<String, MessageComponent>): Boolean {
        messageComponents[MessageComponent.CHEER]?.let { cheerComponent ->
            val cheerImageView = ImageView(context)
            cheerImageView.id = R.id.imageView
            // The cheer image goes after every other child in the bubble.
            complexMessageHolder.complexMessageBubble.addView(cheerImageView)

            Glide.with(context)
                    .load(getStorageReference(cheerComponent.url))
                    .centerCrop()
                    .into(cheerImageView)

            return true
        }

        return false
    }

    private fun bindReplyMessage(
        context: Context,
        messageWidth: Int,
        message: Message,
        replyMessageViewHolder: ReplyMessageViewHolder,
        actionClickListener: ItemClickListener<Action, View>,
        messageDetailLongClickListener: View.OnLongClickListener,
        repliedMessageSender: ConversationUser?
    ): Int {

        // A reused holder may still carry the cheer image from its previous bind as the bubble's
        // last child; removing it keeps images from piling up. getChildAt returns null on an empty
        // bubble, so the safe call below skips removal then.
        val lastChildView = replyMessageViewHolder.complexMessageBubble.getChildAt(replyMessageViewHolder.complexMessageBubble.childCount - 1)
        if (lastChildView?.id == R.id.imageView) {
            replyMessageViewHolder.complexMessageBubble.removeView(lastChildView)
        }

        // Precondition: only messages that carry a replied message may be bound here, or this
        // throws.
        val repliedMessage = message.repliedMessage!!
        var hasMainImageComponent = false

        repliedMessageSender?.run { AvatarLoader.bindAvatar(this, replyMessageViewHolder.replyInternalAvatar, this.id) }
        replyMessageViewHolder.replyInternalTextView.setGone()

        replyMessageViewHolder.replyInternalName.text = repliedMessage.senderName

        // Only the first entry of the replied message's components feeds the thumbnail, its click
        // action and the FILE check below.
        val repliedMessageComponent = repliedMessage.components?.values?.firstOrNull()

        // sender type 10 is the user's own message
        val thumbnailStyle =
            if (message.senderType == 10) ThumbnailImageView.ThumbnailStyle.OWN else ThumbnailImageView.ThumbnailStyle.OTHER
        replyMessageViewHolder.replyInternalComponentImageView.bindComponent(repliedMessageComponent, thumbnailStyle)
        repliedMessageComponent?.run {
            action?.run {
                bindClickListener(actionClickListener, replyMessageViewHolder.replyInternalComponentImageView, this)
            }
        }

        message.components?.run {
            // Because of the short-circuit ||, the cheer image is loaded only when
            // addImageComponent adds nothing; either result switches the width calculation to
            // scaling.
            hasMainImageComponent = addImageComponent(messageWidth,
                            this,
                            replyMessageViewHolder,
                            context,
                            actionClickListener,
                            messageDetailLongClickListener,
                            false) || loadCheerImage(replyMessageViewHolder, this)
        }

        // Text choice order: a cheer's cheerMessage wins over messageBody, which wins over
        // subMessageBody when it is null or empty.
        val replyBodyText = when {
            repliedMessage.components?.get(MessageComponent.CHEER) != null -> repliedMessage.components!!.getValue(MessageComponent.CHEER).cheerMessage
            repliedMessage.messageBody.isNotNullOrEmpty() -> repliedMessage.messageBody
            else -> repliedMessage.subMessageBody
        }.run {
            // For a FILE component the filename leads; e.g. filename "a.pdf" with body "hi" gives
            // "a.pdf\nhi", and an empty body gives just "a.pdf".
            repliedMessageComponent?.let {
                if (it.type == MessageComponent.FILE) {
                    val bodyText = if (this.isNotNullOrEmpty()) "\n$this" else ""
                    "${it.filename}$bodyText"
                } else {
                    this
                }
            } ?: this
        }

        if (replyBodyText.isNotNullOrEmpty()) {
            replyMessageViewHolder.replyInternalTextView.setVisible()
            replyMessageViewHolder.replyInternalTextView.setAndLinkifyText(replyBodyText)
        } else {
            replyMessageViewHolder.replyInternalTextView.setGone()
        }

        // The bottom padding is reapplied on every bind so a recycled view keeps the same spacing
        // under the main text.
        val messageBodyVerticalPadding = context.resources.getDimension(R.dimen.item_message_internal_bottom_padding).toInt()
        replyMessageViewHolder.mainTextView.setIndividualPadding(bottom = messageBodyVerticalPadding)

        // Only types 10 and 11 restyle the quoted block; any other value keeps whatever colours
        // and background the view already had.
        when (message.senderType) {
            10 -> {
                // A deleted replied message gets a dimmer text colour, while links and the name
                // stay at full white.
                val replyMessageTextColor = if (repliedMessage.isDeleted) {
                    context!!.getColorCompat(R.color.white_50)
                } else {
                    context!!.getColorCompat(R.color.white)
                }

                replyMessageViewHolder.replyInternalTextView.setTextColor(replyMessageTextColor)
                replyMessageViewHolder.replyInternalTextView.setLinkTextColor(context!!.getColorCompat(R.color.white))
                replyMessageViewHolder.replyInternalName.setTextColor(context!!.getColorCompat(R.color.white))
                replyMessageViewHolder.replyMessageInternal.background = context!!.getDrawableCompat(R.color.flick_blue_darker)
            }

            11 -> {
                val replyMessageTextColor =
                    if (repliedMessage.isDeleted) context!!.getColorCompat(R.color.flick_grey_two) else context!!.getColorCompat(R.color.flick_text_one)
                replyMessageViewHolder.replyInternalTextView.setTextColor(replyMessageTextColor)
                replyMessageViewHolder.replyInternalTextView.setLinkTextColor(context!!.getColorCompat(R.color.flick_color_primary))
                replyMessageViewHolder.replyInternalName.setTextColor(context!!.getColorCompat(R.color.flick_text_one))
                replyMessageViewHolder.replyMessageInternal.background = context!!.getDrawableCompat(R.color.edit_text_grey_three_background)
            }
        }

        // Precondition: the replied message must have a sender name, since its width is measured
        // below.
        val senderName = repliedMessage.senderName!!
        val messageBody = message.messageBody

        if (hasMainImageComponent) {
            // Image or cheer bubbles skip text measurement and take their width from scaleWidth
            // instead.
            return MessageViewBinder.scaleWidth(messageWidth)
        }

        val resources = this.context.resources
        val leftPadding = resources.getDimension(R.dimen.item_message_internal_horizontal_padding)
        val twoPaddingValue = leftPadding * 2

        // widest of reply text, main text, reply author row and thumbnail, capped at the message width
        val replyBodyWidth = if (replyBodyText != null) {
            replyMessageViewHolder.replyInternalTextView.paint.measureText(replyBodyText) + twoPaddingValue
        } else {
            0f
        }
        val messageBodyWidth = if (messageBody != null) {
            replyMessageViewHolder.mainTextView.paint.measureText(messageBody) + twoPaddingValue
        } else {
            0f
        }
        val replyAuthorWidth = leftPadding +
                resources.getDimension(R.dimen.replyThumbnailSize) +
                2 * resources.getDimension(R.dimen.replyNamePadding) +
                replyMessageViewHolder.replyInternalName.paint.measureText(senderName)
        val replyFileWidth = if (repliedMessageComponent != null) {
            resources.getDimension(R.dimen.replyThumbnailSize) + twoPaddingValue
        } else {
            0f
        }

        // Example: padding 12 gives 24 for both sides; reply text 100 becomes 124, main text 200
        // becomes 224, author row 12+40+2·4+60 = 120, thumbnail 40+24 = 64; the widest is 224, and
        // with messageWidth 300 the result is 224.
        return minOf(maxOf(replyBodyWidth, messageBodyWidth, replyAuthorWidth, replyFileWidth).toInt(), messageWidth)
    }

    override val layoutResId: Int get() {
        // Every type other than OTHER_REPLY_MESSAGE gets the own layout.
        return if (chatViewType == ChatViewItem.ChatViewType.OTHER_REPLY_MESSAGE) {
            R.layout.other_complex_message_view
        } else {
            R.layout.own_complex_message_view
        }
    }

    override val backgroundResId: Int get() {
        // Follows the same split as layoutResId, so layout and selected background always match.
        return if (chatViewType == ChatViewItem.ChatViewType.OTHER_REPLY_MESSAGE) {
            R.drawable.other_message_selected_background
        } else {
            R.drawable.own_message_selected_background
        }
    }

    override fun onViewInflated(inflater: LayoutInflater, messageView: View) {
        // Inserting at index 0 puts the quoted block above any text, image or cheer views added
        // later; it is inflated without a parent and attached only by this addView.
        messageView.findViewById<LinearLayout>(ViewIds.complex_message_bubble)
                .addView(inflater.inflate(R.layout.view_reply_message_internal, null), 0)
    }

    fun bindMessage(
        context: Context,
        messageWidth: Int,
        message: Message,
        replyMessageViewHolder: ReplyMessageViewHolder,
        actionClickListener: ItemClickListener<Action, View>,
        messageDetailLongClickListener: View.OnLongClickListener,
        repliedMessageSender: ConversationUser?
    ) {
        val bubbleWidth = bindReplyMessage(context,
                messageWidth,
                message,
                replyMessageViewHolder,
                actionClickListener,
                messageDetailLongClickListener,
                repliedMessageSender)
        // Width and holder move on to the inherited bindLayout, so binding the content has to come
        // first.
        bindLayout(bubbleWidth, message, replyMessageViewHolder)
    }

    /**
     * The type is assigned before initView runs, so anything that reads it there sees the new
     * value.
     */
    fun withChatViewType(chatViewType: ChatViewItem.ChatViewType): ReplyMessageView {
        this.chatViewType = chatViewType
        // Returns this so the call can be chained right after construction.
        initView(context)
        return this
    }
}
