/*
 * Shows one quiz row from the same PollViewItem used for polls, following PollViewHolder's bind
 * steps against the item_quiz layout. Completed quizzes show the score over the maximum score
 * instead of a tick. The text uses participation wording and participant plurals in place of vote
 * wording.
 */
package com.selteza.flick.viewholders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.viewholders.PollViewHolder.PollViewItem
import com.selteza.flick.datetime.formatCount
import com.selteza.flick.util.getString
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import kotlinx.android.synthetic.main.item_quiz.view.*

class QuizViewHolder(
    parent: ViewGroup,
    private val avatarURLAccessor: () -> Map<String, String?>
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_quiz)) {

    fun bind(quiz: PollViewItem) {
        // Score and maximum appear only for completed items, e.g. score 7 and maximum 10 render as
        // "7" and "/10". Otherwise both views are hidden, so a recycled row drops old values.
        if (quiz.isCompleted) {
            itemView.score.setVisible()
            itemView.score.text = quiz.score.toString()

            itemView.maximumScore.setVisible()
            itemView.maximumScore.text = "/" + quiz.maximumScore
        } else {
            itemView.score.setGone()
            itemView.maximumScore.setGone()
        }

        val participation = when {
            // The ended text takes precedence over a known participant and is read through the
            // view's getString helper.
            quiz.isEnded -> itemView.getString(R.string.quiz_state_ended)
            quiz.mostRecentParticipant != null -> itemView.context.getString(
                R.string.poll_participated,
                quiz.mostRecentParticipant.name
            )
            else -> ""
        }

        // The raw count chooses the participants plural form, while formatCount gives the
        // displayed number. A null total clears the text.
        itemView.quizVoteCount.text = quiz.totalVotes?.let {
            itemView.context.resources.getQuantityString(
                R.plurals.quiz_num_participants_plural,
                it,
                formatCount(it)
            )
        } ?: ""
        itemView.quizVoter.text = participation

        itemView.quizQuestion.text = quiz.title

        // A missing map entry gives the loader a null URL.
        if (quiz.mostRecentParticipant != null) {
            itemView.quizAvatarView.setVisible()
            AvatarLoader.loadThumbnailAvatar(
                itemView.quizAvatarView,
                itemView.context,
                avatarURLAccessor()[quiz.mostRecentParticipant.id]
            )
        } else {
            itemView.quizAvatarView.setGone()
        }

        itemView.setOnClickListener { quiz.onClickItem(quiz) }
        itemView.itemQuizCard.setOnClickListener { quiz.onClickItem(quiz) }
        itemView.setOnLongClickListener {
            // Returning true consumes the long press, so the click listener does not also fire.
            quiz.onLongClickItem(quiz)
            true
        }
    }
}
