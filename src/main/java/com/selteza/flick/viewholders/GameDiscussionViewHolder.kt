/*
 * Binds one match row in a list. It points four buttons at a single callback, then chooses a
 * colour scheme from the match's state category for the chat section, chevron, predictions button,
 * category label, background, scores and countdown. Last it fills the team logos, short codes,
 * score separator and state text. Each state branch writes the views the others write, so a
 * recycled row shows the new state's look. A category other than the three leaves the styling from
 * the previous bind. Team data is read by index, with home at 0 and away at 1.
 */
package com.selteza.flick.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.comms.MatchStateCategory
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.datetime.countdownString
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.getString
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

/**
 * Inflates item_game_discussion against the parent when constructed. onClickButton receives the
 * pressed action, the bound match and a contest string, which only the predictions button fills.
 */
class GameDiscussionViewHolder(
    parent: ViewGroup,
    private val onClickButton: (
            buttonType: GameAction,
            match: Match,
            linkedContest: String?
    ) -> Unit
) : RecyclerView.ViewHolder(
    parent.inflate(R.layout.item_game_discussion)
) {

    /**
     * Call on every rebind: the listeners are replaced each time, so a tap always reports the
     * match bound last, not the match the row was first built with.
     */
    fun bind(match: Match) {
        itemView.findViewById<TextView>(ViewIds.predictionsButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // linkedContest is nullable, so the callback must accept null here too.
                onClickButton(GameAction.PREDICTIONS, match, match.linkedContest)
            }
        })

        itemView.findViewById<TextView>(ViewIds.statsButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onClickButton(GameAction.STATS, match, null)
            }
        })

        itemView.findViewById<TextView>(ViewIds.lineupsButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onClickButton(GameAction.LINEUPS, match, null)
            }
        })

        itemView.findViewById<TextView>(ViewIds.chatView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onClickButton(GameAction.CHAT, match, null)
            }
        })

        // Only the live branch sets a state icon, so any earlier one is cleared first.
        itemView.findViewById<TextView>(
            ViewIds.matchStateTextView
        ).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)

        // Exactly one helper runs per category. Each restyles the same shared views so that
        // nothing from the row's earlier state stays visible.
        when (match.categoryFromState) {
            MatchStateCategory.PRE_GAME -> {
                bindPreGameState(match)
            }
            MatchStateCategory.LIVE -> {
                bindLiveState(match)
            }
            MatchStateCategory.POST_GAME -> {
                bindPostGameState(match)
            }
            else -> {
            }
        }

        // Assumes at least two teams. Index 0 fills the home side and index 1 the away side, here
        // and for the names and scores.
        val homeTeamLogoUrl = match.teams[0].logoURL
        val awayTeamLogoUrl = match.teams[1].logoURL
        itemView.findViewById<ImageView>(ViewIds.homeTeamIcon).loadImage(homeTeamLogoUrl)
        itemView.findViewById<ImageView>(ViewIds.awayTeamIcon).loadImage(awayTeamLogoUrl)

        itemView.findViewById<TextView>(
            ViewIds.scoreSeparatorTextView
        ).text = match.separatorString()

        // Text that is empty or only whitespace hides the view with no blank gap. Otherwise the
        // view is made visible again, because an earlier bind may have hidden it.
        if (match.gameCellStateString().isBlank()) {
            itemView.findViewById<TextView>(
                ViewIds.matchStateTextView
            ).setGone()
        } else {
            itemView.findViewById<TextView>(
                ViewIds.matchStateTextView
            ).setVisible()
            itemView.findViewById<TextView>(
                ViewIds.matchStateTextView
            ).text = match.gameCellStateString()
        }

        itemView.findViewById<TextView>(ViewIds.homeNameText).text = match.teams[0].shortCode
        itemView.findViewById<TextView>(ViewIds.awayNameText).text = match.teams[1].shortCode
    }

    /**
     * Purple scheme: shows both live scores, may add a state icon beside the state text and hides
     * the countdown line.
     */
    private fun bindLiveState(match: Match) {
        itemView.findViewById<TextView>(ViewIds.chatView).text = itemView.getString(R.string.live_chat)
        itemView.findViewById<TextView>(ViewIds.chatView).setTextColor(
            itemView.context.getColorCompat(R.color.flick_purple_white_night)
        )
        itemView.findViewById<TextView>(ViewIds.chatView).setBackgroundResource(
            R.drawable.rounded_game_cell_chat_section_purple
        )
        // chevron drawable resource id
        itemView.findViewById<ImageView>(ViewIds.chatChevron).setImageDrawable(
            itemView.context.getDrawableCompat(2131231096)
        )
        // A null score gives null text, which a TextView shows as empty.
        itemView.findViewById<TextView>(ViewIds.homeScoreText).text = match.teams[0].score?.toString()
        itemView.findViewById<TextView>(ViewIds.awayScoreText).text = match.teams[1].score?.toString()

        itemView.findViewById<TextView>(ViewIds.predictionsButton).setBackgroundResource(
            R.drawable.rounded_button_purple_12dp_radius
        )
        itemView.findViewById<TextView>(ViewIds.predictionsButton).setTextColor(
            itemView.context.getColorCompat(R.color.flick_purple_white_night)
        )

        itemView.findViewById<TextView>(
            ViewIds.matchStateCategoryTextView
        ).text = itemView.getString(R.string.live_now)
        itemView.findViewById<TextView>(
            ViewIds.matchStateCategoryTextView
        ).setBackgroundResource(R.drawable.live_channel_type_background)

        itemView.findViewById<View>(ViewIds.gameBackgroundView).setBackgroundResource(
            R.drawable.rounded_game_cell_background_purple
        )

        // stateDrawableStartId can return null. It is then mapped to 0, which means no icon,
        // matching the reset done in bind before this branch.
        val startIcon = match.stateDrawableStartId()

        itemView.findViewById<TextView>(
            ViewIds.matchStateTextView
        ).setCompoundDrawablesRelativeWithIntrinsicBounds(startIcon ?: 0, 0, 0, 0)

        itemView.findViewById<TextView>(ViewIds.preGameCountdown).setGone()
    }

    /**
     * Grey scheme: shows the final scores and uses the countdown view for a fixed "Game Ended"
     * label instead of a countdown.
     */
    private fun bindPostGameState(match: Match) {
        itemView.findViewById<TextView>(ViewIds.chatView).text = itemView.getString(R.string.post_game_chat)
        itemView.findViewById<TextView>(ViewIds.chatView).setTextColor(
            itemView.context.getColorCompat(R.color.flick_text_one)
        )
        itemView.findViewById<TextView>(ViewIds.chatView).setBackgroundResource(
            R.drawable.rounded_game_cell_chat_section_grey
        )
        // chevron drawable resource id
        itemView.findViewById<ImageView>(ViewIds.chatChevron).setImageDrawable(
            itemView.context.getDrawableCompat(2131231094)
        )
        itemView.findViewById<TextView>(ViewIds.homeScoreText).text = match.teams[0].score?.toString()
        itemView.findViewById<TextView>(ViewIds.awayScoreText).text = match.teams[1].score?.toString()

        itemView.findViewById<TextView>(ViewIds.predictionsButton).setBackgroundResource(
            R.drawable.rounded_button_grey_12dp_radius
        )
        itemView.findViewById<TextView>(ViewIds.predictionsButton).setTextColor(
            itemView.context.getColorCompat(R.color.flick_blue_darker_white_night)
        )

        itemView.findViewById<TextView>(
            ViewIds.matchStateCategoryTextView
        ).text = itemView.getString(R.string.post_game)
        itemView.findViewById<TextView>(
            ViewIds.matchStateCategoryTextView
        ).setBackgroundResource(R.drawable.post_game_channel_type_background)

        itemView.findViewById<View>(ViewIds.gameBackgroundView).setBackgroundResource(
            R.drawable.rounded_game_cell_background_grey
        )

        // The colour is set here because the pre-game branch turns this same view orange.
        itemView.findViewById<TextView>(ViewIds.preGameCountdown).setTextColor(
            itemView.context.getColorCompat(R.color.flick_grey_two)
        )
        itemView.findViewById<TextView>(ViewIds.preGameCountdown).setVisible()
        itemView.findViewById<TextView>(ViewIds.preGameCountdown).text = "Game Ended"
    }

    /**
     * Orange scheme: scores are blanked and the countdown line appears only when a countdown
     * string can be built from the start date.
     */
    private fun bindPreGameState(match: Match) {
        itemView.findViewById<TextView>(ViewIds.chatView).text = itemView.context.getString(R.string.pre_game_chat)
        itemView.findViewById<TextView>(ViewIds.chatView).setTextColor(
            itemView.context.getColorCompat(R.color.flick_orange_one_white_night)
        )
        itemView.findViewById<TextView>(ViewIds.chatView).setBackgroundResource(
            R.drawable.rounded_game_cell_chat_section_orange
        )
        // chevron drawable resource id
        itemView.findViewById<ImageView>(ViewIds.chatChevron).setImageDrawable(
            itemView.context.getDrawableCompat(2131231095)
        )

        // Cleared on purpose so a recycled row does not keep scores from a live or finished match.
        itemView.findViewById<TextView>(ViewIds.homeScoreText).text = ""
        itemView.findViewById<TextView>(ViewIds.awayScoreText).text = ""

        itemView.findViewById<TextView>(ViewIds.predictionsButton).setBackgroundResource(
            R.drawable.rounded_button_orange_12dp_radius
        )
        itemView.findViewById<TextView>(ViewIds.predictionsButton).setTextColor(
            itemView.context.getColorCompat(R.color.flick_orange_one_white_night)
        )

        itemView.findViewById<TextView>(
            ViewIds.matchStateCategoryTextView
        ).text = itemView.getString(R.string.pre_game)
        itemView.findViewById<TextView>(
            ViewIds.matchStateCategoryTextView
        ).setBackgroundResource(R.drawable.pre_game_channel_type_background)

        itemView.findViewById<View>(ViewIds.gameBackgroundView).setBackgroundResource(
            R.drawable.rounded_game_cell_background_orange
        )

        // A null startDate makes countdown null. A null or empty countdown hides the view.
        val countdown = match.startDate?.countdownString()

        if (countdown.isNullOrEmpty()) {
            itemView.findViewById<TextView>(
                ViewIds.preGameCountdown
            ).setGone()
        } else {
            // The colour is set again because post-game binding makes this same view grey.
            itemView.findViewById<TextView>(ViewIds.preGameCountdown).setTextColor(
                itemView.context.getColorCompat(R.color.flick_orange_one)
            )
            itemView.findViewById<TextView>(ViewIds.preGameCountdown).setVisible()
            // The game_starts_in template gets its argument from a second countdownString call,
            // not from the countdown value already computed.
            itemView.findViewById<TextView>(ViewIds.preGameCountdown).text = itemView.context.getString(
                R.string.game_starts_in,
                match.startDate?.countdownString()
            )
        }
    }
}
