/*
 * Shows GlobalContestEntity rows in a RecyclerView, with one view holder class per entity kind.
 * getItemViewType returns the ordinal of the entity's screen enum. onCreateViewHolder turns that
 * number back into a GlobalContestScreen through values() and builds the matching holder.
 * onBindViewHolder then casts the holder to the class that fits the entity subclass. A change to
 * one of these mappings has to be made in the others too, or the cast throws.
 */
package com.selteza.flick.features.globalcontests.entities

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class GlobalContestAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var entities = emptyList<GlobalContestEntity>()

    fun setEntities(newEntities: List<GlobalContestEntity>) {
        // Replaces the whole list and redraws every row without diffing, so the entities'
        // content-based equals plays no part here.
        entities = newEntities
        notifyDataSetChanged()
    }

    override fun getItemCount() = entities.size

    /**
     * For example, an entity typed FIVE_ANSWER_QUESTION reports that constant's ordinal, and
     * onCreateViewHolder reads it back into a FiveAnswerViewHolder.
     */
    override fun getItemViewType(position: Int) = entities[position].type.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val entity = entities[position]) {
            is IntroEntity -> (holder as IntroViewHolder).bind(entity)
            is NotEnteredEntity -> (holder as NotEnteredViewHolder).bind(entity)
            is GlobalContestFiveAnswerEntity -> (holder as FiveAnswerViewHolder).bind(entity)
            is GlobalContestEndstateReferralEntity -> (holder as ReferralEndStateViewHolder).bind(entity)
            is GlobalContestEndstateEntity -> (holder as EndstateViewHolder).bind(entity)
        }
    }

    /**
     * values()[viewType] throws for an index outside the enum, so viewType must come from
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (GlobalContestScreen.values()[viewType]) {
        GlobalContestScreen.INTRO_SCREEN -> IntroViewHolder(parent)
        GlobalContestScreen.NOT_ENTERED_SCREEN -> NotEnteredViewHolder(parent)
        GlobalContestScreen.FIVE_ANSWER_QUESTION -> FiveAnswerViewHolder(parent)
        GlobalContestScreen.ENDSTATE_REFERRAL_SCREEN -> ReferralEndStateViewHolder(parent)
        GlobalContestScreen.ENDSTATE_SCREEN -> EndstateViewHolder(parent)
    }
}
