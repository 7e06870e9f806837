/*
 * Renders lineup rows of four kinds (coaches, section headers, formations and players) from one
 * flat list that submitLineupEntities replaces in full. Each item's viewType picks the holder in
 * onCreateViewHolder, and onBindViewHolder then casts that holder by the item's class, so the two
 * must agree. Every holder sets or hides each of its views on every bind, because holders are
 * reused across rows.
 */
package com.selteza.flick.features.gameinfo.soccer.lineups

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.datetime.show
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import kotlinx.android.synthetic.main.item_game_info_header_centred.view.*
import kotlinx.android.synthetic.main.item_lineups_coaches.view.*
import kotlinx.android.synthetic.main.item_lineups_formation.view.*
import kotlinx.android.synthetic.main.item_lineups_players.view.*

class LineupsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<LineupItem>()

    // Copies into the adapter's own list and redraws everything with no diffing, so every visible
    // row rebinds after each submit.
    fun submitLineupEntities(lineupEntities: List<LineupItem>) {
        items.clear()
        items.addAll(lineupEntities)
        notifyDataSetChanged()
    }

    // The number returned here must map in onCreateViewHolder to the holder that onBindViewHolder
    // casts for this item's class, or the cast fails with ClassCastException; for example, a
    // LineupPlayer needs 3.
    override fun getItemViewType(position: Int) = items[position].viewType

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        when (item) {
            is LineupPlayer -> (holder as PlayersViewHolder).bind(item)
            is LineupFormation -> (holder as FormationViewHolder).bind(item)
            is LineupCoaches -> (holder as CoachesViewHolder).bind(item)
            is LineupSectionHeader -> (holder as HeaderViewHolder).bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types: 0 coaches, 1 section header, 3 players, anything else formation
        return when (viewType) {
            3 -> PlayersViewHolder(parent)
            0 -> CoachesViewHolder(parent)
            1 -> HeaderViewHolder(parent)
            else -> FormationViewHolder(parent)
        }
    }

    class CoachesViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_lineups_coaches)) {

        fun bind(entity: LineupCoaches) {
            // show gets false only when both coaches are null; a null name on one side still sets
            // that TextView's text to null, clearing whatever a reused holder showed.
            itemView.show(entity.homeCoach != null || entity.awayCoach != null)
            itemView.homeCoachName.text = entity.homeCoach
            itemView.awayCoachName.text = entity.awayCoach
        }
    }

    class HeaderViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_game_info_header_centred)) {

        fun bind(entity: LineupSectionHeader) {
            // The header carries a string resource id, resolved against the row's context at bind
            // time.
            itemView.headerTitle.text = itemView.context.getString(entity.stringResourceId)
        }
    }

    class FormationViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_lineups_formation)) {

        fun bind(entity: LineupFormation) {
            // As with the coaches row, show gets false only when neither side has a formation.
            itemView.show(entity.homeFormation != null || entity.awayFormation != null)
            itemView.homeFormation.text = entity.homeFormation
            itemView.awayFormation.text = entity.awayFormation
        }
    }

    class PlayersViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_lineups_players)) {

        fun bind(entity: LineupPlayer) {

            // A row with no name on either side passes false to show; a row with one name still
            // binds both sides, so the empty side is cleared.
            itemView.show(entity.homeName != null || entity.awayName != null)

            itemView.homePlayerName.text = entity.homeName
            // A null shirt number becomes an empty string rather than the text "null", so 7 shows
            // "7" and null shows nothing.
            itemView.homePlayerNumber.text = entity.homeNumber?.toString() ?: ""

            // isNotBlank requires a non-null String; an empty or all-space time hides the view,
            // and any other value is formatted through R.string.substitution_time.
            if (entity.homeSubstitutionTime.isNotBlank()) {
                itemView.homePlayerSubstitutionTime.setVisible()
                itemView.homePlayerSubstitutionTime.text = itemView.context.getString(
                    R.string.substitution_time, entity.homeSubstitutionTime
                )
            } else {
                itemView.homePlayerSubstitutionTime.setGone()
            }
            // A null type hides the icon; LineupToggleState.ON picks the first drawable, and any
            // other state picks the second.
            if (entity.homeSubstitutionType != null) {
                itemView.homePlayerSubstitutionIcon.visibility = View.VISIBLE
                itemView.homePlayerSubstitutionIcon.setImageDrawable(
                    itemView.context.getDrawableCompat(
                        if (entity.homeSubstitutionType == LineupToggleState.ON) {
                            2131231028
                        } else {
                            2131231310
                        }
                    )
                )
            } else {
                itemView.homePlayerSubstitutionIcon.setGone()
            }

            itemView.awayPlayerName.text = entity.awayName
            itemView.awayPlayerNumber.text = entity.awayNumber?.toString() ?: ""


            // The away side repeats the home logic on its own fields, so a change to one side
            // usually needs the same change on the other.
            if (entity.awaySubstitutionTime.isNotBlank()) {
                itemView.awayPlayerSubstitutionTime.setVisible()
                itemView.awayPlayerSubstitutionTime.text = itemView.context.getString(
                    R.string.substitution_time, entity.awaySubstitutionTime
                )
            } else {
                itemView.awayPlayerSubstitutionTime.setGone()
            }
            if (entity.awaySubstitutionType != null) {
                itemView.awayPlayerSubstitutionIcon.visibility = View.VISIBLE
                itemView.awayPlayerSubstitutionIcon.setImageDrawable(
                    itemView.context.getDrawableCompat(
                        if (entity.awaySubstitutionType == LineupToggleState.ON) {
                            2131231028
                        } else {
                            2131231310
                        }
                    )
                )
            } else {
                itemView.awayPlayerSubstitutionIcon.setGone()
            }
        }
    }
}
