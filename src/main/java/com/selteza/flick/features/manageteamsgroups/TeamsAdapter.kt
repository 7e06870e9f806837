/*
 * Shows a replaceable list of teams in a RecyclerView, passing the callback given at construction
 * to each row as its unfollow handler.
 */
package com.selteza.flick.features.manageteamsgroups

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.data.model.entities.Team

/**
 * Team adapter
 */
class TeamsAdapter(private val onClickItem: (Team) -> Unit) : RecyclerView.Adapter<TeamViewHolder>() {

    /**
     * setTeams copies teams into this list, so later changes to the caller's list are not shown.
     */
    private val items = ArrayList<Team>()

    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        holder.bind(team = items[position], onClickUnfollow = onClickItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
        return TeamViewHolder(parent)
    }

    fun setTeams(teams: List<Team>) {
        items.clear()
        items.addAll(teams)
        // Signals a full refresh, so every visible row rebinds after the swap.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
