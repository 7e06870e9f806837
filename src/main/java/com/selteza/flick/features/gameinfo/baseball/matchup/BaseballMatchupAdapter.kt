/*
 * Feeds a RecyclerView with a baseball matchup screen built from a flat list of
 * BaseballMatchupItem rows: a team selector, section headers, pitcher and batter stat lines, and
 * an innings line-score table. Each item's viewType picks the holder that onCreateViewHolder
 * creates, and onBindViewHolder then casts that holder by the item's class, so an item's viewType
 * and its class must agree. The innings table is built once per holder with thirteen cells per row
 * in a fixed order. Both the binding code and the companion's index constants find cells by that
 * position. Team-selector clicks go to the optional onTeamClick callback.
 */
package com.selteza.flick.features.gameinfo.baseball.matchup

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.MatchTeam
import com.selteza.flick.datetime.formatWithDecimals
import com.selteza.flick.datetime.lastChild
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.datetime.setIndividualMarginDp
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import com.selteza.flick.util.zeroIfFlagged

/**
 * A null onTeamClick still lets the selector buttons restyle themselves when clicked; only the
 * callback is skipped.
 */
class BaseballMatchupAdapter(
    private val onTeamClick: ((MatchTeam) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter keeps its own list that setEntities refills, so later changes to the caller's
     * list are not seen here.
     */
    private val entities = ArrayList<BaseballMatchupItem>()

    /**
     * Appends one cell to the row and sets its label on the row's last child, so each call must
     * add exactly one child for cell positions to follow call order.
     */
    private fun LinearLayout.addInningCell(text: String) {
        inflate(R.layout.item_innings_entry, true)
        (lastChild() as? TextView)?.text = text
    }

    /**
     * Replaces the whole list and triggers a full rebind with no diffing, so every visible row is
     * rebound even when unchanged.
     */
    fun setEntities(newEntities: List<BaseballMatchupItem>) {
        entities.clear()
        entities.addAll(newEntities)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = entities.size

    /**
     * Each item supplies its own view type, and any value other than the five constants below
     * falls through to the innings holder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = entities[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PITCHING_HEADER_TYPE -> PitchingHeaderHolder(parent)
            BATTING_HEADER_TYPE -> BattingHeaderHolder(parent)
            PITCHER_TYPE -> PitcherHolder(parent)
            BATTER_TYPE -> BatterHolder(parent)
            TEAM_SELECTOR_TYPE -> TeamSelectorHolder(parent)
            else -> {
                // Innings cells are inflated here rather than in bind, so each holder builds its
                // thirteen cells once and recycled holders are only updated.
                val holder = InningsScoreHolder(parent)
                val headerRow = holder.itemView.findViewById<LinearLayout>(R.id.headerLinearLayout)
                val primaryRow = holder.itemView.findViewById<LinearLayout>(R.id.primaryLinearLayout)
                val secondaryRow = holder.itemView.findViewById<LinearLayout>(R.id.secondaryLinearLayout)
                
                // Builds cells at positions 0 to 12: labels 1 to 9 at 0-8, "10+" at 9, then R, H,
                // E at 10-12, matching RUNS_INDEX, HITS_INDEX and ERRORS_INDEX. This assumes the
                // three rows start with no children.
                for (i in 1..13) {
                    val inningText = when (i) {
                        10 -> "10+"
                        11 -> "R"
                        12 -> "H"
                        13 -> "E"
                        else -> i.toString()
                    }
                    // Every pass adds one cell to each of the three rows, which keeps header and
                    // score columns aligned. Score cells show "-" until bound.
                    headerRow.addInningCell(inningText)
                    primaryRow.addInningCell("-")
                    secondaryRow.addInningCell("-")
                }

                // The "10+" column starts hidden in every row, and bindInnings shows it again only
                // when a team has a tenth-inning entry.
                getExtraInningCell(headerRow).setGone()
                getExtraInningCell(primaryRow).setGone()
                getExtraInningCell(secondaryRow).setGone()
                holder
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Casts by the item's class, so a holder whose type disagrees with the item's viewType
        // throws ClassCastException.
        when (val entity = entities[position]) {
            is BaseballInningsScores -> (holder as InningsScoreHolder).bindInnings(entity)
            is BaseballMatchupHeader -> (holder as PitchingHeaderHolder).bindPitchingHeader(entity)
            is BaseballSectionHeader -> (holder as BattingHeaderHolder).bindBattingHeader(entity)
            is BaseballPitcher -> (holder as PitcherHolder).bindPitcher(entity)
            is BaseballBatter -> (holder as BatterHolder).bindBatter(entity)
            is TeamSelector -> (holder as TeamSelectorHolder).bindTeams(
                entity.primaryTeam, entity.secondaryTeam, onTeamClick
            )
        }
    }

    class TeamSelectorHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_team_selector)) {
        /**
         * Each bind replaces both click listeners, so they always capture the teams and callback
         * of the current item.
         */
        fun bindTeams(primary: MatchTeam, secondary: MatchTeam, onClick: ((MatchTeam) -> Unit)?) {
            val primaryButton = itemView.findViewById<Button>(R.id.primaryTeamButton)
            val secondaryButton = itemView.findViewById<Button>(R.id.secondaryTeamButton)

            primaryButton.text = primary.shortName
            // A click styles this button as selected and the other as unselected, then calls back.
            // The selection is kept only in the button styles; this code writes nothing back to
            // the item.
            primaryButton.setOnClickListener {
                primaryButton.setTextAppearance(itemView.context, R.style.TeamSelectedOutlineButton)
                primaryButton.setBackgroundResource(R.drawable.rounded_blue_border_20dp_radius)
                secondaryButton.setTextAppearance(itemView.context, R.style.TeamUnselectedOutlineButton)
                secondaryButton.setBackgroundResource(R.drawable.rounded_grey_border_20dp_radius)
                onClick?.invoke(primary)
            }

            // This mirrors the primary button, using the same two styles swapped.
            secondaryButton.text = secondary.shortName
            secondaryButton.setOnClickListener {
                primaryButton.setTextAppearance(itemView.context, R.style.TeamUnselectedOutlineButton)
                primaryButton.setBackgroundResource(R.drawable.rounded_grey_border_20dp_radius)
                secondaryButton.setTextAppearance(itemView.context, R.style.TeamSelectedOutlineButton)
                secondaryButton.setBackgroundResource(R.drawable.rounded_blue_border_20dp_radius)
                onClick?.invoke(secondary)
            }
        }
    }

    class PitchingHeaderHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        parent.inflate(R.layout.item_baseball_pitching_header)
    ) {
        /**
         * This holder sets no view content and leaves the layout as inflated.
         */
        fun bindPitchingHeader(item: BaseballMatchupHeader) = Unit
    }

    class BattingHeaderHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        parent.inflate(R.layout.item_baseball_batting_header)
    ) {
        fun bindBattingHeader(item: BaseballSectionHeader) {
            // item.value is used as a string resource id, not as display text.
            itemView.findViewById<TextView>(R.id.battingLabel).text =
                itemView.context.getString(item.value)
        }
    }

    class PitcherHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        parent.inflate(R.layout.item_baseball_pitcher)
    ) {
        fun bindPitcher(item: BaseballPitcher) {
            val stats = item.player.stats
            // This is null when the player has no stats, and that also hides the info text below.
            val winLoss = stats?.pitcherWinLossDisplayString()
            val infoTextView = itemView.findViewById<TextView>(R.id.pitcherAdditionalInfo)

            infoTextView.setText(winLoss)
            // Visibility depends only on whether winLoss is non-null, so an empty string still
            // counts as present here.
            infoTextView.visibility = zeroIfFlagged(winLoss != null)

            // The name's right margin in dp grows with the win-loss text. For example, "12-5" has
            // length 4, giving 4 * 4 + 6 = 22, while a null or empty string gives 4.
            val margin = if (!winLoss.isNullOrEmpty()) {
                winLoss.length * 4 + 6
            } else 4

            val nameTextView = itemView.findViewById<TextView>(R.id.pitcherName)
            nameTextView.text = item.player.playerName
            nameTextView.setIndividualMarginDp(right = margin)

            // Each stat falls back to "-" when either the stats object or that single field is
            // null.
            itemView.findViewById<TextView>(R.id.erStat).text =
                stats?.earnedRuns?.toString() ?: "-"
            // Innings pitched are formatted with 1 decimal and ERA with 2.
            itemView.findViewById<TextView>(R.id.ipStat).text =
                stats?.inningsPitched?.let { formatWithDecimals(it, 1) } ?: "-"
            itemView.findViewById<TextView>(R.id.eraStat).text =
                stats?.earnedRunsAve?.let { formatWithDecimals(it, 2) } ?: "-"
            itemView.findViewById<TextView>(R.id.soStat).text =
                stats?.strikeouts?.toString() ?: "-"
            itemView.findViewById<TextView>(R.id.bbStat).text =
                stats?.walks?.toString() ?: "-"
            itemView.findViewById<TextView>(R.id.hitsStat).text =
                stats?.hits?.toString() ?: "-"

            val imageUrl = item.teamLogoURL
            val imageView = itemView.findViewById<ImageView>(R.id.pitcherTeamLogo)
            // Both branches set visibility explicitly because a recycled holder may still carry
            // the previous row's state.
            if (imageUrl.isNullOrEmpty()) {
                imageView.setGone()
            } else {
                imageView.setVisible()
                imageView.loadImage(imageUrl)
            }
        }
    }

    class BatterHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        parent.inflate(R.layout.item_baseball_batter)
    ) {
        fun bindBatter(item: BaseballBatter) {
            val positionTextView = itemView.findViewById<TextView>(R.id.batterPosition)
            positionTextView.text = item.player.positionName

            // The margin counts the position-name length even when showPosition hides it. For
            // example, "SS" gives 2 * 4 + 6 = 14 dp, and a null position gives 6.
            val margin = (item.player.positionName?.length ?: 0) * 4 + 6
            val nameTextView = itemView.findViewById<TextView>(R.id.batterName)
            nameTextView.text = item.player.playerName
            nameTextView.setIndividualMarginDp(right = margin)

            positionTextView.visibility = zeroIfFlagged(item.showPosition)

            val stats = item.player.stats
            itemView.findViewById<TextView>(R.id.abStat).text =
                stats?.atBats?.toString() ?: "-"
            itemView.findViewById<TextView>(R.id.hStat).text =
                stats?.hits?.toString() ?: "-"
            itemView.findViewById<TextView>(R.id.hrStat).text =
                stats?.homeRuns?.toString() ?: "-"
            itemView.findViewById<TextView>(R.id.rStat).text =
                stats?.runs?.toString() ?: "-"
            // Batting average goes through formatWithDecimals with 3 decimals and false as the
            // third argument.
            itemView.findViewById<TextView>(R.id.avgStat).text =
                stats?.average?.let { formatWithDecimals(it, 3, false) } ?: "-"
            itemView.findViewById<TextView>(R.id.rbiStat).text =
                stats?.runsBattedIn?.toString() ?: "-"
            itemView.findViewById<TextView>(R.id.sbStat).text =
                stats?.stolenBases?.toString() ?: "-"

            val imageUrl = item.teamLogoURL
            val imageView = itemView.findViewById<ImageView>(R.id.batterTeamLogo)
            if (imageUrl.isNullOrEmpty()) {
                imageView.setGone()
            } else {
                imageView.setVisible()
                imageView.loadImage(imageUrl)
            }
        }
    }

    class InningsScoreHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        parent.inflate(R.layout.item_baseball_innings_scores)
    ) {
        /**
         * Makes one pass over the thirteen cells for text and colour, then toggles the
         * extra-innings column and recolours the R, H and E cells from the highlight flags. That
         * recolouring must come after the loop, which has already coloured those cells.
         */
        fun bindInnings(entity: BaseballInningsScores) {
            itemView.findViewById<TextView>(R.id.primaryTeamName).text =
                entity.primaryTeam.team.shortName
            itemView.findViewById<TextView>(R.id.secondaryTeamName).text =
                entity.secondaryTeam.team.shortName

            val headerRow = itemView.findViewById<LinearLayout>(R.id.headerLinearLayout)
            val primaryRow = itemView.findViewById<LinearLayout>(R.id.primaryLinearLayout)
            val secondaryRow = itemView.findViewById<LinearLayout>(R.id.secondaryLinearLayout)

            for (i in 0..12) {
                val inningNumber = i + 1
                // Highlights the column of the primary team's current inning: innings = 4 turns
                // column 3 ("4") blue, and any innings of 10 or more also turns column 9 ("10+")
                // blue. A null innings highlights nothing.
                val primaryColor = if (
                    entity.primaryTeam.innings == inningNumber ||
                    ((entity.primaryTeam.innings ?: 0) >= 10 && i == 9)
                ) R.color.flick_blue else R.color.flick_text_one

                val primaryScore = getInningScore(i, entity.primaryTeam)
                val secondaryScore = getInningScore(i, entity.secondaryTeam)

                // The header and both team rows all take the colour chosen from the primary team's
                // innings.
                headerRow.setCellColor(i, primaryColor)
                primaryRow.setCellText(i, primaryScore, primaryColor)
                secondaryRow.setCellText(i, secondaryScore, primaryColor)
            }

            // The extra column appears when either team has a non-null entry at index 9, the tenth
            // inning. getOrNull keeps short or missing lists from throwing.
            val showExtra = entity.primaryTeam.team.inningsScores?.getOrNull(9) != null ||
                entity.secondaryTeam.team.inningsScores?.getOrNull(9) != null

            // This runs on every bind, so a recycled holder hides the column again for a
            // nine-inning game.
            getExtraInningCell(headerRow)?.visibility = zeroIfFlagged(showExtra)
            getExtraInningCell(primaryRow)?.visibility = zeroIfFlagged(showExtra)
            getExtraInningCell(secondaryRow)?.visibility = zeroIfFlagged(showExtra)

            (getRunsCell(primaryRow) as? TextView)?.setTextColor(
                itemView.context.getColorCompat(getTextColorRes(entity.primaryTeam.highlightRuns))
            )
            (getHitsCell(primaryRow) as? TextView)?.setTextColor(
                itemView.context.getColorCompat(getTextColorRes(entity.primaryTeam.highlightHits))
            )
            (getErrorsCell(primaryRow) as? TextView)?.setTextColor(
                itemView.context.getColorCompat(getTextColorRes(entity.primaryTeam.highlightErrors))
            )

            (getRunsCell(secondaryRow) as? TextView)?.setTextColor(
                itemView.context.getColorCompat(getTextColorRes(entity.secondaryTeam.highlightRuns))
            )
            (getHitsCell(secondaryRow) as? TextView)?.setTextColor(
                itemView.context.getColorCompat(getTextColorRes(entity.secondaryTeam.highlightHits))
            )
            (getErrorsCell(secondaryRow) as? TextView)?.setTextColor(
                itemView.context.getColorCompat(getTextColorRes(entity.secondaryTeam.highlightErrors))
            )
        }

        /**
         * Maps a cell position to its text. Positions 10-12 read the team totals, 9 sums the extra
         * innings, and 0-8 read that inning's score, with any missing value shown as "-".
         */
        private fun getInningScore(index: Int, team: BaseballInningsScoresTeam) = when (index) {
            RUNS_INDEX -> team.runs?.toString() ?: "-"
            HITS_INDEX -> team.hits?.toString() ?: "-"
            ERRORS_INDEX -> team.errors?.toString() ?: "-"
            9 -> {
                // Extra-innings column: sum of every inning from the tenth on
                var total = 0
                val scores = team.team.inningsScores
                // The range runs to size, one past the last index, and getOrNull turns that extra
                // step into 0. With eleven scores, indices 9 and 10 are summed. With a null list
                // or fewer than ten scores the column reads "0", and bindInnings hides it unless
                // some team has a tenth-inning entry.
                val lastIndex = scores?.size ?: 9
                for (inning in 9..lastIndex) {
                    total += scores?.getOrNull(inning)?.score ?: 0
                }
                total.toString()
            }
            else -> team.team.inningsScores?.getOrNull(index)?.score?.toString() ?: "-"
        }

        /**
         * A missing or non-TextView child is skipped silently, so a row with fewer cells does not
         * throw.
         */
        private fun LinearLayout.setCellColor(index: Int, colorResId: Int) {
            (getChildAt(index) as? TextView)?.setTextColor(
                itemView.context.getColorCompat(colorResId)
            )
        }

        /**
         * As with setCellColor, a missing or non-TextView cell is skipped without error.
         */
        private fun LinearLayout.setCellText(index: Int, text: String, colorResId: Int) {
            val cell = getChildAt(index) as? TextView ?: return
            cell.text = text
            cell.setTextColor(
                itemView.context.getColorCompat(colorResId)
            )
        }

        /**
         * This is used for the R, H and E cells: a set flag gives blue, otherwise the default text
         * colour.
         */
        private fun getTextColorRes(isHighlighted: Boolean) =
            if (isHighlighted) R.color.flick_blue else R.color.flick_text_one
    }

    companion object {
        /**
         * These values must match the viewType each item class reports, since the holder cast in
         * onBindViewHolder depends on the two agreeing.
         */
        private const val PITCHING_HEADER_TYPE = 0
        private const val BATTING_HEADER_TYPE = 1
        private const val PITCHER_TYPE = 2
        private const val BATTER_TYPE = 3
        private const val TEAM_SELECTOR_TYPE = 99

        // Cells of an innings row: 0-8 regular innings, 9 extra innings, then runs, hits, errors
        fun getRunsCell(row: LinearLayout): View? = row.getChildAt(RUNS_INDEX)
        fun getHitsCell(row: LinearLayout): View? = row.getChildAt(HITS_INDEX)
        fun getErrorsCell(row: LinearLayout): View? = row.getChildAt(ERRORS_INDEX)
        /**
         * Position 9 is the "10+" column built in onCreateViewHolder.
         */
        fun getExtraInningCell(row: LinearLayout): View? = row.getChildAt(9)

        /**
         * These must stay equal to the positions of R, H and E in the build loop of
         * onCreateViewHolder, where loop values 11, 12 and 13 land at positions 10, 11 and 12.
         */
        private const val RUNS_INDEX = 10
        private const val HITS_INDEX = 11
        private const val ERRORS_INDEX = 12
    }
}
