/*
 * Shows a list of head-to-head challenge entries, each drawn by one of three view holders.
 * updateItems compares the old list with the new one, swaps in the new list and then sends the
 * changes to the RecyclerView. getItemViewType turns each entry's type into its ordinal.
 * onCreateViewHolder turns that number back into a ChallengeState to build the holder, and
 * onBindViewHolder casts the holder by the entry's class.
 */
package com.selteza.flick.features.globalcontests.headtoheads.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class ChallengeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<HeadToHeadEntity> = emptyList()

    fun updateItems(newItems: List<HeadToHeadEntity>) {
        val diffResult =
            DiffUtil.calculateDiff(HeadToHeadDiffCallback(items, newItems))
        // The list must be swapped before the dispatch, because the notifications make the
        // RecyclerView read getItemCount and bind rows from the new list.
        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Each cast assumes the holder built for the entry's type has the matching class. A
        // mismatch throws ClassCastException.
        when (item) {
            is H2hEmptyChallengeEntity -> (holder as EmptyChallengeViewHolder).bind(item)
            is H2hUnresolvedChallengeEntity -> (holder as UnresolvedChallengeViewHolder).bind(item)
            is H2hResolvedChallengeEntity -> (holder as ChallengeViewHolder).bind(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is always an ordinal from getItemViewType. Any value outside the enum's range
        // would throw an index error here.
        return when (ChallengeState.values()[viewType]) {
            ChallengeState.EMPTY_CHALLENGE -> EmptyChallengeViewHolder(parent)
            ChallengeState.UNRESOLVED_CHALLENGE -> UnresolvedChallengeViewHolder(parent)
            ChallengeState.RESOLVED_CHALLENGE -> ChallengeViewHolder(parent)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
