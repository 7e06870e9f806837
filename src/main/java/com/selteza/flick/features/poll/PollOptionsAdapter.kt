/*
 * Shows a list of option strings, one row each, with the row's text view set to its option.
 * setOptions replaces the whole list and triggers a full rebind, so rows always mirror the latest
 * call.
 */
package com.selteza.flick.features.poll

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selteza.flick.R
import com.selteza.flick.ViewIds

class PollOptionsAdapter : RecyclerView.Adapter<PollOptionsAdapter.OptionViewHolder>() {

    /**
     * Contents are copied into the adapter's own list, so later changes to the caller's list have
     * no effect; an empty list clears all rows.
     */
    fun setOptions(options: List<String>) {
        this.options.clear()
        this.options.addAll(options)
        notifyDataSetChanged()
    }

    private val options = arrayListOf<String>()

    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        // The position is valid because getItemCount reports this same list's size.
        val option = options[position]
        holder.itemView.findViewById<TextView>(ViewIds.shareOptionTextView).text = option
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder =
            OptionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_share_poll_option, parent, false))

    override fun getItemCount(): Int = options.size
}
