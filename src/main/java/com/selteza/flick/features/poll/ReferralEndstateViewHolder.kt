/*
 * Inflates and binds the referral end-state slide from a GlobalPredictionsReferralEndstateEntity.
 * bind fills in the question, answer, odds, example bet label and winnings text, and loads three
 * images through Glide. It also wires the left arrow to the previous-question callback and the
 * button to the referral callback. Views are looked up by id on every bind.
 */
package com.selteza.flick.features.poll

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.PollOption
import com.selteza.flick.data.model.entities.ReferralLink
import com.selteza.flick.util.getImageReference

class ReferralEndstateViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.global_flick_picks_referral_endstate, parent, false)) {

    /**
     * Each call replaces both click listeners, so a recycled holder invokes only the callbacks for
     * the entity it was last bound to.
     */
    fun bind(endstateEntity: GlobalPredictionsReferralEndstateEntity, referralHandler: (ReferralLink, String, String, Float, PollOption) -> Unit, previousQuestionHandler: () -> Unit) {
        itemView.findViewById<ImageView>(ViewIds.globalReferralLeftArrow).apply {
            setOnClickListener { previousQuestionHandler() }
        }
        // The referral logo is nullable, so Glide may get a null reference for the bottom image;
        // the two team logo URLs are non-null.
        Glide.with(itemView.context).run {
            load(endstateEntity.referralLink.logo?.getImageReference()).into(itemView.findViewById(ViewIds.globalReferralEndstateBottom))
            load(endstateEntity.leftLogoUrl.getImageReference()).into(itemView.findViewById(ViewIds.globalReferralEndstateTeamLogoLeft))
            load(endstateEntity.rightLogoUrl.getImageReference()).into(itemView.findViewById(ViewIds.globalReferralEndstateTeamLogoRight))
        }

        itemView.findViewById<TextView>(ViewIds.globalReferralEndstateQuestionField).apply {
            text = endstateEntity.pollQuestion.text
        }

        itemView.findViewById<TextView>(ViewIds.globalReferralEndstateAnswerField).apply {
            text = endstateEntity.pollParticipantOption.text
        }

        itemView.findViewById<TextView>(ViewIds.globalReferralEndstateOddsField).apply {
            text = endstateEntity.displayOdds
        }

        itemView.findViewById<TextView>(ViewIds.globalReferralEndstateBetSizeLabel).apply {
            // The example bet label is the string resource formatted with the user's currency.
            text = itemView.context.getString(R.string.referral_endstate_example_bet, endstateEntity.userCurrency)
        }

        itemView.findViewById<TextView>(ViewIds.globalReferralEndstatePossibleWinningsField).apply {
            text = endstateEntity.possibleWinningsString
        }

        itemView.findViewById<Button>(ViewIds.globalReferralEndstateButton).apply {
            // The handler receives the link, locale, display odds, potential returns and chosen
            // option, all read from the bound entity.
            setOnClickListener {
                referralHandler.invoke(endstateEntity.referralLink, endstateEntity.locale, endstateEntity.displayOdds, endstateEntity.potentialReturns, endstateEntity.pollParticipantOption)
            }
        }
    }
}
