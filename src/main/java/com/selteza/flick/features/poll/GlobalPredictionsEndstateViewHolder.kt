/*
 * Renders the final slide of a global predictions sequence into a recycled view. It picks one of
 * four states from the poll status and the entity's flags: a referral prompt, a didn't-enter
 * message, a score summary or an in-progress notice. Layout defaults are captured once when the
 * holder is built. They are restored at the start of every bind, so state left by an earlier item
 * does not carry over. Clicks go to handlers supplied by the caller.
 */
package com.selteza.flick.features.poll

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.util.RegionConfig
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.getString
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import de.hdodenhof.circleimageview.CircleImageView

class GlobalPredictionsEndstateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.global_flick_picks_endstate, parent, false)) {
    /**
     * Read from the freshly inflated layout so bind can undo the referral branch's button text
     * when the holder is reused.
     */
    private val defaultButtonText: CharSequence = itemView.findViewById<Button>(ViewIds.globalFlickPicksButton).text
    /**
     * The header visibility and the blue section drawable are also saved, because the referral
     * branch hides the header and loads a logo over the drawable.
     */
    private val defaultHeaderVisibility = itemView.findViewById<ImageView>(ViewIds.globalFlickPicksHeaderImage).visibility
    private val defaultBlueSection = itemView.findViewById<ImageView>(ViewIds.globalFlickPicksBlueSection).drawable
    /**
     * Active, ended and pending all count as started; any other status does not.
     */
    private fun hasStartedPoll(entity: GlobalPredictionsEndstateEntity): Boolean {
        return entity.poll.status == Poll.PollState.active || entity.poll.status == Poll.PollState.ended || entity.poll.status == Poll.PollState.pending
    }

    fun bind(endstateEntity: GlobalPredictionsEndstateEntity, referralHandler: (String) -> Unit, viewLeaderboardHandler: () -> Unit, previousQuestionHandler: () -> Unit) {
        itemView.findViewById<Button>(ViewIds.globalFlickPicksButton).text = defaultButtonText
        itemView.findViewById<ImageView>(ViewIds.globalFlickPicksHeaderImage).visibility = defaultHeaderVisibility
        // Cancels any logo load still pending from a previous bind; otherwise it could finish
        // later and overwrite the default drawable restored on the next line.
        Glide.with(itemView.context).clear(itemView.findViewById<ImageView>(ViewIds.globalFlickPicksBlueSection))
        itemView.findViewById<ImageView>(ViewIds.globalFlickPicksBlueSection).setImageDrawable(defaultBlueSection)
        itemView.findViewById<ImageView>(ViewIds.globalFlickPicksLeftArrow).setVisible()
        itemView.findViewById<ImageView>(ViewIds.globalFlickPicksLeftArrow).setOnClickListener {
            previousQuestionHandler()
        }
        // Referral state is shown only for a started poll whose entity asks for it.
        if(hasStartedPoll(endstateEntity) && endstateEntity.showReferralState) {
            itemView.findViewById<TextView>(ViewIds.globalFlickPicksTitle).setText(R.string.referral_global_predictions_text)
            itemView.findViewById<View>(ViewIds.globalFlickPicksResultsInclude).setGone()
            itemView.findViewById<TextView>(ViewIds.globalFlickPicksPayloadTitle).setGone()
            itemView.findViewById<Button>(ViewIds.globalFlickPicksButton).setVisible()

            // Prefers the link under the primary region key and falls back to the fallback key.
            // With neither, the button shows the generic open link text and clicking it does
            // nothing.
            val linkStrategy = endstateEntity.poll.referralLinks?.get(RegionConfig.ReferralLinkKeys.primaryKey())
            val linkDefault = endstateEntity.poll.referralLinks?.get(RegionConfig.ReferralLinkKeys.fallbackKey())
            val link = linkStrategy ?: linkDefault
            itemView.findViewById<Button>(ViewIds.globalFlickPicksButton).setOnClickListener { link?.url?.run { referralHandler(this) } }
            itemView.findViewById<Button>(ViewIds.globalFlickPicksButton).text =  link?.text ?: itemView.getString(R.string.open_link)
            // A logo replaces the header image by loading into the blue section, which is why bind
            // resets both of them.
            link?.logo?.run {
                itemView.findViewById<ImageView>(ViewIds.globalFlickPicksHeaderImage).setGone()
                Glide.with(itemView.context).load(this.getImageReference()).into(itemView.findViewById<ImageView>(ViewIds.globalFlickPicksBlueSection))
            }
        } else if(endstateEntity.poll.status != Poll.PollState.active && endstateEntity.poll.status != Poll.PollState.ended &&
            (endstateEntity.poll.status != Poll.PollState.pending || endstateEntity.showReferralState)) {
            // Reached only when the status is none of active, ended or pending, since a pending
            // poll with showReferralState already took the referral branch. isUnstarted then
            // chooses the didn't-enter message over the score summary.
            if (endstateEntity.isUnstarted) {
                itemView.findViewById<TextView>(ViewIds.globalFlickPicksTitle).setText(R.string.global_leaderboard_didnt_enter)
                itemView.findViewById<View>(ViewIds.globalFlickPicksResultsInclude).setGone()
                itemView.findViewById<TextView>(ViewIds.globalFlickPicksPayloadTitle).setGone()
                itemView.findViewById<Button>(ViewIds.globalFlickPicksButton).setVisible()
                itemView.findViewById<Button>(ViewIds.globalFlickPicksButton).setOnClickListener { viewLeaderboardHandler() }
            } else {
                itemView.findViewById<TextView>(ViewIds.globalFlickPicksTitle).setText(R.string.flick_picks_score)
                itemView.findViewById<View>(ViewIds.globalFlickPicksResultsInclude).setVisible()
                itemView.findViewById<TextView>(ViewIds.globalFlickPicksPayloadTitle).setVisible()

                // Missing points or scores show as 0 rather than hiding the fields.
                val totalScore = endstateEntity.poll.points?.toInt() ?: 0
                val rightScore = endstateEntity.poll.score?.toInt() ?: 0
                val wrongScore = endstateEntity.poll.maximumScore?.toInt() ?: 0

                itemView.findViewById<TextView>(ViewIds.globalFlickPicksPayloadTitle).text = itemView.getString(R.string.total_points) + " " + totalScore.toString()
                Glide.with(itemView.context)
                    .load(endstateEntity.ownAvatarURL.getImageReference())
                    .into(itemView.findViewById<CircleImageView>(ViewIds.endstateOwnAvatar))
                // Shows score over maximum, e.g. score 7 and maximumScore 10 render as 7 and /10.
                itemView.findViewById<TextView>(ViewIds.endstateResultScore).text = "${rightScore}"
                itemView.findViewById<TextView>(ViewIds.endstateResultMaximum).text = "/${wrongScore}"

                itemView.findViewById<Button>(ViewIds.globalFlickPicksButton).setVisible()
                itemView.findViewById<Button>(ViewIds.globalFlickPicksButton).setOnClickListener { viewLeaderboardHandler() }
            }
        } else {
            // Covers active, ended or pending polls without the referral flag. The button is
            // hidden, so a listener left from an earlier bind cannot be tapped.
            itemView.findViewById<TextView>(ViewIds.globalFlickPicksTitle).setText(R.string.inprogress_global_predictions_text)
            itemView.findViewById<View>(ViewIds.globalFlickPicksResultsInclude).setGone()
            itemView.findViewById<TextView>(ViewIds.globalFlickPicksPayloadTitle).setGone()
            itemView.findViewById<Button>(ViewIds.globalFlickPicksButton).setGone()
        }
    }
}
