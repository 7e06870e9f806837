/*
 * Binds one poll question slide in a RecyclerView. The poll_question_slide layout is inflated once
 * per holder, and each bind fills in the question text, the previous and next arrows, and a
 * type-dependent header. bind then clears optionsContainer and rebuilds it in one of two ways:
 * read-only result rows through bindAnswerOptions when showResults is set, or tappable option rows
 * through bindOptions, whose taps go to optionSelectedHandler. Views are looked up by id on every
 * call instead of being cached. A recycled holder drops the rows of its earlier slide, except when
 * entity is null, because bind then leaves every view as it was.
 */
package com.selteza.flick.features.poll

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Poll.PollState
import com.selteza.flick.data.model.entities.Poll.PollType
import com.selteza.flick.datetime.spanWith
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.getStorageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setInvisible
import com.selteza.flick.util.setVisible
import com.selteza.flick.util.zeroIfFlagged

import de.hdodenhof.circleimageview.CircleImageView

class PollQuestionViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.poll_question_slide, parent, false)
) {

    /**
     * A null entity makes this a no-op. showVotesCount only affects poll and prediction types, and
     * quizzes always hide the vote label.
     */
    fun bind(
        entity: QuestionSlideEntity?,
        optionSelectedHandler: (optionId: Int) -> Unit,
        nextQuestionHandler: () -> Unit,
        previousQuestionHandler: () -> Unit,
        showVotesCount: Boolean = true
    ) {
        if (entity != null) {
            val pollQuestion = itemView.findViewById<TextView>(R.id.pollQuestion)
            pollQuestion.text = entity.pollQuestion.text

            // arrows and events
            itemView.findViewById<ImageView>(R.id.leftArrow).visibility =
                zeroIfFlagged(entity.showPreviousArrow)
            itemView.findViewById<ImageView>(R.id.leftArrow)
                .setOnClickListener(PreviousArrowListener(previousQuestionHandler))
            itemView.findViewById<ImageView>(R.id.rightArrow).visibility =
                zeroIfFlagged(entity.showNextArrow)
            itemView.findViewById<ImageView>(R.id.rightArrow)
                .setOnClickListener(NextArrowListener(nextQuestionHandler))

            // poll/quiz specific fields
            when (entity.poll.type) {
                PollType.quiz -> {
                    // The view is made invisible rather than gone, so the vote label keeps its
                    // layout space.
                    itemView.findViewById<TextView>(R.id.pollVotes).setInvisible()

                    bindQuizIcon(entity)
                }
                PollType.poll -> {
                    // Plain polls have no correctness icon, so the icon is removed from the
                    // layout.
                    itemView.findViewById<ImageView>(R.id.quizIcon).setGone()

                    bindVotes(showVotesCount, entity.pollQuestion.votes)
                }
                // Prediction types show the poll title and vote count, and they show the
                // correctness icon only when the poll status is resolved.
                PollType.predictions, PollType.global_predictions-> {
                    itemView.findViewById<TextView>(R.id.pollTitle).text = entity.poll.title

                    bindVotes(showVotesCount, entity.pollQuestion.votes)

                    if (entity.poll.status === PollState.resolved) {
                        bindQuizIcon(entity)
                    } else {
                        itemView.findViewById<ImageView>(R.id.quizIcon).setGone()
                    }
                }
                else -> {
                }
            }

            // answer options part
            itemView.findViewById<LinearLayout>(R.id.optionsContainer).removeAllViews()
            // optionsContainer was cleared just above because both paths append rows and then read
            // the last child back. Without that clear, rows from the previous binding would pile
            // up.
            if (entity.showResults) {
                // show results already
                bindAnswerOptions(entity)
            } else {
                // no results yet, type of options depends on type of the question
                bindOptions(entity, optionSelectedHandler)
            }
        }
    }

    /**
     * Returns true only for predictions or global_predictions polls whose status is resolved.
     * bindAnswerOptions uses it to colour answers the same way as a quiz.
     */
    private fun isResolvedPrediction(entity: QuestionSlideEntity): Boolean {
        return (entity.poll.type == PollType.predictions || entity.poll.type == PollType.global_predictions) &&
                entity.poll.status == PollState.resolved
    }

    /**
     * The icon becomes visible only when results are shown and a participant answer record exists.
     * Otherwise it is made invisible, which keeps its space.
     */
    private fun bindQuizIcon(entity: QuestionSlideEntity) {
        if (entity.showResults &&
            entity.pollParticipantQuestion != null) {
            itemView.findViewById<ImageView>(R.id.quizIcon).setVisible()
            // showIsCorrect is nullable, and null is treated like false, so the wrong-answer icon
            // appears.
            if (entity.showIsCorrect == true) {
                // correct answer icon
                itemView.findViewById<ImageView>(R.id.quizIcon).setImageResource(2131231291)
            } else {
                // wrong answer icon
                itemView.findViewById<ImageView>(R.id.quizIcon).setImageResource(2131231292)
            }
        } else {
            itemView.findViewById<ImageView>(R.id.quizIcon).setInvisible()
        }
    }

    private fun bindVotes(show: Boolean, votesCount: Int) {
        if (show) {
            itemView.findViewById<TextView>(R.id.pollVotes).setVisible()
            // getQuantityString picks the plural form from votesCount and also formats the count
            // into the text. In English, 1 selects the singular entry and 5 selects the plural
            // entry.
            itemView.findViewById<TextView>(R.id.pollVotes).text =
                itemView.context.resources.getQuantityString(
                    R.plurals.poll_num_votes_plural,
                    votesCount,
                    votesCount
                )
        } else {
            itemView.findViewById<TextView>(R.id.pollVotes).setGone()
        }
    }

    /**
     * Builds one read-only result row per option in displayIndex order. Each row shows the option
     * text, its percentage, the user's avatar on their own answer, and a background that encodes
     * correctness.
     */
    private fun bindAnswerOptions(entity: QuestionSlideEntity) {
        entity.pollQuestion.options.values.sortedWith(PollOptionIndexComparator()).forEach {
            View.inflate(itemView.context, R.layout.item_poll_multichoice_answer,
                itemView.findViewById(R.id.optionsContainer)
            )
            // View.inflate with a root attaches the row and returns the container, not the row, so
            // the new row is fetched as the container's last child.
            val row =
                itemView.findViewById<LinearLayout>(R.id.optionsContainer).getChildAt(
                    itemView.findViewById<LinearLayout>(R.id.optionsContainer).childCount - 1
                ) as LinearLayout

            row.findViewById<TextView>(R.id.pollAnswerText).text = it.text
            // votePercentage is shown as is with a percent sign appended, so 40 becomes "40%". No
            // rounding happens here.
            row.findViewById<TextView>(R.id.pollAnswerPercentage).text = "${it.votePercentage}%"

            // The user's own answer and any option marked correct get white text. All other rows
            // keep the layout's text colour.
            if (it.isOwnAnswer || it.correct == true) {
                row.findViewById<TextView>(R.id.pollAnswerText).setTextColor(itemView.context.getColorCompat(R.color.white))
                row.findViewById<TextView>(R.id.pollAnswerPercentage).setTextColor(itemView.context.getColorCompat(
                    R.color.white))
            }

            // Only the user's own answer shows an avatar, which Glide loads from a storage
            // reference built from avatarURL.
            if (it.isOwnAnswer) {
                row.findViewById<CircleImageView>(R.id.pollAnswerAvatar).setVisible()
                Glide.with(itemView.context).load(getStorageReference(it.avatarURL))
                    .into(row.findViewById<CircleImageView>(R.id.pollAnswerAvatar))
            }

            // Correctness colours apply only to quizzes and resolved predictions. Plain polls and
            // unresolved predictions only mark the user's pick.
            val showBackground = entity.poll.type == PollType.quiz || isResolvedPrediction(entity)

            // The first matching branch wins, so a correct option is green even if the user picked
            // it. For example, in a quiz where A is correct and the user picked B, A is green, B
            // is red and the rest are white.
            val answerBackground = if (showBackground && it.correct == true) {
                // correct option
                itemView.context.getDrawableCompat(R.drawable.rounded_green_background_25dp)
            } else if (showBackground && it.isOwnAnswer) {
                // user answered wrongly
                itemView.context.getDrawableCompat(R.drawable.rounded_red_background_25dp)
            } else if (it.isOwnAnswer) {
                // user's answer, correctness not shown
                itemView.context.getDrawableCompat(R.drawable.rounded_blue_background_25dp)
            } else {
                // option not chosen by the user
                itemView.context.getDrawableCompat(R.drawable.rounded_white_background_25dp)
            }
            row.background = answerBackground
        }
    }

    /**
     * Builds one tappable row per option in displayIndex order. Rows for global_predictions polls
     * also show the option's points.
     */
    private fun bindOptions(entity: QuestionSlideEntity, optionSelectedHandler: (optionId: Int) -> Unit) {
        entity.pollQuestion.options.values.sortedWith(PollOptionSortComparator()).forEach {
            val layout = if (entity.poll.type === PollType.global_predictions) {
                R.layout.item_global_predictions_multichoice_question
            } else {
                R.layout.item_poll_multichoice_question
            }
            View.inflate(itemView.context, layout, itemView.findViewById(R.id.optionsContainer))
            // Uses the same last-child lookup as bindAnswerOptions, because View.inflate returns
            // the container.
            val optionView =
                itemView.findViewById<LinearLayout>(R.id.optionsContainer).getChildAt(
                    itemView.findViewById<LinearLayout>(R.id.optionsContainer).childCount - 1
                )

            // For any other type, the root of item_poll_multichoice_question is cast to TextView,
            // so that layout's root must be a TextView or the cast throws.
            if (entity.poll.type === PollType.global_predictions) {
                optionView.findViewById<TextView>(R.id.globalPredictionsQuestionText).text = it.text

                // If points is null, the safe call leaves null in the template and the text reads
                // "null PTS".
                val points = SpannableString("${it.points?.toInt()} PTS")

                // Passes the "PTS" suffix and SmallSizeSpanApplier to spanWith. The applier
                // supplies a 12dp size span.
                points.spanWith("PTS", SmallSizeSpanApplier)

                optionView.findViewById<TextView>(R.id.globalPredictionsQuestionPoints).text = points
            } else {
                (optionView as TextView).text = it.text
            }

            // Each listener holds its own option, so a tap reports that option's id.
            optionView.setOnClickListener(OptionClickListener(optionSelectedHandler, it))
        }
    }
}
