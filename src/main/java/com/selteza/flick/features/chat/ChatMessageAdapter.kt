/*
 * Shows a chat conversation in a RecyclerView and carries out the list-side commands of
 * ChatMessageListMvpView for the chat presenter. Its rows come straight from the shared ChatState
 * item list. Each row's ChatViewType picks a view holder in createContentViewHolder, and
 * bindContent then fills it per type, sending clicks, long presses, link taps, avatar taps and
 * reaction taps back to presenterCoordinator. The RecyclerView is captured in
 * onAttachedToRecyclerView, and every scroll, visibility and offset query reads it. That attach
 * step also adds the upward-scroll tracker and the swipe gesture, so those queries do nothing or
 * fall back until the adapter is attached.
 */
package com.selteza.flick.features.chat

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.chat.ChatViewItem
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.FlickTimestamp
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.MessageComponent
import com.selteza.flick.data.model.entities.chat.UnreadDivider
import com.selteza.flick.features.chat.injection.ChatPresenter
import com.selteza.flick.features.chat.messageviews.ComplexMessageView
import com.selteza.flick.features.chat.messageviews.OtherComplexMessageView
import com.selteza.flick.features.chat.messageviews.OwnComplexMessageView
import com.selteza.flick.features.chat.messageviews.ReplyMessageView
import com.selteza.flick.features.chat.viewholders.ComplexMessageViewHolder
import com.selteza.flick.features.chat.viewholders.MessageViewHolder
import com.selteza.flick.features.chat.viewholders.ReplyMessageViewHolder
import com.selteza.flick.features.chat.viewholders.TopMarginViewHolder
import com.selteza.flick.features.common.LoadMoreAdapter
import com.selteza.flick.util.StringUtils
import com.selteza.flick.util.getStorageReference
import com.selteza.flick.util.setVisible
import com.selteza.flick.datetime.fromHtml
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.datetime.setAndLinkifyText
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Both the adapter and its presenter use the ChatFragment passed in: it supplies the injection
 * component, the context for swipes and the UI actions that are forwarded only while
 * isViewAttached is true.
 */
class ChatMessageAdapter(private val chatFragment: ChatFragment) :
    LoadMoreAdapter(), ChatMessageListMvpView {
    /**
     * Set to true on any upward scroll. Once it is set, scrollToBottom also needs isNearBottom
     * before it jumps.
     */
    private var scrolledUp: Boolean = false

    init {
        // Fills the lateinit fields below, so it must run before any binding or presenter callback
        // touches them; reading one earlier throws UninitializedPropertyAccessException.
        chatFragment.chatFragmentComponent.inject(this)
        Timber.e("DANA ChatAdapter constructor, binding presenterCoordinator")
    }

    lateinit var presenterCoordinator: ChatPresenter
    lateinit var chatState: ChatState
    lateinit var messageMetadataTextFormatter: TimestampFormatter
    lateinit var chatViewHelper: MessageViewBinder

    /**
     * Null until onAttachedToRecyclerView. The visibility and offset helpers treat null as
     * "nothing laid out".
     */
    private var recyclerView: RecyclerView? = null

    private fun createLongClickListener(
        holder: MessageViewHolder,
        message: Message
    ): View.OnLongClickListener {
        // The holder's adapterPosition is read when the press happens, not at bind time, so the
        // position is still correct after items are inserted above. The handler reports the bind
        // to the presenter, then toggles selection, and returns true to use up the long press.
        return View.OnLongClickListener {
            val position = holder.adapterPosition
            presenterCoordinator.onMessageBound(position, message, holder)
            presenterCoordinator.toggleMessageSelection(message)
            true
        }
    }

    private fun createClickListener(holder: MessageViewHolder, message: Message): View.OnClickListener {
        return View.OnClickListener { view1 ->
            val position: Int = holder.adapterPosition
            presenterCoordinator.onMessageBound(position, message, holder)
        }
    }

    /**
     * Plain text rows use this variant. It toggles selection without the onMessageBound call made
     * by the holder-based long-click listener.
     */
    private fun createMessageLongClickListener(message: Message): View.OnLongClickListener {
        return View.OnLongClickListener {
            presenterCoordinator.toggleMessageSelection(message)
            true
        }
    }

    private fun isViewAttached(): Boolean {
        return chatFragment.isViewAttached()
    }

    /**
     * ChatState owns the list and the adapter never copies it, so every position here points into
     * that shared list. Any change to it must be followed by the matching notify call below.
     */
    override fun getItems(): MutableList<Any> {
        return chatState.items
    }

    override fun getContentViewType(position: Int): Int {
        // This cast only holds for ChatViewItem entries. Any other object in the content range
        // throws ClassCastException.
        val item = getItems()[position] as ChatViewItem
        return item.chatViewType.value
    }

    override fun bindContent(genericHolder: RecyclerView.ViewHolder, position: Int) {
        val context: Context = genericHolder.itemView.context
        val item: Any = getItems()[position]
        val holder: MessageViewHolder = genericHolder as MessageViewHolder
        // Computed once per bind and shared by the complex, reply and regular branches, which cap
        // their bubble width with it.
        val maxMessageWidth: Int = chatViewHelper.getMaxMessageWidth(context)

        // The dispatch uses the holder's view type, not the item's class, so the holder created
        // for that type must match the cast made in each branch.
        when (holder.itemViewType) {
            ChatViewItem.ChatViewType.TIMESTAMP.value -> {
                Timber.e("DANA Bind timestamp view at position: %s", position)
                holder.mainTextView.text = messageMetadataTextFormatter.formatTimestamp(item as FlickTimestamp)

            }
            ChatViewItem.ChatViewType.DIVIDER.value -> {
                Timber.e("DANA Bind unread divider view at position: %s", position)
                chatViewHelper.bindUnreadDivider(
                    item as UnreadDivider,
                    messageMetadataTextFormatter,
                    chatFragment,
                    holder as TopMarginViewHolder
                )

            }
            ChatViewItem.ChatViewType.SYSTEM.value -> {
                Timber.e("DANA Bind system message view at position: %s", position)
                holder.mainTextView.text = (item as Message).messageBody

            }
            else -> {
                Timber.e("DANA Bind message view at position: %s", position)
                val message = item as Message
                // Senders missing from participants, or present but with no roles, cause a
                // replyToUser request to the presenter. The name and avatar are still bound now,
                // using whatever user value is on hand, which may be null.
                val user = chatState.participants[message.senderId]
                if ((user == null || user.roles.isEmpty()) && message.senderId != null) {
                    presenterCoordinator.replyToUser(message.senderId!!, message)
                }
                chatViewHelper.bindSenderName(holder, message, user?.toMember())
                chatViewHelper.bindReactions(holder, message, { presenterCoordinator.selectMessage(it) })

                // Holders are recycled, so both branches must set visibility and text size.
                // Otherwise an emoji-sized or hidden text view from an earlier message would carry
                // over.
                if (StringUtils.hasText(message.messageBody)) {
                    holder.mainTextView.setAndLinkifyText(
                        message.messageBody,
                        { url -> presenterCoordinator.previewUrl(url) })
                    if (StringUtils.isEmojiOnly(message.messageBody!!))
                        run {
                            // TextView.setTextSize(float) takes scaled pixels, so emoji-only
                            // bodies show at 48sp. The else branch goes back to the dimension
                            // resource in raw pixels.
                            holder.mainTextView.textSize = 48.toFloat()
                        }
                    else holder.mainTextView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimension(R.dimen.message_text_size)
                    )

                    holder.mainTextView.setVisibility(View.VISIBLE)
                } else holder.mainTextView.setVisibility(View.GONE)
                // The avatar is shown only when all three checks pass. Every other case clears it,
                // so a recycled row never keeps the previous sender's picture or click target.
                if (message.isShowAvatar && message.senderId.isNotNullOrEmpty() && message.senderType != 10) {
                    holder.avatar?.setMembersAvatarSurround(user)
                    holder.avatar?.setOnClickListener {
                        presenterCoordinator.selectUser(message.senderId, message.id)
                    }
                } else {
                    holder.avatar?.clearAvatar()
                }

                val clickListener = createClickListener(holder, message)
                val longClickListener = createLongClickListener(holder, message)
                // The view-type branches below differ in which view gets the listeners: complex
                // and reply rows attach them to the bubble and the text, cheer rows to the whole
                // item view, and regular rows to the text view alone.
                if (holder.itemViewType ==  ChatViewItem.ChatViewType.OWN_COMPLEX_MESSAGE.value ||
                    holder.itemViewType ==  ChatViewItem.ChatViewType.OTHER_COMPLEX_MESSAGE.value) {
                    val holder: ComplexMessageViewHolder = genericHolder as ComplexMessageViewHolder
                    (holder.itemView as ComplexMessageView).bind(context,
                        maxMessageWidth,
                        message,
                        holder,
                        chatFragment,
                        longClickListener)
                    holder.complexMessageBubble.setOnClickListener(clickListener)
                    holder.complexMessageBubble.setOnLongClickListener(longClickListener)
                    holder.mainTextView.setOnLongClickListener(longClickListener)
                    chatViewHelper.setBubbleBackground(message, holder.complexMessageBubble, context)
                }  else if (holder.itemViewType
                    == ChatViewItem.ChatViewType.OWN_REPLY_MESSAGE.value
                    || holder.itemViewType == ChatViewItem.ChatViewType.OTHER_REPLY_MESSAGE.value) {
                        val replyBind: ReplyMessageViewHolder = genericHolder as ReplyMessageViewHolder
                        val replyMessageView = replyBind.itemView as ReplyMessageView
                        // The quoted message's sender is looked up separately. If it is unknown
                        // and has an id, the presenter gets the same replyToUser request as for
                        // the outer sender.
                        val repliedSender: ConversationUser? = chatState.participants[message.repliedMessage?.senderId]
                        if (repliedSender == null && message.repliedMessage?.senderId.isNotNullOrEmpty()) {
                            presenterCoordinator.replyToUser(message.repliedMessage!!.senderId!!, message)
                        }
                        replyMessageView.bindMessage(
                            context,
                            maxMessageWidth,
                            message,
                            replyBind,
                            chatFragment,
                            longClickListener,
                            repliedSender)
                        replyBind.complexMessageBubble.setOnClickListener(clickListener)
                        replyBind.complexMessageBubble.setOnLongClickListener(longClickListener)
                        replyBind.mainTextView.setOnLongClickListener(longClickListener)
                        chatViewHelper.setBubbleBackground(message, replyBind.complexMessageBubble, context)
                } else if (holder.itemViewType
                    == ChatViewItem.ChatViewType.OWN_CHEER.value
                    || holder.itemViewType == ChatViewItem.ChatViewType.OTHER_CHEER.value) {
                        // A cheer row must carry a CHEER component. A missing entry throws
                        // IllegalStateException, and a null components map fails at the !! even
                        // before that.
                        val cheerComponent: MessageComponent =
                            message.components!![MessageComponent.CHEER]
                            ?: throw IllegalStateException("Cheer view type without Cheer component")

                        Glide.with(context)
                            .load(getStorageReference(cheerComponent.url))
                            .centerCrop()
                            .into(holder.itemView.findViewById<ImageView>(ViewIds.cheerImage))
                        val cheerMainText: TextView = holder.mainTextView
                        cheerMainText.setVisible()
                        cheerMainText.text = context.getString(R.string.cheer_message, cheerComponent.value).fromHtml()
                        holder.itemView.setOnLongClickListener(longClickListener)
                } else {
                    holder.mainTextView.maxWidth = maxMessageWidth
                    holder.mainTextView.setOnClickListener(clickListener)
                    holder.mainTextView.setOnLongClickListener(createMessageLongClickListener(message))
                    chatViewHelper.setBubbleBackground(message, holder.mainTextView, context)
                }

                // Runs for every message-type branch, after the bubble is bound.
                chatViewHelper.bindSendingState(holder, message)
            }
        }
    }
    private fun isPositionVisible(position: Int) : Boolean {
        // Both edge positions must be known and must bracket the index. With positions 3 to 9
        // completely visible, 5 counts as visible and 10 does not. With no layout manager the
        // answer is false.
        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager?
        val lastCompletelyVisible: Int? = layoutManager?.findLastCompletelyVisibleItemPosition()
        val firstCompletelyVisible: Int? = layoutManager?.findFirstCompletelyVisibleItemPosition()
        Timber.e("DANA First visible position: %s, last visible position: %s", firstCompletelyVisible, lastCompletelyVisible)
        return firstCompletelyVisible != null && lastCompletelyVisible != null &&
                firstCompletelyVisible <= position && lastCompletelyVisible >= position
    }

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        if (viewType == ChatViewItem.ChatViewType.TIMESTAMP.value) {
            // Each ChatViewType maps to one holder class, and bindContent's casts depend on that
            // pairing. Any view type not listed falls through to the other-user message layout.
            return MessageViewHolder(layoutInflater.inflate(R.layout.item_message_timestamp, parent, false))
        } else if (viewType == ChatViewItem.ChatViewType.DIVIDER.value) {
            return TopMarginViewHolder(layoutInflater.inflate(R.layout.unread_message_divider, parent, false))
        } else if (viewType == ChatViewItem.ChatViewType.OWN_COMPLEX_MESSAGE.value) {
            return ComplexMessageViewHolder(OwnComplexMessageView(parent.context))
        } else if (viewType == ChatViewItem.ChatViewType.OTHER_COMPLEX_MESSAGE.value) {
            return ComplexMessageViewHolder(OtherComplexMessageView(parent.context))
        }
         else if (viewType == ChatViewItem.ChatViewType.OWN_REGULAR_MESSAGE.value) {
            return MessageViewHolder(layoutInflater.inflate(R.layout.item_own_message, parent, false))
        } else if (viewType == ChatViewItem.ChatViewType.OWN_CHEER.value) {
            return MessageViewHolder(layoutInflater.inflate(R.layout.item_own_cheer, parent, false))
        } else if (viewType == ChatViewItem.ChatViewType.OTHER_CHEER.value) {
            return MessageViewHolder(layoutInflater.inflate(R.layout.item_other_cheer, parent, false))
        } else if (viewType == ChatViewItem.ChatViewType.OTHER_REGULAR_MESSAGE.value) {
             return MessageViewHolder(layoutInflater.inflate(R.layout.item_other_message, parent, false))
        } else if (viewType == ChatViewItem.ChatViewType.OWN_REPLY_MESSAGE.value) {
            val replyOwnView = ReplyMessageView(parent.context)
            // One view class serves both reply directions. The direction is set here once, when
            // the holder is created, and never at bind time.
            replyOwnView.withChatViewType(ChatViewItem.ChatViewType.OWN_REPLY_MESSAGE)
            return ReplyMessageViewHolder(replyOwnView)
        }else if (viewType == ChatViewItem.ChatViewType.OTHER_REPLY_MESSAGE.value) {
            val replyOtherView = ReplyMessageView(parent.context)
            replyOtherView.withChatViewType(ChatViewItem.ChatViewType.OTHER_REPLY_MESSAGE)
            return ReplyMessageViewHolder(replyOtherView)
        }else if (viewType == ChatViewItem.ChatViewType.SYSTEM.value) {
            return MessageViewHolder(layoutInflater.inflate(R.layout.item_system_message, parent, false))
        } else {
            return MessageViewHolder(layoutInflater.inflate(R.layout.item_other_message, parent, false))
        }
    }

    private fun isBelowLastVisible(position: Int): Boolean {
        val layoutManager: LinearLayoutManager? = recyclerView?.layoutManager as LinearLayoutManager?
        val lastCompletelyVisible: Int? = layoutManager?.findLastCompletelyVisibleItemPosition()
        // With no layout manager the last visible position falls back to 0. Every position above 0
        // then counts as below it.
        return (position > (lastCompletelyVisible ?: 0))
    }

    // Near the bottom when nothing is laid out yet or the last visible item is within the final 7 positions
    private fun isNearBottom(newItems: Int): Boolean {
        // The !! throws if there is no RecyclerView or layout manager. scrollToBottom calls this
        // only after checking that recyclerView is non-null.
        val layoutManager: LinearLayoutManager = (recyclerView?.layoutManager as LinearLayoutManager?)!!

        val lastPositionBefore = layoutManager.findLastVisibleItemPosition()
        // newItems is the current item count. With 50 items and the last visible position at 44,
        // 44 > 43 holds and the list counts as near the bottom. At position 42 it does not.
        return (lastPositionBefore == RecyclerView.NO_POSITION) || ((lastPositionBefore) > (newItems - 7))
    }

    fun getMessageOffset(message: Message): Int {
        // The message is matched by id, not by reference, so a replaced copy of the same message
        // is still found. The result is the pixel top of its row only while that row is laid out,
        // and 0 otherwise.
        val currentPosition: Int = getItems().indexOfFirst { it is Message && it.id == message.id }
        return recyclerView?.findViewHolderForLayoutPosition(currentPosition)?.itemView?.top ?: 0
    }

    override fun getItemCount(): Int {
        return getItems().size
    }

    override fun getString(resourceId: Int): String {
        // Resources are read through the fragment only while its view is attached. Otherwise this
        // returns an empty string instead of touching the fragment.
        return if (isViewAttached()) chatFragment.getString(resourceId) else ""
    }

    override fun hideListLoadingSpinner() {
        removeLoadingItem()
    }

    override fun navigateToLink(url: String) {
        if (isViewAttached()) {
            chatFragment.navigateToLink(url)
        }
    }

    override fun notifyAllMessagesChanged() {
        notifyDataSetChanged()
    }

    override fun notifyMessageChanged(position: Int) {
        // A negative position is ignored, so callers can pass the result of an index lookup that
        // found nothing.
        if (position >= 0)  {
            notifyItemChanged(position);
        }
    }

    override fun notifyMessageDiff(diffCallback: MessageDiffCallback) {
        // DiffUtil.calculateDiff runs on the calling thread. The presenter's callback must compare
        // the old list with ChatState's current list for the dispatched updates to match getItems.
        val diff: DiffUtil.DiffResult = DiffUtil.calculateDiff(diffCallback)
        diff.dispatchUpdatesTo(this)
    }

    override fun notifyMessageRemoved(position: Int) {
        if (position >= 0) {
            notifyItemRemoved(position)
        }
    }

    override fun notifyMessagesAdded(position: Int, count: Int) {
        notifyItemRangeInserted(position, count)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The reference is stored before the scroll listener and the swipe helper are attached, so
        // the position helpers can use it from then on.
        this.recyclerView = recyclerView
        Timber.e("DANA ChatAdapter attaching to recyclerview")
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy < 0) {
                     scrolledUp = true
                }
            }
        })
        // The first access here builds the lazy ItemTouchHelper. It is therefore created only once
        // the fragment has a context.
        this.itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    private fun onSwipeRightMessage(index: Int) {
        // Swipes on rows that are not Message items are ignored. For a Message, the row's item
        // goes to presenterCoordinator.sendMessage.
        getItems()[index].let {
            if (it is Message) presenterCoordinator.sendMessage(it)}
    }

    private val itemTouchHelper: ItemTouchHelper by lazy {
        // SwipeReplyCallback gets the swipe handler as a function reference and reports the swiped
        // row's index to it.
        val swipeReplyCallback = SwipeReplyCallback(chatFragment.requireContext(), ::onSwipeRightMessage)

        ItemTouchHelper(swipeReplyCallback)
    }

    override fun scrollToBottom() {
        // The jump happens when the user has never scrolled up. Once they have, it happens only
        // while they are within the last few rows, so reading older messages is not interrupted.
        if (recyclerView != null && (!scrolledUp || isNearBottom(itemCount))) {
            recyclerView?.scrollToPosition(itemCount - 1)
        }
    }

    override fun scrollToIndex(position: Int) {
        recyclerView?.scrollToPosition(position)
    }

    override fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }

    override fun showBlockingSpinner(show: Boolean, key: String) {
        if (isViewAttached()) {
            chatFragment.showBlockingSpinner(show, key)
        }
    }

    override fun showGeneralError(messageId: Int) {
        if (isViewAttached()) {
            chatFragment.showGeneralError(messageId)
        }

    }

    override fun showListLoadingSpinner() {
        addLoadingItem()
    }

    override fun showUnreadMessages(messageIndex: Int, position: Int) {
        // The click target position is fixed now. The visibility checks wait for a one-second
        // timer on the main thread, so they reflect the list's layout at that moment rather than
        // at call time.
        val clickListener = View.OnClickListener { presenterCoordinator.scrollToPosition(position) }
        Completable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onComplete = {
                chatFragment.showUnreadWidget(
                    clickListener,
                    position,
                    isPositionVisible(messageIndex),
                    isBelowLastVisible(messageIndex)
                )
            })
    }

    override fun smoothScrollToIndex(position: Int) {
        // Unlike scrollToIndex, this animates, and it does nothing while the adapter is not
        // attached.
        recyclerView?.smoothScrollToPosition(position)
    }

    override fun smoothScrollToTop() {
        recyclerView?.smoothScrollToPosition(0)
    }
}
