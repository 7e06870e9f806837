/*
 * Shows a Flick Picks screen as a list of three row kinds: an explainer row, player pick rows and
 * a done row. Each entity's view type is the ordinal of its itemViewType. onCreateViewHolder turns
 * that ordinal back into a FlickPickListViewType to choose a layout, and onBindViewHolder picks
 * the binding from the entity's class. Clicks go back to the owner through the two constructor
 * callbacks. submitFlickPicks must be used to change the data so that the old and new lists are
 * handed to autoNotify.
 */
package com.selteza.flick.features.flickpicks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.FlickPickListViewType
import com.selteza.flick.data.model.entities.FlickPicksDoneEntity
import com.selteza.flick.data.model.entities.FlickPicksListEntity
import com.selteza.flick.data.model.entities.FlickPicksPlayerEntity
import com.selteza.flick.datetime.autoNotify
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

/**
 * The Int passed to handleSelectPlayerClicked is the entity's pickIndex. The Boolean is true when
 * the select button of an empty slot is tapped and false when a filled row is tapped.
 */
class FlickPicksAdapter(
        private val handleSelectPlayerClicked: (Int, Boolean) -> Unit,
        private val handleDoneClicked: () -> Unit
) : RecyclerView.Adapter<ViewHolder>() {

    class PlayerViewHolder(itemView: View) : ViewHolder(itemView) {

        /**
         * The header always shows the pick number from displayPickPosition. The multiplier heading
         * appears only for multipliers other than 1, so a 3 shows the full multiplier text and a 1
         * hides it.
         */
        private fun bindHeader(entity: FlickPicksPlayerEntity) {
            val context = itemView.context
            itemView.findViewById<TextView>(ViewIds.flickPickHeaderText).apply {
                text = context.getString(R.string.flick_picks_player_heading, entity.displayPickPosition.toString())
            }

            if (entity.pickMultiplier != 1) {
                itemView.findViewById<TextView>(ViewIds.flickPickMultiplierHeading).apply {
                    text = context.getString(R.string.multiplier_text_full, entity.pickMultiplier.toString())
                    itemView.findViewById<View>(ViewIds.flickPickMultiplierHeading).setVisible()
                }
            } else {
                itemView.findViewById<View>(ViewIds.flickPickMultiplierHeading).setGone()
            }
        }

        /**
         * Sets the status text and its colour. "OUT" is shown in red and any other non-blank code
         * in orange. Because this also makes the view visible, bindDetails calls it only when the
         * code is not blank.
         */
        private fun bindStatus(statusText: String) {
            val textColorId = when (statusText) {
                "OUT" -> R.color.flick_red_one
                else -> R.color.flick_orange_one
            }

            itemView.findViewById<TextView>(ViewIds.flickPickStatusCodeText).run {
                text = statusText
                setTextColor(itemView.context.getColorCompat(textColorId))
                itemView.findViewById<View>(ViewIds.flickPickStatusCodeText).setVisible()
            }
        }

        private fun bindDetails(entity: FlickPicksPlayerEntity, onClickSelectPlayer: (Int, Boolean) -> Unit) {
            val context = itemView.context
            // Multipliers 1 to 5 each get their own circle drawable. Any other value, such as 0 or
            // 6, falls back to the 1x circle, while the text still shows the real number.
            val multiplierIndicatorBackgroundId = when (entity.pickMultiplier) {
                1 -> R.drawable.circle_flick_picks_1x
                2 -> R.drawable.circle_flick_picks_2x
                3 -> R.drawable.circle_flick_picks_3x
                4 -> R.drawable.circle_flick_picks_4x
                5 -> R.drawable.circle_flick_picks_5x
                else -> R.drawable.circle_flick_picks_1x
            }

            itemView.findViewById<TextView>(ViewIds.multiplierIndicator).apply {
                text = context.getString(R.string.multiplier_text_short, entity.pickMultiplier.toString())
                background = context.getDrawable(multiplierIndicatorBackgroundId)
            }

            // Glide loads the team logo from logoURl through getImageReference. A null URL is
            // passed to load as null.
            Glide.with(itemView)
                    .load(entity.logoURl?.getImageReference())
                    .centerInside()
                    .into(itemView.findViewById<ImageView>(ViewIds.playerTeamLogo))

            itemView.findViewById<TextView>(ViewIds.flickPickNameText).text = entity.shortName
            // A handicap that is null, 0 or negative shows the zero-dash string. For example, 2.5
            // shows "2.5" and 0 shows the dash.
            itemView.findViewById<TextView>(ViewIds.playerHandicapText).text = if ((entity.playerData?.handicap ?: 0f) > 0f) {
                entity.playerData?.handicap.toString()
            } else {
                context.getString(R.string.flick_picks_zero_dash)
            }

            // A blank status code shows the bare position and hides the status view. Otherwise the
            // position is formatted with the status string and the code is bound next to it.
            if (entity.statusDisplayCode.isBlank()) {
                itemView.findViewById<TextView>(ViewIds.flickPickPositionText).text = entity.position
                itemView.findViewById<View>(ViewIds.flickPickStatusCodeText).setGone()
            } else {
                itemView.findViewById<TextView>(ViewIds.flickPickPositionText).text = context.getString(R.string.flick_picks_position_with_status, entity.position)
                bindStatus(entity.statusDisplayCode)
            }

            // Tapping a filled row reports false, which tells it apart from the empty-slot button
            // in bind.
            itemView.findViewById<ConstraintLayout>(ViewIds.itemFlickPicksHolder).setOnClickListener {
                onClickSelectPlayer(entity.pickIndex, false)
            }
        }

        /**
         * Rows are recycled, so each branch sets the visibility of the player group and the button
         * both ways. That way a row reused from a filled pick does not keep stale views.
         */
        fun bind(entity: FlickPicksPlayerEntity, onClickSelectPlayer: (Int, Boolean) -> Unit) {
            bindHeader(entity)

            if (entity.playerData != null) {
                itemView.findViewById<View>(ViewIds.selectedPlayerGroup).setVisible()
                itemView.findViewById<Button>(ViewIds.flickPicksSelectPlayerButton).setGone()
                bindDetails(entity, onClickSelectPlayer)
            } else {
                itemView.findViewById<Group>(ViewIds.selectedPlayerGroup).setGone()
                // Clears the row click set by bindDetails on an earlier bind, so a recycled empty
                // slot reacts only through its select button.
                itemView.findViewById<ConstraintLayout>(ViewIds.itemFlickPicksHolder).setOnClickListener(null)
                itemView.findViewById<Button>(ViewIds.flickPicksSelectPlayerButton).setVisible()
                itemView.findViewById<Button>(ViewIds.flickPicksSelectPlayerButton).setOnClickListener {
                    onClickSelectPlayer(entity.pickIndex, true)
                }
            }
        }
    }

    class DoneViewHolder(itemView: View) : ViewHolder(itemView) {

        fun bindDoneButton(onClick: () -> Unit) {
            itemView.findViewById<AppCompatButton>(ViewIds.flickPicksDoneButton).setOnClickListener {
                onClick.invoke()
            }
        }
    }

    class ExplainerViewHolder(itemView: View) : ViewHolder(itemView)

    /**
     * Holds the rows currently shown. It is replaced as a whole by submitFlickPicks.
     */
    private var flickPicks: List<FlickPicksListEntity> = emptyList()

    /**
     * Keeps the previous list before replacing the field so that autoNotify gets both lists. Items
     * are compared with ==, which is data equality for data classes.
     */
    fun submitFlickPicks(flickPicks: List<FlickPicksListEntity>) {
        val oldItems = this.flickPicks
        this.flickPicks = flickPicks
        autoNotify(oldItems, flickPicks) { old, new -> old == new }
    }

    override fun getItemCount(): Int = flickPicks.size

    override fun getItemViewType(position: Int): Int = flickPicks[position].itemViewType.ordinal

    /**
     * Explainer rows have static content, so the else branch binds nothing. The holder casts hold
     * because onCreateViewHolder chose the holder from the same entity's view type.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = when (val entity = flickPicks[position]) {
        is FlickPicksPlayerEntity -> {
            (holder as PlayerViewHolder).bind(entity, handleSelectPlayerClicked)
        }
        is FlickPicksDoneEntity -> {
            (holder as DoneViewHolder).bindDoneButton(handleDoneClicked)
        }
        else -> {
        }
    }

    /**
     * values()[viewType] reverses the ordinal from getItemViewType. The when covers every enum
     * constant, so each view type gets a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            when (val chosenViewType = FlickPickListViewType.values()[viewType]) {
                FlickPickListViewType.DONE_ENTITY -> DoneViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_flick_picks_done, parent, false))
                FlickPickListViewType.PLAYER_ENTITY -> PlayerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_flick_picks, parent, false))
                FlickPickListViewType.EXPLAINER_ENTITY -> ExplainerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_flick_picks_explainer, parent, false))
            }
}
