/*
 * Shows the your-picks list, mapping each YourPicksEntity's kind ordinal to a row type and back to
 * one of four holders. onBindViewHolder then casts the holder by the entity's class, so each
 * entity class must report the kind whose holder it binds, or the cast throws.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class YourPicksAdapter  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = listOf<YourPicksEntity>()

    fun setItems(items: List<YourPicksEntity>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The ordinal only round-trips within one run: values()[viewType] in onCreateViewHolder reads
     * it back by position.
     */
    override fun getItemViewType(position: Int) = items[position].kind.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // An entity of any other class is left unbound, so its holder keeps its previous content.
        if (item is GlobalContestYourPicksReferralEntity) {
            (holder as ReferralViewHolder).bind(item)
        } else if (item is GlobalContestYourPicksHeaderEntity) {
            (holder as YourPicksHeaderViewHolder).bind(item)
        } else if (item is GlobalContestYourPicksAnswerEntity) {
            (holder as YourPicksAnswerViewHolder).bind(item)
        } else if (item is GlobalContestYourPicksResolvedAnswerEntity) {
            (holder as YourPicksResolvedAnswerViewHolder).bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (YourPicksRowType.values()[viewType]) {
            YourPicksRowType.REFERRAL_BANNER -> ReferralViewHolder(parent)
            YourPicksRowType.YOUR_PICKS_HEADER -> YourPicksHeaderViewHolder(parent)
            YourPicksRowType.ANSWER -> YourPicksAnswerViewHolder(parent)
            YourPicksRowType.RESOLVED_ANSWER -> YourPicksResolvedAnswerViewHolder(parent)
        }
    }
}
