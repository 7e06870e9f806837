/*
 * Shows a selectable grid or list of cheermotes, each with an image and a price. setCheermotes
 * replaces the adapter's own list and the price mode together and redraws every row. Each bind
 * sets the image, visibility and click handler for the selected or unselected state, then shows
 * either the user price or the host price group. Tapping an unselected item reports its id through
 * onClickCheermote. Tapping the selected item's send icon switches that row to a progress bar and
 * hands the whole cheermote to onClickSendIcon.
 */
package com.selteza.flick.features.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Cheermote
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setInvisible
import com.selteza.flick.util.setVisible

class CheermoteAdapter(private val onClickCheermote: (String) -> Unit,
                       private val onClickSendIcon: (Cheermote) -> Unit)
    : RecyclerView.Adapter<CheermoteAdapter.CheermoteViewHolder>() {

    /**
     * Holds a private copy, so later changes to the caller's list do not reach the adapter until
     * setCheermotes is called again.
     */
    private val cheermotes = mutableListOf<Cheermote>()
    private var showHostPrice = false

    fun setCheermotes(cheermotes: List<Cheermote>, showHostPrice: Boolean) {
        this.cheermotes.clear()
        this.cheermotes.addAll(cheermotes)
        this.showHostPrice = showHostPrice
        // A full refresh is used because both the items and the price mode may have changed, and
        // the price mode affects every row.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = cheermotes.size

    override fun onBindViewHolder(holder: CheermoteViewHolder, position: Int) {
        holder.bind(cheermotes[position], onClickCheermote, onClickSendIcon, showHostPrice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheermoteViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_cheermote, parent, false)

        return CheermoteViewHolder(view)
    }

    /**
     * Because holders are recycled, every branch of bind sets the progress bar, image, click
     * listener and both price views. Leaving one out would carry state over from the row
     * previously bound to this holder.
     */
    class CheermoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(cheermote: Cheermote,
                 onClickCheermote: (String) -> Unit,
                 onClickSendIcon: (Cheermote) -> Unit,
                 showHostPrice: Boolean) {
            when {
                // The selected item shows a fixed send icon in place of its own image.
                cheermote.isSelected -> {
                    itemView.findViewById<ProgressBar>(ViewIds.cheermoteProgressBar).setGone()
                    itemView.findViewById<ImageView>(ViewIds.cheermoteImageView).setVisible()

                    Glide.with(itemView.context)
                            .load(R.drawable.ic_cheermote_send)
                            .into(itemView.findViewById<ImageView>(ViewIds.cheermoteImageView))
                    itemView.findViewById<ImageView>(ViewIds.cheermoteImageView).setOnClickListener {
                        // The progress bar stays visible until this row is bound again. Hiding the
                        // image with invisible instead of gone keeps its space in the layout.
                        itemView.findViewById<ProgressBar>(ViewIds.cheermoteProgressBar).setVisible()
                        itemView.findViewById<ImageView>(ViewIds.cheermoteImageView).setInvisible()
                        onClickSendIcon.invoke(cheermote)
                    }
                }
                !cheermote.isSelected -> {
                    itemView.findViewById<ProgressBar>(ViewIds.cheermoteProgressBar).setGone()
                    itemView.findViewById<ImageView>(ViewIds.cheermoteImageView).setVisible()

                    // Unselected items load their own image from the url via getImageReference.
                    Glide.with(itemView.context)
                            .load(cheermote.url?.getImageReference())
                            .into(itemView.findViewById<ImageView>(ViewIds.cheermoteImageView))
                    itemView.findViewById<ImageView>(ViewIds.cheermoteImageView).setOnClickListener {
                        onClickCheermote.invoke(cheermote.id)
                    }
                }
            }

            when {
                // In host mode the price appears in the host group's old-price field and the plain
                // user price is hidden; otherwise the reverse.
                showHostPrice -> {
                    itemView.findViewById<TextView>(ViewIds.cheermoteUserPrice).setGone()
                    itemView.findViewById<Group>(ViewIds.cheermoteHostPriceViewGroup).setVisible()
                    itemView.findViewById<TextView>(ViewIds.cheermoteHostOldPrice).text = cheermote.price.toString()
                }
                !showHostPrice -> {
                    itemView.findViewById<TextView>(ViewIds.cheermoteUserPrice).setVisible()
                    itemView.findViewById<TextView>(ViewIds.cheermoteUserPrice).text = cheermote.price.toString()

                    itemView.findViewById<Group>(ViewIds.cheermoteHostPriceViewGroup).setGone()
                }
            }
        }
    }
}
