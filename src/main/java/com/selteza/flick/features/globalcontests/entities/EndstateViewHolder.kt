/*
 * Inflates the global_contest_endstate layout as a RecyclerView row and binds a
 * GlobalContestEndstateEntity to it. Glide loads the banner from the reference that
 * getImageReference builds from the entity's URL. The primary and secondary buttons pass their
 * clicks to the entity's place-bet and no-thanks callbacks.
 */
package com.selteza.flick.features.globalcontests.entities

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.getImageReference

/**
 * Inflated with attachToRoot false because RecyclerView attaches item views itself.
 */
class EndstateViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.global_contest_endstate, parent, false)
) {
    fun bind(item: GlobalContestEndstateEntity) {
        Glide.with(itemView.context)
            .load(item.referralBannerUrl.getImageReference())
            .into(itemView.findViewById<ImageView>(ViewIds.globalContestEndstateBanner))

        itemView.findViewById<Button>(ViewIds.globalContestEndstatePrimaryCta)
            .setOnClickListener { item.onPlaceBetClicked() }

        itemView.findViewById<Button>(ViewIds.globalContestEndstateSecondaryCta)
            .setOnClickListener { item.onNoThanksClicked() }
    }
}
