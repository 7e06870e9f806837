/*
 * Binds a five-answer contest question slide: header text, team logos, prize fields, a confirm
 * button and one inflated cell per answer. bind rebuilds the answer cells on every call and
 * records them in optionViews, whose order matches the cells' positions in the options container,
 * so highlightOption can restyle them by index. selectedAnswer holds the current choice. It starts
 * from the model's earlier selection, is overwritten by a cell tap, and is what the confirm button
 * hands back through onConfirmSelectedAnswer.
 */
package com.selteza.flick.features.globalcontests.entities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.datetime.formatPrice
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

class FiveAnswerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.slide_global_contest_five_answers, parent, false)
) {

    /**
     * Both drawables are created once per holder, and every highlight pass gives each cell one of
     * these two.
     */
    private val selectedBackground = itemView.context.getDrawableCompat(R.drawable.global_contest_five_answer_cell_background_selected)
    private val unselectedBackground = itemView.context.getDrawableCompat(R.drawable.global_contest_five_answer_cell_background)

    /**
     * Holds the cells of the current bind only, in container order, so position i here is the cell
     * that highlightOption(i) targets.
     */
    private val optionViews = mutableListOf<View>()
    /**
     * Null until the model carries an earlier choice or a cell is tapped. While it is null, a tap
     * on the confirm button does nothing.
     */
    private var selectedAnswer: String? = null

    fun bind(model: GlobalContestFiveAnswerEntity) {
        selectedAnswer = model.previouslySelectedIndex

        with(itemView.findViewById<TextView>(ViewIds.globalContestFiveAnswerQuestionCounter)) {
            // A null question number hides the counter, so the text from a previous bind is not
            // left showing.
            model.questionNumber?.let {
                setVisible()
                text = itemView.context.getString(R.string.global_contest_question_number, it.toString())
            } ?: run { setGone() }
        }
        itemView.findViewById<TextView>(ViewIds.globalContestFiveAnswerPointsField).text = itemView.context.getString(R.string.global_contest_pts, model.questionPoints.toString())
        itemView.findViewById<TextView>(ViewIds.globalContestFiveAnswerTitle).text = model.questionText

        Glide.with(itemView).load(model.leftTeamLogoUrl.getImageReference())
            .into(itemView.findViewById<ImageView>(ViewIds.globalContestHeaderLeftTeamLogo))
        Glide.with(itemView).load(model.rightTeamLogoUrl.getImageReference())
            .into(itemView.findViewById<ImageView>(ViewIds.globalContestHeaderRightTeamLogo))

        itemView.findViewById<TextView>(ViewIds.globalContestHeaderJackpotField).text = formatPrice(model.jackpotPrize)
        itemView.findViewById<TextView>(ViewIds.globalContestHeaderTopScoreField).text = formatPrice(model.firstPrize)

        itemView.findViewById<Button>(ViewIds.globalContestFiveAnswerCTA).apply {
            text = itemView.context.getText(model.ctaButtonTextRes)
            // After a confirm, the button is disabled so further taps don't call
            // onConfirmSelectedAnswer again. It is enabled again by the next cell tap or by a bind
            // that has an earlier selection.
            setOnClickListener {
                selectedAnswer?.let {
                    model.onConfirmSelectedAnswer(it)
                    isEnabled = false
                }
            }
            // With no earlier choice, the button starts dimmed and disabled, so a cell must be
            // tapped before anything can be confirmed.
            if (model.previouslySelectedIndex == null) {
                alpha = 0.35f
                isEnabled = false
            } else {
                alpha = 1f
                isEnabled = true
            }
        }

        // Clearing both the container and optionViews keeps them aligned when a recycled holder is
        // bound to a different question.
        itemView.findViewById<LinearLayout>(ViewIds.globalContestFiveAnswerOptionsContainer).removeAllViews()
        optionViews.clear()
        // Cells follow the iteration order of idsToAnswers, and each cell keeps its map key as the
        // answer id it reports.
        model.idsToAnswers.toList().forEach { (id, answerText) ->
            View.inflate(itemView.context, R.layout.item_global_contest_five_question_cell,
                itemView.findViewById(ViewIds.globalContestFiveAnswerOptionsContainer))

            // Inflating with the container as root attaches the cell to it, so the new cell is
            // always the last child. With three answers the indices come out 0, 1 and 2, matching
            // their places in optionViews.
            val optionIndex = itemView.findViewById<LinearLayout>(ViewIds.globalContestFiveAnswerOptionsContainer).childCount - 1
            val lastAddedOptionView = itemView.findViewById<LinearLayout>(ViewIds.globalContestFiveAnswerOptionsContainer)
                .getChildAt(optionIndex)

            optionViews.add(lastAddedOptionView)

            lastAddedOptionView.findViewById<TextView>(ViewIds.globalContestFiveAnswerCellText).text = answerText
            lastAddedOptionView
                .setOnClickListener {
                    // The tapped cell's id becomes the answer to confirm. The button is enabled
                    // here even if an earlier confirm disabled it.
                    selectedAnswer = id
                    itemView.findViewById<Button>(ViewIds.globalContestFiveAnswerCTA).apply {
                        alpha = 1f
                        isEnabled = true
                    }
                    highlightOption(optionIndex)
                }
        }
        // The earlier selection is parsed as a position in optionViews, not looked up by id. A
        // number with no matching position leaves every cell dimmed with the unselected
        // background.
        model.previouslySelectedIndex?.toInt()?.let {
            highlightOption(it)
        }
    }

    /**
     * Gives the cell at index the selected background at full opacity and dims every other cell to
     * 0.35 alpha. An index outside the list dims them all.
     */
    private fun highlightOption(index: Int) {
        optionViews.forEachIndexed { i, view ->
            view.background = if (i == index) selectedBackground else unselectedBackground
            view.alpha = if (i == index) 1f else 0.35f
        }
    }
}
