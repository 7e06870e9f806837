/*
 * Shows SelectableTeam rows using the same row layout as the removal list, with the close icon
 * hidden and a check mark that reflects isSelected. Tapping a row passes its SelectableTeam to
 * onClickItem. The adapter never changes isSelected itself, so a new check state appears only
 * after setTeams is called again with updated items.
 */
package com.selteza.flick.features.teamsubscriptions.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Team
import com.selteza.flick.features.teamsubscriptions.SelectableTeam
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import kotlinx.android.synthetic.main.item_team_subscriptions.view.*

class SelectableTeamAdapter internal constructor(
    private val onClickItem: (SelectableTeam) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val teams = mutableListOf<SelectableTeam>()

    internal fun setTeams(teams: List<SelectableTeam>) {
        this.teams.clear()
        this.teams.addAll(teams)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = teams.size

    // The cast holds because onCreateViewHolder creates a SelectTeamViewHolder for every viewType.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SelectTeamViewHolder).bind(teams[position], onClickItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SelectTeamViewHolder(parent)
    }

    internal class SelectTeamViewHolder(parent: ViewGroup) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(parent.inflate(R.layout.item_team_subscriptions)) {

        fun bind(selectTeam: SelectableTeam, onClickItem: (SelectableTeam) -> Unit) {
            val team = selectTeam.team
            itemView.teamIconImageView.loadImage(team.logoPath)
            itemView.teamNameTextView.text = team.name
            // The shared layout includes the removal close icon, which this list does not use.
            itemView.teamCloseIconImageView.setGone()
            // Both branches are set explicitly, so a recycled row does not keep the previous row's
            // check mark.
            itemView.teamSelectedCheck.visibility = if (selectTeam.isSelected) View.VISIBLE else View.GONE
            itemView.setOnClickListener(SelectTeamClickListener(team, selectTeam, onClickItem))
        }

        class SelectTeamClickListener(
            private val team: Team,
            private val selectTeam: SelectableTeam,
            private val onClickItem: (SelectableTeam) -> Unit
        ) :
            View.OnClickListener {

            /**
             * Passes the wrapper rather than the bare team, so the callback can read isSelected.
             */
            override fun onClick(v: View?) {
                onClickItem(selectTeam)
            }
        }
    }
}
