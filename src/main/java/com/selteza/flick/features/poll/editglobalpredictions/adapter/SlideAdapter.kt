/*
 * Shows question slides through PollQuestionViewHolder. Every bind passes the same
 * onOptionSelected callback, two empty lambdas and false. setSlides replaces the list and redraws
 * every slide.
 */
package com.selteza.flick.features.poll.editglobalpredictions.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.features.poll.PollQuestionViewHolder
import com.selteza.flick.features.poll.QuestionSlideEntity

class SlideAdapter(private val onOptionSelected: (Int) -> Unit) :
    RecyclerView.Adapter<PollQuestionViewHolder>() {
    private var slides: List<QuestionSlideEntity> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PollQuestionViewHolder =
        PollQuestionViewHolder(parent)

    override fun onBindViewHolder(holder: PollQuestionViewHolder, position: Int) {
        val slide = slides[position]
        // onOptionSelected is shared by all slides, so the Int it receives is the only thing that
        // tells the caller which option was chosen.
        holder.bind(
            slide,
            onOptionSelected,
            {},
            {},
            false
        )
    }

    override fun getItemCount(): Int = slides.size

    fun setSlides(slides: List<QuestionSlideEntity>) {
        this.slides = slides
        notifyDataSetChanged()
    }

}
