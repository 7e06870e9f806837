/*
 * Fills the contest intro layout from an IntroEntity and wires its start, terms and back controls
 * to the entity's callbacks. The layout has two mutually exclusive variants, chosen by whether a
 * challenger is present. The plain variant shows the first prize and jackpot amounts, and the
 * challenger variant shows the challenger's avatar and name. Within the challenger variant,
 * contestActive chooses between the extra info lines and a can't-enter notice. Each branch sets
 * the visibility of both sides, so a recycled holder doesn't keep views from an earlier bind.
 */
package com.selteza.flick.features.globalcontests.entities

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import de.hdodenhof.circleimageview.CircleImageView

class IntroViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.global_contest_intro, parent, false)
) {

    /**
     * The listeners are set on every bind, replacing the previous model's callbacks on a recycled
     * holder.
     */
    fun bind(model: IntroEntity) {
        itemView.findViewById<ConstraintLayout>(ViewIds.globalPredictionsIntroView).setVisible()
        itemView.findViewById<TextView>(ViewIds.globalPredictionsIntroTitle).text = model.contestTitle
        // matchTime is inserted into a formatted string resource rather than shown on its own.
        itemView.findViewById<TextView>(ViewIds.globalPredictionsIntroMatchTime).text = itemView.context.getString(R.string.global_contest_intro_starts_in, model.matchTime)

        Glide.with(itemView).load(model.primaryTeamUrl.getImageReference())
            .into(itemView.findViewById<ImageView>(ViewIds.globalPredictionsIntroPrimaryTeamImage))
        Glide.with(itemView).load(model.secondaryTeamUrl.getImageReference())
            .into(itemView.findViewById<ImageView>(ViewIds.globalPredictionsIntroSecondaryTeamImage))

        itemView.findViewById<Button>(ViewIds.globalPredictionsStartButton).setOnClickListener { model.onStartContestClicked() }
        itemView.findViewById<Button>(ViewIds.globalPredictionsIntroTermsButton).setOnClickListener { model.onTsAndCsClicked() }

        itemView.findViewById<ImageView>(ViewIds.globalContestIntroBack).setOnClickListener { model.onBackClicked() }

        // With no challenger, the challenger block is hidden, the prize amounts are filled in and
        // the start button gets the standard label.
        if (model.challenger == null) {
            itemView.findViewById<LinearLayout>(ViewIds.globalPredictionsIntroChallengerGroup).setGone()
            itemView.findViewById<Group>(ViewIds.globalPredictionsIntroNoChallengerGroup).setVisible()
            itemView.findViewById<TextView>(ViewIds.globalPredictionsIntroFirstPrizeAmount).text = model.firstPrize
            itemView.findViewById<TextView>(ViewIds.globalPredictionsIntroJackpotAmount).text = model.jackpotPrize
            itemView.findViewById<Button>(ViewIds.globalPredictionsStartButton).text = itemView.context.getString(R.string.global_contest_intro_cta)
        } else {
            // With a challenger present, the prize amount fields are not filled. The jackpot
            // appears only inside the fourth info line, and only when the contest is active.
            itemView.findViewById<Group>(ViewIds.globalPredictionsIntroNoChallengerGroup).setGone()
            itemView.findViewById<LinearLayout>(ViewIds.globalPredictionsIntroChallengerGroup).setVisible()

            Glide.with(itemView).load(model.challenger.challengerAvatarURL.getImageReference())
                .into(itemView.findViewById<CircleImageView>(ViewIds.globalPredictionsIntroChallengerAvatar))

            itemView.findViewById<TextView>(ViewIds.globalPredictionsIntroChallengerName).text = model.challenger.challengerName
            itemView.findViewById<Button>(ViewIds.globalPredictionsStartButton).text =
                itemView.context.getString(R.string.global_contest_intro_challenger_button)

            // An active contest shows info lines three and four, with the jackpot in line four.
            // Otherwise both lines are hidden and the can't-enter notice appears, while the start
            // button keeps the challenger label.
            if (model.contestActive) {
                itemView.findViewById<LinearLayout>(ViewIds.globalPredictionsIntroChallengerCantEnter).setGone()
                itemView.findViewById<TextView>(ViewIds.globalPredictionsIntroChallengerInfoThree).setVisible()
                itemView.findViewById<TextView>(ViewIds.globalPredictionsIntroChallengerInfoFour).setVisible()
                itemView.findViewById<TextView>(ViewIds.globalPredictionsIntroChallengerInfoFour).text =
                    itemView.context.getString(R.string.global_contest_intro_challenger_four, model.jackpotPrize)
            } else {
                itemView.findViewById<TextView>(ViewIds.globalPredictionsIntroChallengerInfoThree).setGone()
                itemView.findViewById<TextView>(ViewIds.globalPredictionsIntroChallengerInfoFour).setGone()
                itemView.findViewById<LinearLayout>(ViewIds.globalPredictionsIntroChallengerCantEnter).setVisible()
            }
        }
    }
}
