/*
 * Inflates the referral banner row and binds a GlobalContestYourPicksReferralEntity to it. Glide
 * loads the banner image from the entity's URL after passing it through getImageReference, and a
 * tap on the banner runs the entity's callback.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.getImageReference

class ReferralViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.item_global_contest_your_picks_referral, parent, false)
) {
    fun bind(entity: GlobalContestYourPicksReferralEntity) {
        val referralBanner = itemView.findViewById<ImageView>(
            ViewIds.globalContestYourPicksReferralBanner
        )
        Glide.with(itemView.context)
            .load(entity.referralImageUrl.getImageReference())
            .into(itemView.findViewById<ImageView>(ViewIds.globalContestYourPicksReferralBanner))
        // The listener is replaced on every bind, so a recycled holder never fires a previous
        // entity's callback.
        referralBanner.setOnClickListener { entity.onClickReferral() }
    }
}
