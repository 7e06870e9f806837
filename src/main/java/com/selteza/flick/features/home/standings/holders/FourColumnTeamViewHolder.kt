/*
 * Shows one team row of a four-column table. The position, the name and the four stat columns are
 * copied as text from a FourColumnTeamEntity, and the logo is loaded from its URL.
 */
package com.selteza.flick.features.home.standings.holders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.util.inflate

class FourColumnTeamViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_standings_team)) {

    fun bind(entity: FourColumnTeamEntity) {
        itemView.findViewById<TextView>(ViewIds.standingsTeamPosition).text = entity.position
        itemView.findViewById<TextView>(ViewIds.standingsTeamName).text = entity.teamName
        itemView.findViewById<TextView>(ViewIds.standingsTeamColumnOne).text = entity.columnOne
        itemView.findViewById<TextView>(ViewIds.standingsTeamColumnTwo).text = entity.columnTwo
        itemView.findViewById<TextView>(ViewIds.standingsTeamColumnThree).text = entity.columnThree
        itemView.findViewById<TextView>(ViewIds.standingsTeamColumnFour).text = entity.columnFour
        // Every field is written on each bind, so a recycled row carries nothing over from the
        // team it showed before. The logo goes through the loadImage extension.
        itemView.findViewById<ImageView>(ViewIds.standingsTeamLogo).loadImage(entity.logoUrl)
    }
}
