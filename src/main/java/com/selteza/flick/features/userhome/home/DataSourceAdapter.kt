/*
 * Shows a list of selectable team and group data sources in a RecyclerView. updateItems diffs the
 * old and new lists with DiffUtil, swaps in the new list, then dispatches the changes. Those
 * changes lead to onBindViewHolder, which hands each item and the click callback to the holder's
 * bind. bind picks the background from the selection flag, shows either the team views or the
 * group image, loads the icon with Glide and forwards clicks to the callback.
 */
package com.selteza.flick.features.userhome.home

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds.groupImage
import com.selteza.flick.ViewIds.selectableDataSourceLayout
import com.selteza.flick.ViewIds.teamImage
import com.selteza.flick.ViewIds.teamName
import com.selteza.flick.features.userhome.UserHomeViewModel.DataSourceType
import com.selteza.flick.features.userhome.UserHomeViewModel.SelectableHomeDataSource
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setVisible
import de.hdodenhof.circleimageview.CircleImageView

class DataSourceAdapter(private val onClickItem: (SelectableHomeDataSource) -> Unit): RecyclerView.Adapter<DataSourceAdapter.DataSourceViewHolder>() {
    /**
     * Replaced only through updateItems, which keeps the list in step with the notifications sent
     * to the RecyclerView.
     */
    private var items: List<SelectableHomeDataSource> = emptyList()

    class DataSourceViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(parent.inflate(R.layout.item_selectable_data_source)) {
        fun bind(item: SelectableHomeDataSource, onClickItem: (SelectableHomeDataSource) -> Unit) {
            // Both selection states set a background, so a recycled view never keeps the previous
            // item's highlight.
            if (item.isSelected) itemView.findViewById<ConstraintLayout>(selectableDataSourceLayout).background =
                itemView.context.getDrawableCompat(R.drawable.selected_data_source_background)
            else if (!item.isSelected) itemView.findViewById<ConstraintLayout>(selectableDataSourceLayout).background =
                itemView.context.getDrawableCompat(R.drawable.unselected_data_source_background)
            // Each branch sets the visibility of all three views, because one holder may show a
            // team and later a group. The group branch leaves teamName's text unchanged, but that
            // view is hidden.
            when (item.type) {
                DataSourceType.TEAM -> {
                    itemView.findViewById<CircleImageView>(groupImage).setGone()
                    itemView.findViewById<ImageView>(teamImage).setVisible()
                    itemView.findViewById<TextView>(teamName).setVisible()
                    itemView.findViewById<TextView>(teamName).text = item.name
                    Glide.with(itemView.context)
                        .load(item.iconUrl?.getImageReference()).into(itemView.findViewById<ImageView>(teamImage))
                }
                DataSourceType.GROUP -> {
                    itemView.findViewById<ImageView>(teamImage).setGone()
                    itemView.findViewById<TextView>(teamName).setGone()
                    itemView.findViewById<CircleImageView>(groupImage).setVisible()
                    Glide.with(itemView.context)
                        .load(item.iconUrl?.getImageReference()).into(itemView.findViewById<CircleImageView>(groupImage))
                }
            }
            // The listener is replaced on every bind and captures the item just bound, so a click
            // reports the current item and not an earlier one from this recycled view.
            itemView.setOnClickListener {
                onClickItem(item)
            }
        }
    }

    /**
     * Rows are matched by id; only isSelected, iconUrl and name count as content. For example, id
     * "a" going from unselected to selected is the same item with different contents, so it is
     * rebound. A change in type, team or group alone is not reported.
     */
    class DataSourceDiffCallback(
        private val oldItems: List<SelectableHomeDataSource>,
        private val newItems: List<SelectableHomeDataSource>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldItems.size
        override fun getNewListSize() = newItems.size

        override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            return oldItems[oldItemPosition].id == newItems[newItemPosition].id
        }

        override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            return (oldItems[oldItemPosition].isSelected == newItems[newItemPosition].isSelected
                && oldItems[oldItemPosition].iconUrl == newItems[newItemPosition].iconUrl
                && oldItems[oldItemPosition].name == newItems[newItemPosition].name)
        }
    }

    fun updateItems(newItems: List<SelectableHomeDataSource>) {
        // The diff is computed against the old list before the field is replaced. The dispatch
        // comes after the assignment, so any rebinds it triggers read the new list.
        val diffCheck = DiffUtil.calculateDiff(DataSourceDiffCallback(this.items, newItems))
        this.items = newItems
        diffCheck.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DataSourceViewHolder(parent)

    override fun onBindViewHolder(holder: DataSourceViewHolder, position: Int) =
        holder.bind(items[position], onClickItem)

    override fun getItemCount() = items.count()
}
