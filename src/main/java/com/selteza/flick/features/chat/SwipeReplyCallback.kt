/*
 * Implements swipe-right-to-reply on chat rows through an ItemTouchHelper callback. For each
 * touched row, getMovementFlags runs first and stores the row's view and a tinted reply arrow in
 * lateinit fields that onChildDraw and drawReplyArrow rely on. While the row is dragged,
 * onChildDraw caps it near 130dp and draws an arrow that fades and scales in once the row passes
 * 30dp. A touch listener on the RecyclerView calls onSwipeMessage when the finger lifts past 100dp
 * and snaps the row back. The touchReleased flag then makes convertToAbsoluteDirection report no
 * direction, so the row is never swiped away and onSwiped stays empty.
 */
package com.selteza.flick.features.chat

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.chat.ChatViewItem
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.util.UiUtils
import com.selteza.flick.datetime.setIndependentTint
import com.selteza.flick.util.getColorCompat

class SwipeReplyCallback(private val context: Context,
                         private val onSwipeMessage: (position: Int) -> Unit)
    : ItemTouchHelper.Callback() {

    /**
     * Last dX passed to super; a smaller dX means the row is moving back, which is allowed even at
     * the cap.
     */
    private var previousDx: Float = 0.toFloat()
    /**
     * Animation state of the arrow from 0 to 1, advanced on each drawn frame.
     */
    private var replyProgress: Float = 0.toFloat()
    private var lastFrameTime: Long = 0L
    private lateinit var replyArrowDrawable: Drawable
    private var currentViewHolder: ViewHolder? = null
    private var touchReleased = false
    /**
     * hasSwiped and hapticFired make the haptic pulse fire once per swipe. Both reset when the row
     * returns to dX <= 0.
     */
    private var hapticFired: Boolean = false
    private var hasSwiped = false
    private lateinit var itemView: View

    private fun drawReplyArrow(c: Canvas) {
        if (currentViewHolder == null) return
        val dX = itemView.translationX

        val currentTime = System.currentTimeMillis()
        // Frame time is capped at 17 ms, so a long pause between draws cannot jump the animation.
        val dt = Math.min(17, currentTime - lastFrameTime)
        lastFrameTime = currentTime

        if (dX >= UiUtils.dpToPx(30)) {
            if (replyProgress < 1.0f) {
                // At 17 ms per frame, progress grows by about 0.094 and reaches 1 after 11 frames
                // (about 180 ms). invalidate keeps frames coming until then.
                replyProgress += dt / 180.0f
                if (replyProgress > 1.0f) {
                    replyProgress = 1.0f
                } else {
                    itemView.invalidate()
                }
            }
        } else if (dX <= 0) {
            replyProgress = 0f
            hasSwiped = false
            hapticFired = false
        } else if (replyProgress > 0.0f) {
            // Between 0 and 30dp the arrow shrinks back, snapping to 0 once progress falls below
            // 0.1.
            replyProgress -= dt / 180.0f
            if (replyProgress < 0.1f) {
                replyProgress = 0f
            } else {
                itemView.invalidate()
            }
        }
        val alpha: Int
        val scale: Float

        if (dX >= UiUtils.dpToPx(30)) {
            if (replyProgress <= 0.8f) {
                // Past 30dp the arrow overshoots: scale climbs to 1.2 at progress 0.8, then
                // settles to 1.0 at progress 1. For example, progress 0.4 gives scale 0.6 and
                // alpha 127, and progress 0.9 gives scale 1.1 and full alpha.
                scale = replyProgress / 0.8f * 1.2f
            } else {
                scale = 1.2f - (replyProgress - 0.8f) / 0.2f * 0.2f
            }
            alpha = Math.min(255f, 255 * (replyProgress / 0.8f)).toInt()
        } else {
            scale = replyProgress
            alpha = Math.min(255f, 255 * replyProgress).toInt()
        }

        replyArrowDrawable.alpha = alpha

        if (hasSwiped && !hapticFired) {
            if (itemView.translationX >= UiUtils.dpToPx(100)) {
                itemView.performHapticFeedback(3, 2)
                hapticFired = true
            }
        }

        var x: Int
        if (itemView.translationX > UiUtils.dpToPx(130)) {
            // The arrow's center follows half the row's translation up to 65dp and sits at the
            // row's vertical middle. Its box is 36dp times scale on each side.
            x = UiUtils.dpToPx(130) / 2
        } else {
            x = (itemView.translationX / 2).toInt()
        }
        val y = itemView.top + itemView.measuredHeight / 2
        replyArrowDrawable.setBounds((x - UiUtils.dpToPx(18) * scale).toInt(),
                (y - UiUtils.dpToPx(18) * scale).toInt(),
                (x + UiUtils.dpToPx(18) * scale).toInt(),
                (y + UiUtils.dpToPx(18) * scale).toInt()
        )
        replyArrowDrawable.draw(c)
        // Restores full opacity after drawing, so the drawable is not left at partial alpha.
        replyArrowDrawable.alpha = 255
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: ViewHolder,
                             dX: Float, dY: Float,
                             actionState: Int, isCurrentlyActive: Boolean) {
        // The listener is set again on each swipe frame, replacing the previous one on the
        // RecyclerView.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            attachTouchListener(recyclerView, viewHolder)
        }

        // Limit swipe 130dp wide
        if (itemView.translationX < UiUtils.dpToPx(130) || dX < previousDx) {
            // The row moves only while it is under 130dp or heading back. This lets it stop at the
            // cap but still return.
            super.onChildDraw(c, recyclerView, viewHolder,
                    dX, dY,
                    actionState, isCurrentlyActive)
            previousDx = dX
            hasSwiped = true
        }
        currentViewHolder = viewHolder
        drawReplyArrow(c)
    }

    private fun attachTouchListener(recyclerView: RecyclerView, viewHolder: ViewHolder) {
        recyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // touchReleased is recomputed on every event. Returning false leaves the event to
                // ItemTouchHelper.
                touchReleased = event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP
                if (touchReleased) {
                    // A reply triggers only when the row is at least 100dp out on release, the
                    // same distance at which the haptic pulse fires.
                    if (Math.abs(itemView.translationX) >= UiUtils.dpToPx(100)) {
                        if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) onSwipeMessage(viewHolder.adapterPosition)
                        itemView.translationX = 0f
                    }
                }
                return false
            }
        })
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {

    }

    override fun getMovementFlags(recyclerView: RecyclerView,
                                  viewHolder: ViewHolder): Int {
        itemView = viewHolder.itemView
        // itemView and the arrow are overwritten on each call, so drawing uses whichever row this
        // was last called for.
        replyArrowDrawable = context.getDrawable(R.drawable.ic_reply_black)!!
        replyArrowDrawable.setIndependentTint(context.getColorCompat(R.color.flick_blue))

        val position = viewHolder.adapterPosition
        // The attached adapter must be a ChatMessageAdapter.
        val adapter = recyclerView.adapter as ChatMessageAdapter
        // A row already removed from the adapter has no position and does not move.
        if (position == RecyclerView.NO_POSITION) return makeMovementFlags(0, 0)
        val viewType = adapter.getItemViewType(position)

        // Only non-deleted messages may move, and only rightward. For non-Message items the ?.
        // call yields null, which is not false, so they stay fixed.
        return when {
            viewType == ChatViewItem.ChatViewType.TIMESTAMP.value ->
                makeMovementFlags(0, 0)
            viewType == ChatViewItem.ChatViewType.DIVIDER.value ->
                makeMovementFlags(0, 0)
            (adapter.getItems()[position] as? Message)?.isDeleted == false ->
                makeMovementFlags(0, ItemTouchHelper.RIGHT)
            else ->
                makeMovementFlags(0, 0)
        }
    }

    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
        // Keep the item from being swiped away once the touch is released
        if (touchReleased) {
            // The flag is consumed once, so later gestures use the normal direction.
            touchReleased = false
            return 0
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection)
    }

    /**
     * Drag flags are always 0, so reordering never happens.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
        return false
    }

}
