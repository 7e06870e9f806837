/*
 * Picks a referral link from the poll's referralLinks map by the region's primary key, then its
 * fallback key. It then wires the button to that link's URL and loads the link's logo with Glide.
 */
package com.selteza.flick.features.poll.editglobalpredictions.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.RegionConfig
import com.selteza.flick.util.getImageReference

class ReferralBannerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.item_edit_global_referral_banner, parent, false)
) {

    fun bind(entity: ReferralBannerEntity) {
        // Falls back when the map is null or has no entry for the primary key; if neither key
        // matches, referralLink is null.
        val referralLink = entity.globalContest.referralLinks?.get(RegionConfig.ReferralLinkKeys.primaryKey())
            ?: entity.globalContest.referralLinks?.get(RegionConfig.ReferralLinkKeys.fallbackKey())
        itemView.findViewById<TextView>(ViewIds.editGlobalPicksReferralButton)
            .setOnClickListener {
                // If there is no link or no URL, the click does nothing.
                referralLink?.url?.let { url ->
                    entity.onClickReferral(url)
                }
            }
        referralLink?.logo?.let {
            Glide.with(itemView.context)
                .load(it.getImageReference())
                .into(itemView.findViewById<ImageView>(ViewIds.editGlobalContestReferralImage))
        }
    }
}
