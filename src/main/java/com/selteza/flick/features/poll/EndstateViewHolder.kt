/*
 * Renders the closing slide of a poll or quiz inside a RecyclerView row. The holder inflates
 * view_poll_endstate once, and bind then fills it from an EndstateEntity: header image, group
 * icon, title, share controls and, depending on the poll type, either a quiz score block or a poll
 * message. The three handlers passed to bind are wrapped in small listener classes and attached
 * again on each bind, so a recycled holder calls the handlers from its latest bind.
 */
package com.selteza.flick.features.poll

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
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

class EndstateViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
                .inflate(R.layout.view_poll_endstate, parent, false)) {

    fun bind(endstateEntity: EndstateEntity,
             shareToInstagramHandler: () -> Unit,
             shareToSnapchatHandler: () -> Unit,
             previousQuestionHandler: () -> Unit) {
        itemView.findViewById<ImageView>(ViewIds.endstateHeaderImage).run {
            // The safe call hands Glide a null model when there is no header URL, rather than
            // throwing here.
            Glide.with(itemView.context)
                    .load(endstateEntity.groupHeaderURL?.getImageReference())
                    .placeholder(2131231066)
                    .into(this)
        }

        // Without both a group icon and a group name, fall back to the own avatar
        runIfNonNull2(endstateEntity.groupIconURL, endstateEntity.groupName) { iconURL, groupName ->
            itemView.findViewById<GroupIconOrLetterCircleImageView>(ViewIds.endstateGroupImage).setIconOrLetter(iconURL, groupName)
        } ?: itemView.findViewById<GroupIconOrLetterCircleImageView>(ViewIds.endstateGroupImage).setIconOrLetter(endstateEntity.ownAvatarURL, "A")
        itemView.findViewById<TextView>(ViewIds.endstateTitle).run {
            text = endstateEntity.poll.title
        }
        // Both branches set visibility explicitly, so a recycled row never keeps the share state
        // of a previous entity.
        if (endstateEntity.canShare) {
            itemView.findViewById<Button>(ViewIds.endstateShareSnapchatButton).setVisible()
            itemView.findViewById<Button>(ViewIds.endstateShareInstragramButton).setVisible()
            // The payload subtitle's visibility follows canShare alone; the type branches below
            // change its text but never its visibility.
            itemView.findViewById<TextView>(ViewIds.endstatePayloadSubtitle).setVisible()
        } else if (!endstateEntity.canShare) {
            itemView.findViewById<Button>(ViewIds.endstateShareSnapchatButton).setGone()
            itemView.findViewById<Button>(ViewIds.endstateShareInstragramButton).setGone()
            itemView.findViewById<TextView>(ViewIds.endstatePayloadSubtitle).setGone()
        }

        itemView.findViewById<Button>(ViewIds.endstateShareInstragramButton).setOnClickListener(ShareInstagramClickListener(shareToInstagramHandler))
        itemView.findViewById<Button>(ViewIds.endstateShareSnapchatButton).setOnClickListener(ShareSnapchatClickListener(shareToSnapchatHandler))
        // The arrow is shown for every entity, so the previous-question handler can always be
        // reached from this slide.
        itemView.findViewById<ImageView>(ViewIds.endstateLeftArrow).run {
            setVisible()
            setOnClickListener(PreviousQuestionClickListener(previousQuestionHandler))
        }

        // Only the quiz and poll types touch the payload texts and result views; any other type
        // leaves them as an earlier bind set them.
        when (endstateEntity.poll.type) {
            Poll.PollType.quiz -> {
                itemView.findViewById<TextView>(ViewIds.endstatePayloadTitle).run {
                    // A null group name is formatted as an empty string rather than the text null.
                    text = itemView.context.getString(R.string.quiz_endstate_groupname_score, endstateEntity.groupName ?: "")
                }
                itemView.findViewById<TextView>(ViewIds.endstatePayloadSubtitle).run {
                    text = itemView.context.getString(R.string.quiz_endstate_subtitle)
                }
                // The result views appear only for quizzes; the poll branch hides them again when
                // the row is reused.
                itemView.findViewById<View>(ViewIds.endstateResultInclude).setVisible()
                itemView.findViewById<ConstraintLayout>(ViewIds.endstateResultGroup).setVisible()

                // The own avatar goes into the score block's circle image, separate from the group
                // image set above.
                Glide.with(itemView.context)
                        .load(endstateEntity.ownAvatarURL.getImageReference())
                        .into(itemView.findViewById<CircleImageView>(ViewIds.endstateOwnAvatar))

                itemView.findViewById<TextView>(ViewIds.endstateResultScore).run {
                    text = endstateEntity.score.toString()
                }

                itemView.findViewById<TextView>(ViewIds.endstateResultMaximum).run {
                    // Score and maximum sit in separate views, so a score of 7 with a maximumScore
                    // of 10 shows as 7 and /10.
                    text = "/" + endstateEntity.maximumScore.toString()
                }
            }
            Poll.PollType.poll -> {
                itemView.findViewById<TextView>(ViewIds.endstatePayloadTitle).run {
                    text = itemView.context.getString(R.string.poll_endstate_nice_one)
                }
                itemView.findViewById<TextView>(ViewIds.endstatePayloadSubtitle).run {
                    text = itemView.context.getString(R.string.poll_endstate_subtitle)
                }
                itemView.findViewById<View>(ViewIds.endstateResultInclude).setGone()
                itemView.findViewById<ConstraintLayout>(ViewIds.endstateResultGroup).setGone()
            }
            else -> {}
        }
    }

    /**
     * Ignores the clicked view and only runs the handler given at construction; the two classes
     * below work the same way.
     */
    private class ShareInstagramClickListener(private val handler: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            handler.invoke()
        }
    }

    private class ShareSnapchatClickListener(private val handler: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            handler.invoke()
        }
    }

    private class PreviousQuestionClickListener(private val handler: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            handler.invoke()
        }
    }
}
