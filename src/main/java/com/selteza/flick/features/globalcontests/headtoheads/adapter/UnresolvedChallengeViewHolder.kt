/*
 * Binds one unresolved challenge row that shows two sides, the user and the friend. Each side gets
 * a name, an avatar, a click area and a call-to-action icon with a label. The closed flag decides
 * both call-to-action blocks. The friend's block also depends on whether the friend is ready.
 * Every view is set on each bind, so a recycled row keeps no values from an earlier entry.
 */
package com.selteza.flick.features.globalcontests.headtoheads.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.util.getDrawableCompat
import de.hdodenhof.circleimageview.CircleImageView

class UnresolvedChallengeViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_h2h_challenge, parent, false)
    ) {

    /**
     * Each branch below sets both the image and the text, so neither can keep a value from the
     * previous entity bound to this recycled holder.
     */
    fun bind(entity: H2hUnresolvedChallengeEntity) = with(itemView) {
        findViewById<TextView>(ViewIds.h2hChallengeGameStatus).text = entity.matchStartStatus

        // user
        findViewById<TextView>(ViewIds.h2hChallengeUserName).text = entity.userName
        AvatarLoader.setAvatar(
            findViewById<CircleImageView>(ViewIds.h2hChallengeUserAvatar),
            context,
            entity.userAvatarUrl
        )
        // The click listener is replaced on every bind, so a click always calls the lambda of the
        // entity bound most recently.
        findViewById<View>(ViewIds.h2hChallengeUserClickReceiver).setOnClickListener {
            entity.onClickUserCta.invoke()
        }

        // The user block has only two outcomes. A closed contest shows the view-picks label;
        // anything else shows the edit-picks label.
        if (entity.isContestClosed) {
            findViewById<ImageView>(ViewIds.h2hChallengeUserCtaImage).setImageDrawable(
                context.getDrawableCompat(2131231118)
            )
            findViewById<TextView>(ViewIds.h2hChallengeUserCtaText).text =
                itemView.context.getString(R.string.global_contest_view_picks)
        } else {
            findViewById<ImageView>(ViewIds.h2hChallengeUserCtaImage).setImageDrawable(
                context.getDrawableCompat(2131231107)
            )

            findViewById<TextView>(ViewIds.h2hChallengeUserCtaText).text =
                itemView.context.getString(R.string.global_contest_edit_picks)
        }

        // friend
        findViewById<TextView>(ViewIds.h2hChallengeFriendName).text = entity.friendName
        AvatarLoader.setAvatar(
            findViewById<CircleImageView>(ViewIds.h2hChallengeFriendAvatar),
            context,
            entity.friendAvatarUrl
        )

        findViewById<View>(ViewIds.h2hChallengeFriendClickReceiver).setOnClickListener {
            // The friend callback may be null, and then a tap on the friend area does nothing.
            entity.onClickFriendCta?.invoke()
        }

        // The closed check comes first, so a closed contest shows view picks whatever
        // isFriendReady holds. The ready and not-ready labels show only while the contest is open.
        if (entity.isContestClosed) {
            findViewById<ImageView>(ViewIds.h2hFriendCtaImage).setImageDrawable(
                context.getDrawableCompat(2131231118)
            )
            findViewById<TextView>(ViewIds.h2hFriendCtaText).text =
                itemView.context.getString(R.string.global_contest_view_picks)
        } else if (entity.isFriendReady) {
            findViewById<ImageView>(ViewIds.h2hFriendCtaImage).setImageDrawable(
                context.getDrawableCompat(2131231116)
            )
            findViewById<TextView>(ViewIds.h2hFriendCtaText).text =
                itemView.context.getString(R.string.h2h_ready)
        } else {
            findViewById<ImageView>(ViewIds.h2hFriendCtaImage).setImageDrawable(
                context.getDrawableCompat(2131231115)
            )
            findViewById<TextView>(ViewIds.h2hFriendCtaText).text =
                itemView.context.getString(R.string.h2h_not_ready)
        }
    }
}
