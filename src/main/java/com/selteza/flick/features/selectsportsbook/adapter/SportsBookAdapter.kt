/*
 * Shows sportsbooks as RecyclerView rows, each with a name, a logo and a selected mark. Callers
 * pass rows to submitItems. onBindViewHolder hands each row to its holder's bind, which fills the
 * views and sends taps to onSportsBookClicked with the row's SportsBook.
 */
package com.selteza.flick.features.selectsportsbook.adapter

import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.SportsBook
import com.selteza.flick.util.inflate
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.datetime.show

class SportsBookAdapter(
    val onSportsBookClicked: (SportsBook) -> Unit
) : RecyclerView.Adapter<SportsBookAdapter.SportsBookViewHolder>() {

    /**
     * Replaced as a whole by submitItems, and empty until then, so getItemCount returns 0.
     */
    private var items: List<SportsBookEntity> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SportsBookViewHolder = SportsBookViewHolder(parent)

    override fun onBindViewHolder(
        holder: SportsBookViewHolder,
        position: Int
    ) {
        holder.bind(items[position])
    }

    fun submitItems(newItems: List<SportsBookEntity>) {
        items = newItems
        // Without diffing, every visible row is rebound.
        notifyDataSetChanged()
    }

    /**
     * isSelected only decides whether the row's selected icon is visible.
     */
    data class SportsBookEntity(
        val sportsBook: SportsBook,
        val isSelected: Boolean
    )

    /**
     * The class is inner so bind can reach onSportsBookClicked.
     */
    inner class SportsBookViewHolder(private val parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_select_sportsbook)) {

        fun bind(item: SportsBookEntity) {
            // Set again on each bind, so a recycled row reports the sportsbook it now shows.
            itemView.setOnClickListener { onSportsBookClicked(item.sportsBook) }
            itemView.findViewById<TextView>(ViewIds.sportsBookName)
                .text = item.sportsBook.name
            // Night mode shows the dark variant of the logo
            when (parent.context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
                // Any other night value, or a null context, falls to the light logo.
                Configuration.UI_MODE_NIGHT_YES ->
                    itemView.findViewById<ImageView>(ViewIds.sportsBookIcon)
                        .loadImage(item.sportsBook.darkLogoURL)
                else ->
                    itemView.findViewById<ImageView>(ViewIds.sportsBookIcon)
                        .loadImage(item.sportsBook.logoURL)
            }
            // Runs on every bind, so a recycled row drops a stale mark.
            itemView.findViewById<ImageView>(ViewIds.sportsBookSelectedIcon)
                .show(item.isSelected)
        }
    }
}
