/*
 * Shows a mixed list of StandingsEntity rows in a RecyclerView. getItemViewType turns each
 * entity's StandingsItemType into its ordinal, and onCreateViewHolder maps that ordinal back
 * through values() to a holder class. onBindViewHolder then casts the holder to match the entity's
 * class. The list starts empty, so nothing shows until setEntities is called.
 */
package com.selteza.flick.features.home.standings.holders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.viewholders.SubSectionHeaderViewHolder

class StandingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<StandingsEntity> = listOf<StandingsEntity>()

    /**
     * Stores the given list reference as it is and redraws every row; no per-item diff is
     * computed.
     */
    fun setEntities(entities: List<StandingsEntity>) {
        this.items = entities
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    // The ordinal of the item type is used as the view type.
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each entity class must carry the type whose holder it casts to. For example, a
        // FourColumnTeamEntity has FOUR_COLUMN_TEAM, so the holder created for it is a
        // FourColumnTeamViewHolder and the cast succeeds. A mismatch throws ClassCastException.
        when (val entity: StandingsEntity = items[position]) {
            is PageHeadingEntity -> (holder as SubSectionHeaderViewHolder).bind(
                    entity.title,
                    entity.onBackClicked
            )
            is TwoColumnItem -> (holder as StandingsTwoColumnHeaderViewHolder).bind(entity)
            is TwoColumnTeamItem -> (holder as StandingsTwoColumnTeamViewHolder).bind(entity)
            is ThreeColumnItem -> (holder as ThreeColumnHeadingViewHolder).bind(entity)
            is ThreeColumnTeamEntity -> (holder as StandingsTeamViewHolder).bind(entity)
            is FourColumnItem -> (holder as FourColumnHeadingViewHolder).bind(entity)
            is FourColumnTeamEntity -> (holder as FourColumnTeamViewHolder).bind(entity)

            is DivisionHeadingItem -> (holder as DivisionHeadingViewHolder).bind(entity.position, entity.isCollapsed)
            is MultiLeagueTabsEntity -> (holder as MultiLeagueTabsViewHolder).bindTabs(entity.subLeagueIds, entity.onSubLeagueClicked)
        }
    }

    /**
     * This when is used as an expression, so it must cover every StandingsItemType constant.
     * Adding a constant therefore needs a holder here as well as a bind case.
     */
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder = when (StandingsItemType.values()[viewType]) {

        StandingsItemType.PAGE_HEADING -> SubSectionHeaderViewHolder(parent)
        StandingsItemType.MULTI_LEAGUE_TAB -> MultiLeagueTabsViewHolder(parent)

        StandingsItemType.DIVISION_HEADING -> DivisionHeadingViewHolder(parent)

        StandingsItemType.TWO_COLUMN_HEADING -> StandingsTwoColumnHeaderViewHolder(parent)
        StandingsItemType.TWO_COLUMN_TEAM -> StandingsTwoColumnTeamViewHolder(parent)

        StandingsItemType.THREE_COLUMN_HEADING -> ThreeColumnHeadingViewHolder(parent)
        StandingsItemType.THREE_COLUMN_TEAM -> StandingsTeamViewHolder(parent)

        StandingsItemType.FOUR_COLUMN_HEADING -> FourColumnHeadingViewHolder(parent)
        StandingsItemType.FOUR_COLUMN_TEAM -> FourColumnTeamViewHolder(parent)
    }
}
