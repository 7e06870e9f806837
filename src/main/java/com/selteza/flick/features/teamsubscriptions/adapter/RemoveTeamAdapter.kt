/*
 * Lists teams in a RecyclerView, with each row showing a logo, a name and a close icon that passes
 * the row's team to onClickCloseIcon. setTeams copies the given list into the adapter's own list
 * and redraws every row. Binding reads from that copy by position.
 */
package com.selteza.flick.features.teamsubscriptions.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Team
import com.selteza.flick.datetime.loadImage
import kotlinx.android.synthetic.main.item_team_subscriptions.view.*

class RemoveTeamAdapter(
    private val onClickCloseIcon: (Team) -> Unit
) : RecyclerView.Adapter<RemoveTeamAdapter.RemoveTeamViewHolder>() {

    private val teams = mutableListOf<Team>()

    override fun onBindViewHolder(holder: RemoveTeamViewHolder, position: Int) {
        holder.bind(teams[position], onClickCloseIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemoveTeamViewHolder {
        return RemoveTeamViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_team_subscriptions, parent, false))
    }

    // Clears the old items before adding the new ones, so no rows from a previous call remain. An
    // empty list leaves zero rows.
    fun setTeams(teams: List<Team>) {
        this.teams.clear()
        this.teams.addAll(teams)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = teams.size

    class RemoveTeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(team: Team, onClickCloseIcon: (Team) -> Unit) {
            itemView.teamIconImageView.loadImage(team.logoPath)
            itemView.teamNameTextView.text = team.name
            // A new listener is set on each bind, so a recycled holder reports the team it now
            // shows, not the one it showed first.
            itemView.teamCloseIconImageView.setOnClickListener(RemoveTeamClickListener(onClickCloseIcon, team))
        }

        class RemoveTeamClickListener(private val onClickCloseIcon: (Team) -> Unit, private val team: Team) :
            View.OnClickListener {

            override fun onClick(v: View?) {
                onClickCloseIcon(team)
            }
        }
    }
}
