/*
 * Renders a list header row. A holder inflated from the header layout is bound from a HeaderItem
 * carried in ViewType.data: the title comes from a string resource, and the text color is set only
 * when a color resource is given.
 */
package com.selteza.flick.features.grouproles.adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.features.common.DelegateAdapter
import com.selteza.flick.features.common.ViewType
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.inflate
import kotlinx.android.synthetic.main.item_contact_header.view.*

class ContactHeaderDelegateAdapter : DelegateAdapter {

    // Because this is an inner class, creating one needs an adapter instance, as in
    // adapter.HeaderItem(titleRes, null).
    inner class HeaderItem(@StringRes private val titleRes: Int, @ColorRes private val colorRes: Int?) {
        fun getTitleRes(): Int {
            return titleRes
        }

        fun getColor(): Int? {
            return colorRes
        }
    }

    class ContactHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_contact_header))

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ContactHeaderViewHolder(parent)
    }

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        val data = item.data
        // Items whose data is not a HeaderItem return here and leave the row unbound.
        if (data == null || data !is HeaderItem) return

        val view = holder.itemView

        view.tvHeaderTitle.text = view.context.getString(data.getTitleRes())

        // A null color leaves the title's current text color unchanged.
        val color = data.getColor() ?: return
        view.tvHeaderTitle.setTextColor(holder.itemView.context.getColorCompat(color))
    }
}
