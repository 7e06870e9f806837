/*
 * Shows the mixed score rows in a RecyclerView. updateItems swaps in a new list and lets DiffUtil
 * work out the row changes from DiffCallback. It fires the day-change callback when the selected
 * day index differs from the last one seen. Each item's ItemType ordinal is its view type, which
 * onCreateViewHolder turns back into the holder class that onBindViewHolder then casts to.
 */
package com.selteza.flick.features.home.scores.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.viewholders.EmptyStateViewHolder
import com.selteza.flick.viewholders.EmptySubscribeViewHolder

class ScoresAdapter(
    private val onNewDateFixturesDisplayed: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Current rows; only updateItems replaces them, and always as a whole list.
     */
    private var items: List<ScoreItem> = listOf()
    /**
     * Last day index passed to updateItems; because it starts at 0, a first call with index 0 does
     * not fire the callback.
     */
    private var selectedDayIndex = 0

    fun updateItems(newItems: List<ScoreItem>, selectedDayIndex: Int) {
        // The diff must be taken against the old list before items is replaced, or it would
        // compare the new list with itself and report no changes.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(items, newItems))
        items = newItems
        // Dispatch after assigning items, so the adapter already counts and binds from the new
        // list when RecyclerView reacts.
        diffResult.dispatchUpdatesTo(this)

        // Notify if there was a day change
        if (this.selectedDayIndex != selectedDayIndex) {
            // Example: moving from day 0 to day 2 stores 2 and calls onNewDateFixturesDisplayed
            // once; a second update for day 2 does not call it again.
            this.selectedDayIndex = selectedDayIndex
            onNewDateFixturesDisplayed.invoke()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The ordinal serves as the view type, and onCreateViewHolder reads it back the same way.
        return item.viewType.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast holds because the holder was created from this item's viewType; an item of a
        // type with no branch here is left unbound.
        when (val item = items[position]) {
            /*
             * League headings
             */
            is HeadingItem -> {
                val viewHolder = holder as LeagueHeadingViewHolder
                viewHolder.bindLeagueHeading(item)
            }
            /*
             * Football fixture container
             */
            is FixtureItem -> {
                val viewHolder = holder as FixtureViewHolder
                viewHolder.bindFixture(item)
            }
            /*
             * Empty state message
             */
            is EmptyItem -> {
                val viewHolder = holder as EmptyStateViewHolder
                viewHolder.bind(item.messageResId, item.iconResId)
            }
            /*
             * Empty state subscribe button
             */
            is ActionItem -> {
                val viewHolder = holder as EmptySubscribeViewHolder
                viewHolder.bindSubscribeClick(onClick = item.action)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Inverse of getItemViewType: the int is an ItemType ordinal, so it indexes straight back
        // into values().
        when (ItemType.values()[viewType]) {
            /*
             * Regular scores viewHolders
             */
            ItemType.HEADING -> {
                viewHolder = LeagueHeadingViewHolder(parent)
            }
            ItemType.FIXTURE -> {
                viewHolder = FixtureViewHolder(parent)
            }
            ItemType.EMPTY -> {
                viewHolder = EmptyStateViewHolder(parent)
            }
            ItemType.EMPTY_SUBSCRIBE -> {
                viewHolder = EmptySubscribeViewHolder(parent)
            }
        }

        return viewHolder
    }

    class DiffCallback(
        private val oldItems: List<ScoreItem>,
        private val newItems: List<ScoreItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        /**
         * Headings match by league id and fixtures by their id. Subscribe rows never match, so
         * they are always removed and reinserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Mixed types fall to else and never match, so a heading replaced by an empty row
            // becomes a remove plus an insert.
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            // Handle view type differently
            return when {
                // Fixture header
                oldItem is HeadingItem && newItem is HeadingItem -> {
                    oldItem.league.id == newItem.league.id
                }
                // Fixture
                oldItem is FixtureItem && newItem is FixtureItem -> {
                    oldItem.id == newItem.id
                }
                // Empty state
                oldItem is EmptyItem && newItem is EmptyItem -> {
                    // Any two empty rows count as the same item, so a new message shows as a
                    // change to that row rather than a remove and insert.
                    true
                }
                // Empty state with subscribe
                oldItem is ActionItem && newItem is ActionItem -> {
                    false
                }
                else -> false // unknown
            }
        }

        /**
         * Headings are unchanged only when isExpanded is equal, and fixtures when scores and state
         * text are equal. Empty rows compare their message, and subscribe rows never match.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            return when {
                // Fixture header
                oldItem is HeadingItem && newItem is HeadingItem -> {
                    // If expanded has changed, this item has changed
                    oldItem.isExpanded == newItem.isExpanded
                }
                // Fixture
                oldItem is FixtureItem && newItem is FixtureItem -> {
                    haveSameTeams(oldItem, newItem)
                }
                // Empty state
                oldItem is EmptyItem && newItem is EmptyItem -> {
                    // The icon is not compared, so a new iconResId with the same message does not
                    // rebind the row.
                    oldItem.messageResId == newItem.messageResId
                }
                // Empty state with subscribe
                oldItem is ActionItem && newItem is ActionItem -> {
                    false
                }
                else -> false // unknown
            }
        }

        private fun haveSameTeams(oldItem: FixtureItem, newItem: FixtureItem): Boolean {
            // Team names and icons are not compared; for example, homeScore going from "0" to "1"
            // marks the row changed and rebinds it.
            return (oldItem.homeScore == newItem.homeScore
                    && oldItem.awayScore == newItem.awayScore
                    && oldItem.matchState == newItem.matchState)
        }

    }

}
