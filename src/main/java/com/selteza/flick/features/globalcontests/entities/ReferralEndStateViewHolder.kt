/*
 * Fills a referral end-state card from a GlobalContestEndstateReferralEntity. It sets the
 * question, the chosen answer, an example bet line, the possible winnings and the odds, loads the
 * banner into the bottom ImageView with Glide, and wires the two buttons to the entity's
 * callbacks. A recycled holder can be bound again, and each bind overwrites every text and both
 * listeners, so nothing from the previous item stays on screen.
 */
package com.selteza.flick.features.globalcontests.entities

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.getImageReference

/**
 * The layout is inflated with attachToRoot false because RecyclerView attaches item views itself,
 * and attaching here as well would add the view twice.
 */
class ReferralEndStateViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.global_contest_referral_endstate, parent, false)
    ) {

    fun bind(item: GlobalContestEndstateReferralEntity) {

        itemView.apply {
            findViewById<TextView>(ViewIds.globalContestReferralEndStateCardTopQuestion).text =
                item.contestQuestion
            findViewById<TextView>(ViewIds.globalContestReferralEndStateCardTopAnswer).text =
                item.contestParticipantOption
            // Only the user's currency is passed as a format argument here, while the return
            // amount below comes already formatted from the item.
            findViewById<TextView>(ViewIds.globalContestReferralEndStateBetAmount).text =
                context.getString(R.string.referral_endstate_example_bet, item.userCurrency)
            findViewById<TextView>(ViewIds.globalContestReferralEndStateReturnAmount).text =
                item.possibleWinningsString
            findViewById<TextView>(ViewIds.globalContestReferralEndStateReturnOdds).text = context.getString(
                    R.string.global_contest_referral_endstate_odds, item.displayOdds
                )

            Glide.with(context).load(item.referralBannerUrl.getImageReference())
                .into(findViewById<ImageView>(ViewIds.globalReferralEndstateBottom))

            findViewById<Button>(ViewIds.globalContestReferralEndstatePrimaryCta).setOnClickListener { item.onPlaceBetClicked() }

            findViewById<Button>(ViewIds.globalContestReferralEndstateSecondaryCta).setOnClickListener { item.onChallengeFriendsClicked() }
        }
    }
}
