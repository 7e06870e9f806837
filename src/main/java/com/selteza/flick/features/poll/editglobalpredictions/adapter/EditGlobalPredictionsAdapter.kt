/*
 * Shows a mixed list of contest header, referral banner and question rows. Each entity's
 * PredictionItemType ordinal is used as the view type. onCreateViewHolder maps that ordinal back
 * to a holder class, and onBindViewHolder casts the holder by the entity's subclass. setItems
 * replaces the whole list and redraws every row.
 */
package com.selteza.flick.features.poll.editglobalpredictions.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class EditGlobalPredictionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<EditGlobalPredictionEntity> = emptyList()

    fun setItems(items: List<EditGlobalPredictionEntity>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * onCreateViewHolder turns this ordinal back into the enum through values(), so the two stay
     * consistent however the enum is ordered.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = items[position]
        // These casts hold because each entity subclass passes a fixed PredictionItemType to its
        // constructor, and that same type created the holder.
        when (entity) {
            is EditGlobalPredictionQuestionEntity -> (holder as QuestionViewHolder).bind(entity)
            is ReferralBannerEntity -> (holder as ReferralBannerViewHolder).bind(entity)
            is ContestDetailsEntity -> (holder as ContestDetailsViewHolder).bind(entity.globalContest)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (PredictionItemType.values()[viewType]) {
            PredictionItemType.REFERRAL_BANNER -> ReferralBannerViewHolder(parent)
            PredictionItemType.CONTEST_DETAILS -> ContestDetailsViewHolder(parent)
            PredictionItemType.QUESTION -> QuestionViewHolder(parent)
        }
    }
}
