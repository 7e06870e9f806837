/*
 * Binds a permission row to PermissionMetaData. It shows the name from a string resource, sets the
 * switch to the stored state, and reports each change through onClickToggle with the permission id
 * and the new checked state. Tapping anywhere on the row flips the switch, which fires that same
 * callback.
 */
package com.selteza.flick.features.grouproles.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.PermissionMetaData
import com.selteza.flick.features.common.DelegateAdapter
import com.selteza.flick.features.common.ViewType
import com.selteza.flick.util.inflate
import kotlinx.android.synthetic.main.item_title_toggle.view.*

class PermissionToggleDelegateAdapter(
    private val onClickToggle: (String, Boolean) -> Unit
) : DelegateAdapter {

    object ToggleRowClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            view.toggleBtn.toggle()
        }
    }

    class ToggleViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_title_toggle))

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ToggleViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        val data = item.data
        val view = holder.itemView
        if (data !is PermissionMetaData) return

        view.channelName.text = view.context.getString(data.nameRes)
        // The listener is cleared before isChecked is set, so restoring state on a recycled holder
        // does not call onClickToggle for a change the user never made.
        view.toggleBtn.setOnCheckedChangeListener(null)
        view.toggleBtn.isChecked = data.isToggled
        view.toggleBtn.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            onClickToggle(data.id, isChecked)
        }
        view.setOnClickListener(ToggleRowClickListener)
    }
}
