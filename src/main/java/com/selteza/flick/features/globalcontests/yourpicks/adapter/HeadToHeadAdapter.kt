/*
 * Shows a head-to-head picks list in a RecyclerView, one row per HeadToHeadEntity. Each entity's
 * viewType ordinal becomes the row's view type, and onCreateViewHolder turns that number back into
 * the matching holder. onBindViewHolder then casts the holder by the entity's class, so each
 * entity subclass must carry the PickViewType whose holder it binds.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class HeadToHeadAdapter  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = listOf<HeadToHeadEntity>()

    fun setItems(items: List<HeadToHeadEntity>) {
        this.items = items
        // Every row is redrawn, since no per-item change is reported.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item is HeadToHeadHeaderEntity) {
            (holder as HeadToHeadHeaderViewHolder).bind(item)
        } else if (item is HeadToHeadAnswerEntity) {
            (holder as HeadToHeadAnswerViewHolder).bind(item)
        } else if (item is ResolvedAnswerEntity) {
            (holder as ResolvedAnswerViewHolder).bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (PickViewType.values()[viewType]) {
            PickViewType.HEAD_TO_HEAD_HEADER -> HeadToHeadHeaderViewHolder(parent)
            PickViewType.ANSWER -> HeadToHeadAnswerViewHolder(parent)
            PickViewType.RESOLVED_ANSWER -> ResolvedAnswerViewHolder(parent)
        }
    }
}
