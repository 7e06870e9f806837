/*
 * Renders a mixed list of picks score rows (headings, players and totals) in a RecyclerView. Each
 * entity's view type enum ordinal is used as the RecyclerView view type, which onCreateViewHolder
 * turns back into the enum to inflate the matching layout, while onBindViewHolder picks the holder
 * by the entity's class. New lists arrive through submitItems, which swaps the stored list and
 * hands both lists to autoNotify. Player rows set or hide every optional view on each bind because
 * holders are reused.
 */
package com.selteza.flick.features.picksscore.inplayscore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.chat.PicksScoreHeadingEntity
import com.selteza.flick.data.model.entities.chat.PicksScoreListEntity
import com.selteza.flick.data.model.entities.chat.PicksScoreListViewType
import com.selteza.flick.data.model.entities.chat.PicksScorePlayerEntity
import com.selteza.flick.data.model.entities.chat.PicksScoreTotalEntity
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.datetime.autoNotify
import com.selteza.flick.util.setVisible
import kotlinx.android.synthetic.main.item_picks_score_header.view.*
import kotlinx.android.synthetic.main.item_picks_score_player.view.*
import kotlinx.android.synthetic.main.item_picks_score_total.view.*

internal class PicksScoreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // This list is only ever replaced as a whole by submitItems. It starts empty, so no rows show
    // until the first submit.
    private var items: List<PicksScoreListEntity> = emptyList()

    fun submitItems(newItems: List<PicksScoreListEntity>) {
        // The old list is held before the swap so autoNotify can compare it with the new one, and
        // items already holds the new list when notification runs.
        val oldItems = items
        items = newItems
        // Rows count as the same only when they are equal by ==, so any changed field makes a row
        // differ.
        autoNotify(
            oldList = oldItems,
            newList = newItems,
            compare = { old, new -> old == new }
        )
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The ordinal must be reversible in onCreateViewHolder: an entity of type TOTAL_SCORE
        // yields its ordinal, and values()[ordinal] maps it back to TOTAL_SCORE.
        return items[position].itemViewType.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The casts assume each entity's itemViewType matches its class, e.g. a
        // PicksScorePlayerEntity reports PLAYER, because the holder was created from the view
        // type, not from the class.
        when (item) {
            is PicksScorePlayerEntity -> (holder as PlayerViewHolder).bind(item)
            is PicksScoreHeadingEntity -> (holder as HeadingViewHolder).bind(item.headingTextResId)
            is PicksScoreTotalEntity -> (holder as TotalViewHolder).bind(item.totalScore)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The enum is indexed by the ordinal from getItemViewType. The when covers every enum
        // constant, so it needs no else branch.
        return when (PicksScoreListViewType.values()[viewType]) {
            PicksScoreListViewType.PLAYER -> PlayerViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_picks_score_player,
                    parent,
                    false
                )
            )
            PicksScoreListViewType.HEADING ->
                HeadingViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_picks_score_header, parent, false)
                )
            PicksScoreListViewType.TOTAL_SCORE ->
                TotalViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_picks_score_total, parent, false)
                )
        }
    }

    class PlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(entity: PicksScorePlayerEntity) {
            with(itemView) {
                pickScoreNameText.text = entity.shortName
                pickScorePositionText.text = entity.position
                // Missing total points show the zero-dash string instead of an empty field.
                picksScorePlayerTotal.text =
                    entity.totalFantasyPoints ?: context.getString(R.string.flick_picks_zero_dash)

                Glide.with(this)
                    .load(entity.logoURl.getImageReference())
                    .centerInside()
                    .into(pickScoreTeamLogo)

                // Multipliers above zero show as a circle badge with text for my players rows, or
                // as a coloured stripe for other rows. Each branch hides the other view, and the
                // else branch hides both, since a reused row may still show the previous player's
                // state. E.g. multiplier 3 on a my players row shows circle_flick_picks_3x with
                // multiplier_text_short formatted with "3".
                if (entity.pickMultiplier > 0) {
                    if (entity.isForMyPlayersSubList) {
                        picksMultiplierIndicator.background =
                            context.getDrawable(getMultiplierDrawable(entity.pickMultiplier))
                        picksMultiplierIndicator.text =
                            context.getString(
                                R.string.multiplier_text_short,
                                entity.pickMultiplier.toString()
                            )
                        picksMultiplierIndicator.setVisible()
                        pickScoreMultiplierStripe.setGone()
                    } else if (!entity.isForMyPlayersSubList) {
                        pickScoreMultiplierStripe.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                getMultiplierColor(entity.pickMultiplier)
                            )
                        )
                        pickScoreMultiplierStripe.setVisible()
                        picksMultiplierIndicator.setGone()
                    }
                } else {
                    picksMultiplierIndicator.setGone()
                    pickScoreMultiplierStripe.setGone()
                }

                when {
                    // A blank status code hides the status label and restores the plain position.
                    // Otherwise the position is reformatted with flick_picks_position_with_status,
                    // and bindPlayerStatus shows the label.
                    entity.playerStatusCode.isBlank() -> {
                        pickScorePositionText.text = entity.position
                        picksScorePlayerStatusText.setGone()
                    }
                    else -> {
                        pickScorePositionText.text =
                            context.getString(
                                R.string.flick_picks_position_with_status,
                                entity.position
                            )
                        bindPlayerStatus(entity.playerStatusCode)
                    }
                }

                picksScorePlayerPoints.text =
                    entity.baseFantasyPoints ?: context.getString(R.string.flick_picks_zero_dash)
                // The colour is set in both cases so that a recycled row that was green returns to
                // the default text colour.
                picksScorePlayerPoints.setTextColor(
                    if (entity.isBeatingProjection) {
                        context.getColorCompat(R.color.flick_green)
                    } else {
                        context.getColorCompat(R.color.flick_text_one)
                    }
                )
                picksScoreHandicap.text =
                    context.getString(R.string.picks_score_plus, entity.handicap)
            }
        }

        @DrawableRes
        private fun getMultiplierDrawable(multiplier: Int): Int {
            // Values 2 to 5 each have their own circle; any other value, including 1 or 6, falls
            // back to the 1x circle.
            return when (multiplier) {
                2 -> R.drawable.circle_flick_picks_2x
                3 -> R.drawable.circle_flick_picks_3x
                4 -> R.drawable.circle_flick_picks_4x
                5 -> R.drawable.circle_flick_picks_5x
                else -> R.drawable.circle_flick_picks_1x
            }
        }

        @ColorRes
        private fun getMultiplierColor(multiplier: Int): Int {
            // This uses the same mapping as getMultiplierDrawable, applied to the stripe colour,
            // e.g. 6 gives flick_picks_1x.
            return when (multiplier) {
                2 -> R.color.flick_picks_2x
                3 -> R.color.flick_picks_3x
                4 -> R.color.flick_picks_4x
                5 -> R.color.flick_picks_5x
                else -> R.color.flick_picks_1x
            }
        }

        private fun bindPlayerStatus(status: String) {
            // Only the exact string "OUT" is shown in red; every other non-blank status, including
            // lowercase "out", is orange.
            val statusColor = if (status == "OUT") {
                R.color.flick_red_one
            } else {
                R.color.flick_orange_one
            }
            with(itemView) {
                picksScorePlayerStatusText.text = status
                picksScorePlayerStatusText.setTextColor(context.getColorCompat(statusColor))
                picksScorePlayerStatusText.setVisible()
            }
        }
    }

    class HeadingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * The heading arrives as a string resource id and is resolved with the row's context at
         * bind time.
         */
        fun bind(@StringRes headingTextResId: Int) {
            val headingText = itemView.context.getString(headingTextResId)
            itemView.picksScoreHeaderText.text = headingText
        }
    }

    class TotalViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(score: String) {
            // The total arrives already formatted as a string and is shown as is.
            itemView.picksScoreTotalPointsField.text = score
        }
    }
}
