/*
 * Binds an empty head-to-head challenge row: match status, user name, a countdown and the user's
 * avatar loaded through AvatarLoader. Taps on the user area and the friend area go to the entity's
 * two callbacks.
 */
package com.selteza.flick.features.globalcontests.headtoheads.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.common.AvatarLoader
import de.hdodenhof.circleimageview.CircleImageView

class EmptyChallengeViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_h2h_empty_challenge, parent, false)) {

    fun bind(entity: H2hEmptyChallengeEntity) {
        itemView.apply {
            findViewById<TextView>(ViewIds.h2hEmptyChallengeGameStatus).text = entity.matchStartStatus
            findViewById<TextView>(ViewIds.h2hEmptyChallengeUserName).text = entity.userName
            // The countdown parts arrive as strings and go into the format resource in the order
            // days, hours, minutes.
            findViewById<TextView>(ViewIds.h2hInvitationCountdown).text = context.getString(R.string.h2h_invitation_countdown, entity.daysRemaining, entity.hoursRemaining, entity.minutesRemaining)
            AvatarLoader.setAvatar(findViewById<CircleImageView>(ViewIds.h2hEmptyChallengeUserAvatar), context, entity.userAvatarUrl)

            // Both listeners are set again on every bind, which replaces the callbacks of any
            // entity this holder showed before.
            findViewById<View>(ViewIds.h2hEmptyChallengeUserBackground).setOnClickListener { entity.onClickUserCta() }
            findViewById<View>(ViewIds.h2hEmptyChallengeFriendBackground).setOnClickListener { entity.onClickFriendCta() }
        }
    }


}
