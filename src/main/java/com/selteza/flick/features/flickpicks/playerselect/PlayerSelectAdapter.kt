/*
 * Shows a RecyclerView list that mixes player rows with heading and explanation rows, so a player
 * can be picked. The caller passes a whole list to setItems, which swaps the backing list and
 * hands the old and new lists to autoNotify. Each entity's view type ordinal picks the holder that
 * onCreateViewHolder inflates. Only player rows are bound to data, and a tap on one reports that
 * player's id through the constructor's onPlayerClicked callback.
 */
package com.selteza.flick.features.flickpicks.playerselect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.SelectFlickPicksListEntity
import com.selteza.flick.data.model.entities.SelectFlickPicksListViewType
import com.selteza.flick.data.model.entities.SelectFlickPicksPlayerEntity
import com.selteza.flick.datetime.autoNotify
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import kotlinx.android.synthetic.main.item_select_flick_picks_player.view.*

class PlayerSelectAdapter(
    private val onPlayerClicked: (String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Replaced whole by setItems and never changed in place; it starts empty, so the count is zero
    // until the first call.
    private var items = emptyList<SelectFlickPicksListEntity>()

    fun setItems(newItems: List<SelectFlickPicksListEntity>) {
        // items is updated before autoNotify runs, so any count or bind that the notification
        // triggers reads the new list.
        val old = items
        items = newItems
        // Items are matched with ==, so what counts as the same item depends on the entity
        // classes' equals.
        autoNotify(old, newItems) { oldItem, newItem ->
            oldItem == newItem
        }
    }

    override fun getItemCount() = items.size

    // onCreateViewHolder turns this ordinal back into the enum through values(), so both sides
    // stay consistent even if the constants are reordered.
    override fun getItemViewType(position: Int) = items[position].itemViewType.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = this@PlayerSelectAdapter.items[position]
        // Heading and explanation rows are skipped here. The cast holds only while every player
        // entity reports PLAYER_ENTITY as its view type.
        if (entity is SelectFlickPicksPlayerEntity) {
            (holder as PlayerViewHolder).bind(entity, onPlayerClicked)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The when covers every enum constant, so adding a view type means adding a branch here
        // too.
        return when (SelectFlickPicksListViewType.values()[viewType]) {
            SelectFlickPicksListViewType.PLAYER_ENTITY -> PlayerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_select_flick_picks_player,
                        parent,
                        false
                    )
            )
            SelectFlickPicksListViewType.HEADING_ENTITY -> HeadingViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_select_flick_picks_heading,
                        parent,
                        false
                    )
            )
            SelectFlickPicksListViewType.EXPLANATION_ENTITY -> ExplanationViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_select_flick_picks_explainer,
                        parent,
                        false
                    )
            )
        }
    }

    class PlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(player: SelectFlickPicksPlayerEntity, onPlayerClicked: (String) -> Unit) {
            itemView.selectFlickPickNameText.text = player.shortName
            itemView.selectFlickPickPositionText.text = player.position
            itemView.selectFlickPicksPlayerProj.text =
                "${player.playerData.projectedFantasyPoints}"
            itemView.selectFlickPicksPlayerHandicap.text = "${player.playerData.handicap}"
            // Only a positive handicap is shown as a number. For example, 2.5 shows "2.5", while
            // 0, -1 or null shows the dash string.
            itemView.selectFlickPicksPlayerHandicap.text =
                if ((player.playerData.handicap ?: 0f) > 0f) {
                    "${player.playerData.handicap}"
                } else {
                    itemView.context.getString(R.string.flick_picks_zero_dash)
                }
            // The listener is set again on each bind, so a recycled row reports the id of the
            // player it now shows.
            itemView.selectFlickPickPlayerLayout.setOnClickListener {
                onPlayerClicked(player.playerId)
            }
            Glide
                .with(itemView)
                .load(player.logoURl.getImageReference())
                .circleCrop()
                .into(itemView.selectFlickPickTeamLogo)

            // A blank status shows the plain position and hides the status label, which also
            // clears a label left on a recycled row. Any other status formats the position through
            // a string resource and shows the label.
            when (player.statusDisplayCode.isBlank()) {
                true -> {
                    itemView.selectFlickPickPositionText.text = player.position
                    itemView.selectFlickPickStatusCodeText.setGone()
                }
                false -> {
                    itemView
                        .selectFlickPickPositionText
                        .text =
                        itemView
                            .context
                            .getString(
                                R.string.flick_picks_position_with_status,
                                player.position
                            )
                    bindStatus(player.statusDisplayCode)
                }
            }
        }

        private fun bindStatus(status: String) {
            itemView.selectFlickPickStatusCodeText.text = status
            // Only the exact code "OUT" is drawn red; any other non-blank code is orange.
            itemView.selectFlickPickStatusCodeText.setTextColor(
                itemView.context.getColorCompat(
                    when (status) {
                        "OUT" -> R.color.flick_red_one
                        else -> R.color.flick_orange_one
                    },
                )
            )
            itemView.selectFlickPickStatusCodeText.setVisible()
        }
    }

    // These holders bind nothing, so these rows show their layouts exactly as inflated.
    class HeadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class ExplanationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
