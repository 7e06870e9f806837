/*
 * Shows the user's supported groups in a RecyclerView, with one row per group. Each row has an
 * icon or letter, a name, an amount, and either a cancel button or a cancelled label.
 * setSupportedGroups replaces the whole backing list. Each bound row gets the constructor's cancel
 * callback, which its button calls with that group's id.
 */
package com.selteza.flick.features.supporting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.SupportedGroup
import com.selteza.flick.features.common.views.GroupIconOrLetterCircleImageView
import com.selteza.flick.datetime.show
import java.util.Locale

class SupportedGroupAdapter(private val onClickCancel: (String) -> Unit) : RecyclerView.Adapter<SupportedGroupAdapter.SupportedGroupViewHolder>() {

    /**
     * The adapter owns this list and refills it by copying, so adding or removing items in the
     * caller's list later doesn't change what is shown.
     */
    private val groups = ArrayList<SupportedGroup>()

    override fun onBindViewHolder(holder: SupportedGroupViewHolder, position: Int) {
        holder.bind(groups[position], onClickCancel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupportedGroupViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_supported_group, parent, false)

        return SupportedGroupViewHolder(itemView)
    }

    fun setSupportedGroups(newSupportedGroupList: List<SupportedGroup>) {
        groups.clear()
        groups.addAll(newSupportedGroupList)
        // No per-item diff is computed, so every visible row is rebound. An empty list simply
        // clears the screen.
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    class SupportedGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: SupportedGroup, onClickCancel: (String) -> Unit) {
            itemView.findViewById<GroupIconOrLetterCircleImageView>(R.id.supportedGroupIconImageView).setIconOrLetter(item.iconURL, item.name)

            val nameView: TextView = itemView.findViewById(R.id.supportedGroupNameTextView)
            nameView.text = item.name

            // The stored amount is in cents, so 499 shows as "$4.99".
            val amountString = "$" + "%.2f".format(Locale.US, item.amount / 100.0)
            val subscriptionAmountTextView: TextView = itemView.findViewById(R.id.supportedGroupSubscriptionAmountTextView)
            subscriptionAmountTextView.text = amountString


            // The button and the cancelled label are toggled on opposite values of item.cancelled.
            // The button's call also passes View.INVISIBLE, which in Android hides a view but
            // keeps its layout space.
            val cancelSubscriptionButton: Button = itemView.findViewById(R.id.cancelSubscriptionButton)
            cancelSubscriptionButton.show(!item.cancelled, View.INVISIBLE)

            val cancelledSubscriptionTextView: TextView = itemView.findViewById(R.id.cancelledSubscriptionTextView)
            cancelledSubscriptionTextView.show(item.cancelled)

            // Rows are recycled, so the listener is replaced on every bind; otherwise a reused row
            // would cancel the group it showed before.
            itemView.findViewById<Button>(R.id.cancelSubscriptionButton).setOnClickListener(CancelClickListener(onClickCancel, item)
            )
        }

        /**
         * Keeps the group bound when it was created and reports only that group's id.
         */
        private class CancelClickListener(private val onCancelClick: (String) -> Unit,
                                          private val group: SupportedGroup) : View.OnClickListener {

            override fun onClick(v: View) {
                onCancelClick(group.id)
            }

        }
    }
}
