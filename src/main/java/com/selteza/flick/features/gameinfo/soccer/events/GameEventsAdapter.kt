/*
 * Shows a list of MatchEvent items in a RecyclerView, and each row is drawn by a GameEventView
 * found inside the inflated item layout. submitEvents stores the new list before it calls
 * autoNotify with the old and new lists, so getItemCount and onBindViewHolder already read the new
 * list.
 */
package com.selteza.flick.features.gameinfo.soccer.events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.MatchEvent
import com.selteza.flick.datetime.autoNotify
import com.selteza.flick.features.common.views.GameEventView

class GameEventsAdapter : RecyclerView.Adapter<GameEventsAdapter.GameEventViewHolder>() {
    private var events = emptyList<MatchEvent>()
    override fun onBindViewHolder(holder: GameEventViewHolder, position: Int) {
        holder.bind(events[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameEventViewHolder {
        return GameEventViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_game_event, parent, false)
        )
    }

    override fun getItemCount() = events.size

    fun submitEvents(gameEvents: List<MatchEvent>) {
        val oldEvents = events
        // Assigned before autoNotify so that any bind or count made while notifying sees the new
        // events.
        events = gameEvents
        // Items are compared with == on the whole MatchEvent.
        autoNotify(oldEvents, gameEvents) { old, new ->  old == new}
    }

    class GameEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(event: MatchEvent) {
            // The view is looked up again on every bind, so the item layout must contain a view
            // with this id.
            itemView.findViewById<GameEventView>(ViewIds.gameEventItem)
                .bindEvent(event)
        }
    }

}
