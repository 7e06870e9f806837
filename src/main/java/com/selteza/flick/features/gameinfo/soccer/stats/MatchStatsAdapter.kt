/*
 * Shows a list of match stat rows, each with home and away values on either side of a stat name.
 * The fragment passes a full list to submitStats, which swaps the stored list and calls autoNotify
 * with the old and new lists. onBindViewHolder then reads the new list by position, and
 * ViewHolder.bind sets text, color and size on three TextViews and a size-dependent margin on the
 * name.
 */
package com.selteza.flick.features.gameinfo.soccer.stats

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.datetime.autoNotify
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.inflate
import com.selteza.flick.datetime.setIndividualMarginDp

internal class MatchStatsAdapter : RecyclerView.Adapter<MatchStatsAdapter.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until the first submitStats call.
     */
    private var stats: List<MatchStatEntity> = listOf()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(stats[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    internal fun submitStats(gameEvents: List<MatchStatEntity>) {
        // The previous list is kept before the swap so autoNotify can compare it with the new one,
        // and stats is replaced first so any rebinding reads the new rows.
        val old = stats
        stats = gameEvents
        // Rows are compared with data-class ==, which checks every constructor field, so two rows
        // match only when all their fields match.
        autoNotify(old, gameEvents) { old, new -> old == new }
    }

    override fun getItemCount() = stats.size

    internal class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        parent.inflate(R.layout.item_game_stat)
    ) {

        /**
         * Looks up the three TextViews on every bind and sets text, color and size each time, so
         * values from a recycled row do not carry over.
         */
        internal fun bind(stat: MatchStatEntity) {
            val homeStatTextView = itemView.findViewById<TextView>(ViewIds.homeStatTextView)
            homeStatTextView.text = stat.homeValue
            homeStatTextView.setTextColor(homeStatTextView.context.getColorCompat(stat.homeStatTextColor))
            val homeSize = when (stat.textSize) {
                // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to
                // avoid scaling it a second time.
                StatsTextSize.SMALL -> homeStatTextView.context.resources.getDimension(R.dimen.stat_text_small)
                StatsTextSize.REGULAR -> homeStatTextView.context.resources.getDimension(R.dimen.stat_text_regular)
                StatsTextSize.LARGE -> homeStatTextView.context.resources.getDimension(R.dimen.stat_text_large)
            }
            homeStatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, homeSize)

            val awayStatTextView = itemView.findViewById<TextView>(ViewIds.awayStatTextView)
            awayStatTextView.text = stat.awayValue
            awayStatTextView.setTextColor(awayStatTextView.context.getColorCompat(stat.awayStatTextColor))
            val awaySize = when (stat.textSize) {
                StatsTextSize.SMALL -> awayStatTextView.context.resources.getDimension(R.dimen.stat_text_small)
                StatsTextSize.REGULAR -> awayStatTextView.context.resources.getDimension(R.dimen.stat_text_regular)
                StatsTextSize.LARGE -> awayStatTextView.context.resources.getDimension(R.dimen.stat_text_large)
            }
            awayStatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, awaySize)

            val statNameTextView = itemView.findViewById<TextView>(ViewIds.statNameTextView)
            // name is a string resource id, so setText(Int) resolves it to text.
            statNameTextView.setText(stat.name)
            statNameTextView.setTextColor(statNameTextView.context.getColorCompat(stat.statNameTextColor))
            // SMALL rows get 6dp above and below the name, and REGULAR and LARGE rows get 8dp.
            val verticalOffset = when (stat.textSize) {
                StatsTextSize.SMALL -> 6
                else -> 8
            }
            val statNameSize = when (stat.textSize) {
                StatsTextSize.SMALL -> statNameTextView.context.resources.getDimension(R.dimen.stat_title_text_small)
                else -> statNameTextView.context.resources.getDimension(R.dimen.stat_title_text_medium)
            }
            statNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, statNameSize)
            statNameTextView.setIndividualMarginDp(top = verticalOffset, bottom = verticalOffset)
        }
    }
}
