/*
 * Supplies a divider row for the delegate-based list: each holder only inflates the divider
 * layout, and binding does nothing because the row shows no item data.
 */
package com.selteza.flick.features.grouproles.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.features.common.DelegateAdapter
import com.selteza.flick.features.common.ViewType
import com.selteza.flick.util.inflate

class DividerDelegateAdapter : DelegateAdapter {

    class DividerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_blue_divider)) {
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return DividerViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {

    }

}
