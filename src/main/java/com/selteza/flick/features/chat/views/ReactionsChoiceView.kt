/*
 * Draws an overlay with six reaction buttons in a bubble next to a chosen message, then reveals it
 * with a short circular animation. The constructor inflates the layout into this view.
 * showReactions links each reaction's plain and selected views to the callback, highlights the
 * current reaction, and places the bubble by the message's y-position and sender type. It then
 * shows the overlay and starts the reveal. hide only sets the overlay to gone, and tapping the
 * overlay calls the cancel callback.
 */
package com.selteza.flick.features.chat.views

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewAnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.ReactionType
import com.selteza.flick.util.UiUtils
import com.selteza.flick.util.displayWidth
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import kotlin.math.hypot

class ReactionsChoiceView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

  init {
    inflateLayout(context)
  }

  /**
   * The reveal is centred across the screen and 38dp below the bubble's top. Its final radius is
   * the distance from that centre to the top-left corner. With a width of 1080 px, a top of 300
   * and dpToPx(38) = 100, the centre is (540, 400) and the radius is hypot(540, 400) ≈ 672.
   */
  private fun createRevealAnimator(context: Context, yForReactionBubble: Int): Animator {
    val cx = context.displayWidth / 2
    val cy = yForReactionBubble + UiUtils.dpToPx(38)
    val finalRadius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
    return ViewAnimationUtils.createCircularReveal(findViewById<ReactionsChoiceView>(ViewIds.chatFragmentReactionsChoiceView), // view
        cx, // cx
        cy, // cy
        0f, // init_radius
        finalRadius) // final_radius
        .also { it.duration = 100L }
  }

  /**
   * attachToRoot is true, so the inflated views become children of this RelativeLayout.
   */
  private fun inflateLayout(context: Context) = LayoutInflater.from(context).inflate(R.layout.reactions_choice_view, this, true)

  fun hide() = findViewById<ReactionsChoiceView>(ViewIds.chatFragmentReactionsChoiceView).setGone()

  fun showReactions(message: Message, yLocationOfMessageAtIndex: Int, currentlySelectedReaction: ReactionType, selectedCallback: (ReactionType) -> Unit, cancelledCallback: () -> Unit) {

    // Each triple holds a reaction, its plain icon id and its selected-state id. Both views report
    // the same reaction, and only one of the pair is visible. Listeners are set again on every
    // call, which replaces the callbacks from the last call.
    listOf(Triple(ReactionType.WAVE, ViewIds.reactionsWave, ViewIds.reactionsWaveSelected),
        Triple(ReactionType.THUMBS_UP, ViewIds.reactionsThumbsUp, ViewIds.reactionsThumbsUpSelected),
        Triple(ReactionType.THUMBS_DOWN, ViewIds.reactionsThumbsDown, ViewIds.reactionsThumbsDownSelected),
        Triple(ReactionType.LAUGH, ViewIds.reactionsLaugh, ViewIds.reactionsLaughSelected),
        Triple(ReactionType.HEART, ViewIds.reactionsHeart, ViewIds.reactionsHeartSelected),
        Triple(ReactionType.SAD, ViewIds.reactionsSad, ViewIds.reactionsSadSelected))
        .forEach { (reaction, icon, selectedIcon) ->
          findViewById<ImageView>(icon).setOnClickListener { selectedCallback(reaction) }
          findViewById<LinearLayout>(selectedIcon).setOnClickListener { selectedCallback(reaction) }
          if (reaction == currentlySelectedReaction) {
            findViewById<ImageView>(icon).setGone()
            findViewById<LinearLayout>(selectedIcon).setVisible()
          } else {
            findViewById<ImageView>(icon).setVisible()
            findViewById<LinearLayout>(selectedIcon).setGone()
          }
        }

    // Taps that land on the overlay and not on a reaction view dismiss it through
    // cancelledCallback.
    findViewById<ReactionsChoiceView>(ViewIds.chatFragmentReactionsChoiceView).setOnClickListener {
      cancelledCallback()
    }

    // Places the bubble 60dp above the message's y, but never closer than 20 px to the top. If y =
    // 100 and dpToPx(60) = 158, the result is -58, so 20 is used.
    val topmargin = Math.max(yLocationOfMessageAtIndex - UiUtils.dpToPx(60), 20)

    findViewById<LinearLayout>(ViewIds.reactionsBubble).layoutParams = (findViewById<LinearLayout>(ViewIds.reactionsBubble).layoutParams as LayoutParams).apply {
      // Both side rules are cleared first so the bubble does not keep the last call's side. A
      // sender type other than 10 or 11 adds no rule, which leaves the bubble at the layout's
      // default left edge.
      removeRule(ALIGN_PARENT_RIGHT)
      removeRule(ALIGN_PARENT_LEFT)
      // the sender type decides which side the bubble is aligned to
      when (message.senderType) {
        10 -> addRule(ALIGN_PARENT_RIGHT)
        11 -> addRule(ALIGN_PARENT_LEFT)
      }
      topMargin = topmargin
      // The bubble keeps a 21dp inset on both sides, whichever side it is aligned to.
      leftMargin = UiUtils.dpToPx(21)
      rightMargin = UiUtils.dpToPx(21)
    }

    // The reveal's centre uses the same topmargin, so the animation starts from the bubble's
    // position.
    val reveal_animator = createRevealAnimator(findViewById<ReactionsChoiceView>(ViewIds.chatFragmentReactionsChoiceView).context, topmargin)
    findViewById<ReactionsChoiceView>(ViewIds.chatFragmentReactionsChoiceView).setVisible()
    // The animation starts only after the overlay is made visible, so the reveal plays on a view
    // that is shown.
    reveal_animator.start()
  }

}
