/*
 * Binds an endstate slide of a predictions poll into the view_predictions_endstate layout inflated
 * in the constructor. bindEndstate loads the header, the team logos and the group or own-avatar
 * image, shows or hides the share buttons by canShare, and wires the back arrow and share buttons
 * to the handlers the adapter passes in. It then branches on poll status to show either the score
 * out of the maximum or a message. Views are looked up with findViewById on each bind, and most
 * visibilities are set on both paths so a recycled holder carries nothing over from its previous
 * slide.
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
import com.selteza.flick.features.common.views.GroupIconOrLetterCircleImageView
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.runIfNonNull2
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import de.hdodenhof.circleimageview.CircleImageView

class PredictionsEndstateViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_predictions_endstate, parent, false)) {

    fun bindEndstate(endstateEntity: EndstateEntity,
                     shareToInstagramHandler: () -> Unit,
                     shareToSnapchatHandler: () -> Unit,
                     previousQuestionHandler: () -> Unit) {
        val poll = endstateEntity.poll

        // Glide loads asynchronously into the header view, and the placeholder stays there until
        // the image arrives.
        Glide.with(itemView.context)
                .load(endstateEntity.groupHeaderURL?.getImageReference())
                .placeholder(2131231066)
                .into(itemView.findViewById<ImageView>(ViewIds.endstateHeaderImage))

        // The logos are shown only when both URLs are present. If either is missing, both logos
        // are hidden.
        runIfNonNull2(poll.homeLogoURL, poll.awayLogoURL) { homeLogoURL, awayLogoURL ->
            itemView.findViewById<ImageView>(ViewIds.endstateHomeImage).setVisible()
            // Visibility is set on both paths because a recycled holder may still have the logos
            // hidden from a slide bound earlier.
            itemView.findViewById<ImageView>(ViewIds.endstateAwayImage).setVisible()
            Glide.with(itemView.context)
                    .load(homeLogoURL.getImageReference())
                    .into(itemView.findViewById<ImageView>(ViewIds.endstateHomeImage))
            Glide.with(itemView.context)
                    .load(awayLogoURL.getImageReference())
                    .into(itemView.findViewById<ImageView>(ViewIds.endstateAwayImage))
        } ?: run {
            itemView.findViewById<ImageView>(ViewIds.endstateHomeImage).setGone()
            itemView.findViewById<ImageView>(ViewIds.endstateAwayImage).setGone()
        }


        Glide.with(itemView.context)
                .load(endstateEntity.groupHeaderURL?.getImageReference())
                .placeholder(2131231066)
                .into(itemView.findViewById<ImageView>(ViewIds.endstateHeaderImage))


        // Without a group icon and name, fall back to the own avatar with a placeholder letter
        runIfNonNull2(endstateEntity.groupIconURL, endstateEntity.groupName) { groupIconURL, groupName ->
            val imageView = itemView.findViewById<GroupIconOrLetterCircleImageView>(ViewIds.endstateGroupImage)
            imageView.setIconOrLetter(groupIconURL, groupName)
        } ?: run {
            val imageView = itemView.findViewById<GroupIconOrLetterCircleImageView>(ViewIds.endstateGroupImage)
            imageView.setIconOrLetter(endstateEntity.ownAvatarURL, "A")
        }



        // When sharing is off, the play store and app store images are hidden together with both
        // share buttons.
        if (endstateEntity.canShare) {
            itemView.findViewById<Button>(ViewIds.endstateShareSnapchatButton).setVisible()
            itemView.findViewById<Button>(ViewIds.endstateShareInstragramButton).setVisible()
        } else {
            itemView.findViewById<Button>(ViewIds.endstateShareSnapchatButton).setGone()
            itemView.findViewById<Button>(ViewIds.endstateShareInstragramButton).setGone()
            itemView.findViewById<ImageView>(ViewIds.sharePlayStoreImageview).setGone()
            itemView.findViewById<ImageView>(ViewIds.shareAppStoreImageview).setGone()
        }

        // Listeners are replaced on every bind, so a recycled holder calls the handlers of the
        // slide it now shows.
        itemView.findViewById<Button>(ViewIds.endstateShareInstragramButton).setOnClickListener(ShareInstagramClickListener(shareToInstagramHandler))
        itemView.findViewById<Button>(ViewIds.endstateShareSnapchatButton).setOnClickListener(ShareSnapchatClickListener(shareToSnapchatHandler))
        // The back arrow is always shown on this slide, whatever canShare or the poll status is.
        itemView.findViewById<ImageView>(ViewIds.endstateLeftArrow).setVisible()
        itemView.findViewById<ImageView>(ViewIds.endstateLeftArrow).setOnClickListener(PreviousQuestionClickListener(previousQuestionHandler))
        itemView.findViewById<TextView>(ViewIds.endstateTitle).text = poll.title

        // Only a resolved poll shows a score; every other status shows a message instead and hides
        // the result block.
        when (poll.status) {
            Poll.PollState.resolved -> {
                // The own avatar goes into endstateOwnAvatar only on this resolved path.
                Glide.with(itemView.context)
                        .load(endstateEntity.ownAvatarURL.getImageReference())
                        .into(itemView.findViewById<CircleImageView>(ViewIds.endstateOwnAvatar))


                itemView.findViewById<TextView>(ViewIds.endstatePayloadTitle).setText(R.string.my_prediction_score)
                itemView.findViewById<TextView>(ViewIds.endstatePayloadSubtitle).setText(R.string.predictions_endstate_results_subtitle)
                // The subtitle shows only if the user can share.
                if (endstateEntity.canShare) {
                    itemView.findViewById<TextView>(ViewIds.endstatePayloadSubtitle).setVisible()
                } else {
                    itemView.findViewById<TextView>(ViewIds.endstatePayloadSubtitle).setGone()
                }

                itemView.findViewById<View>(ViewIds.endstateResultInclude).setVisible()
                itemView.findViewById<TextView>(ViewIds.endstateResultScore).text = endstateEntity.score.toString()
                // For a score of 7 and a maximumScore of 10, the two views read 7 and /10.
                itemView.findViewById<TextView>(ViewIds.endstateResultMaximum).text = "/${endstateEntity.maximumScore}"

            }
            else -> {
                // The title string depends only on canShare: predictions_endstate_sent when true,
                // predictions_endstate_cant_share when false.
                val payloadTitle = if(endstateEntity.canShare) {
                    R.string.predictions_endstate_sent
                } else {
                    R.string.predictions_endstate_cant_share
                }
                itemView.findViewById<TextView>(ViewIds.endstatePayloadTitle).setText(payloadTitle)
                // Subtitle and result block are hidden so a recycled holder that last showed a
                // resolved poll leaves no score behind.
                itemView.findViewById<TextView>(ViewIds.endstatePayloadSubtitle).setGone()
                itemView.findViewById<View>(ViewIds.endstateResultInclude).setGone()
            }
        }
    }
}
