/*
 * Feeds a list of groups to GroupViewHolder rows and hands every row the same click callback
 * supplied by the caller.
 */
package com.selteza.flick.features.manageteamsgroups

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.data.model.entities.GroupMetadata

class GroupsAdapter(
  private val onClickItem: (GroupMetadata) -> Unit
) : RecyclerView.Adapter<GroupViewHolder>() {

    private var groups: MutableList<GroupMetadata> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GroupViewHolder(parent)

    override fun getItemCount() = groups.size

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val item = groups[position]
        holder.bind(item, onClickItem)
    }

    /**
     * Copies the given list into the adapter's own list instead of keeping the caller's list, then
     * redraws every row; an empty list clears the display.
     */
    fun setGroups(groups: List<GroupMetadata>) {
        this.groups.clear()
        this.groups.addAll(groups)
        notifyDataSetChanged()
    }
}
