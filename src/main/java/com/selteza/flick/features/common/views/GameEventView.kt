/*
 * Card that shows one match event. bindEvent loads two icons with Glide and switches between a
 * kick-off layout and the default description layout by the event's meta type. It then picks the
 * card background from the event style. Each branch sets visibility as well as text for the views
 * it affects. Click handling and margins are applied to the background view rather than to the
 * layout itself.
 */
package com.selteza.flick.features.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.data.model.comms.MatchEventMetaType
import com.selteza.flick.data.model.comms.MatchEventStyle
import com.selteza.flick.data.model.entities.MatchEvent
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.datetime.setIndividualMarginDp
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import kotlinx.android.synthetic.main.view_game_event.view.*

class GameEventView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    private val inflaterLazy = lazy { LayoutInflater.from(context) }

    init {
        inflaterLazy.value.inflate(R.layout.view_game_event, this, true)
    }


    // The expanded form needs a non-empty expanded description and a non-preview bind. In that
    // case the main line shows the intro and the second line shows the description. Otherwise the
    // second line is hidden and only the plain description appears.
    private fun bindEventText(event: MatchEvent, isPreview: Boolean) {
        if (event.expandedEventDescription.isNotNullOrEmpty() && !isPreview) {
            this.gameEventTextView.text = event.expandedEventIntro
            this.gameEventExpandedTextView.setVisible()
            this.gameEventExpandedTextView.text = event.expandedEventDescription
        } else {
            this.gameEventExpandedTextView.setGone()
            this.gameEventTextView.text = event.eventDescription
        }
    }

    fun bindEvent(
        event: MatchEvent,
        isPreview: Boolean = false
    ) {

        Glide.with(context).load(event.iconURL?.getImageReference()).into(this.gameEventIcon)
        Glide.with(context).load(event.secondaryIconURL?.getImageReference()).into(this.teamEventIcon)

        when (event.eventMetaType) {
            MatchEventMetaType.match_period_start -> {
                //Adjust Views
                this.kickOffEventTextView.setVisible()
                this.defaultDescriptionViews.setGone()
                this.gameEventExpandedTextView.setGone()
                //Apply Content
                this.kickOffEventTextView.text = event.eventDescription
            }

            MatchEventMetaType.default -> {
                //Adjust Views
                this.kickOffEventTextView.setGone()
                this.defaultDescriptionViews.setVisible()
                //Apply Content
                this.gameEventScoreTextView.text = event.secondaryDescription
                bindEventText(event, isPreview)
            }
        }

        // Only the emphasised style gets the purple gradient; every other style falls back to the
        // bordered blue card.
        gameEventBackgroundView.background = when (event.style) {
            MatchEventStyle.emphasised -> R.drawable.rounded_purple_gradient_16dp
            else -> R.drawable.rounded_blue_darker_16dp_border
        }.let { background -> context.getDrawableCompat(background) }

    }

    // Registers the callback on the background view, so only taps inside the card's background
    // trigger it.
    fun setOnClickListener(onClickView: () -> Unit) {
        this.gameEventBackgroundView.setOnClickListener { onClickView() }
    }

    fun applyMargins(
        marginHorizontal: Int?,
        marginVertical: Int?
    ) {
        // The horizontal margin goes to left and right and the vertical margin to top and bottom;
        // nulls are forwarded as they are.
        this.gameEventBackgroundView.setIndividualMarginDp(
            marginHorizontal,
            marginVertical,
            marginHorizontal,
            marginVertical,
        )
    }

}
