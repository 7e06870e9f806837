/*
 * Binds the head-to-head header: both avatars, a line naming the opponent, each player's score and
 * each winner crown. Scores go through setTextWithHighlight, which colours the number and a points
 * suffix separately. Nullable fields are applied only when present, so a null leaves that view as
 * the layout or a previous bind left it.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.datetime.formatDecimal
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import de.hdodenhof.circleimageview.CircleImageView

class HeadToHeadHeaderViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_h2h_picks_header, parent, false)
) {

    /**
     * Builds the text in styled pieces: the highlighted part in global_contest_yellow_one, then an
     * unstyled space in the view's own colour, then the suffix in white; a score formatted as "12"
     * shows "12" in yellow followed by the points string in white. The text must be set before
     * appending, because append adds to whatever the view already holds.
     */
    private fun setTextWithHighlight(view: TextView, highlighted: String, suffix: String) {
        val spannable = SpannableString(highlighted)
        spannable.setSpan(ForegroundColorSpan(
            view.context.getColorCompat(R.color.global_contest_yellow_one)),
            0,
            highlighted.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val spannable2 = SpannableString(suffix)
        spannable2.setSpan(ForegroundColorSpan(
            view.context.getColorCompat(R.color.white)),
            0,
            suffix.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view.text = spannable
        view.append(" ")
        view.append(spannable2)
    }

    fun bind(entity: HeadToHeadHeaderEntity) {
        AvatarLoader.setAvatar(
            itemView.findViewById<CircleImageView>(ViewIds.h2hYourAvatar),
            itemView.context,
            entity.ownData.avatarURL
        )
        AvatarLoader.setAvatar(
            itemView.findViewById<CircleImageView>(ViewIds.h2hFriendAvatar),
            itemView.context,
            entity.opponentData.avatarURL
        )

        // The opponent's name is the format argument of h2h_friends_picks.
        itemView.findViewById<TextView>(ViewIds.h2hFriendsPicksText).text = itemView.context.getString(
            R.string.h2h_friends_picks,
            entity.opponentData.name)

        // With no total, the score view's text and visibility are not touched here.
        entity.ownData.pointsTotal?.let { points ->
            setTextWithHighlight(
                itemView.findViewById<TextView>(ViewIds.h2hYourScore),
                formatDecimal(points.toFloat()),
                itemView.context.getString(R.string.h2h_points)
            )
            itemView.findViewById<TextView>(ViewIds.h2hYourScore).setVisible()
        }

        entity.opponentData.pointsTotal?.let { points ->
            setTextWithHighlight(
                itemView.findViewById<TextView>(ViewIds.h2hFriendScore),
                formatDecimal(points.toFloat()),
                itemView.context.getString(R.string.h2h_points)
            )
            itemView.findViewById<TextView>(ViewIds.h2hFriendScore).setVisible()
        }

        // A value of true shows the crown, false removes it from layout, and null keeps its
        // current visibility.
        itemView.findViewById<ImageView>(ViewIds.h2hYourCrown).apply {
                entity.ownData.winner?.let { isWinner ->
                    if (isWinner) {
                        setVisible()
                    } else {
                        setGone()
                    }
                }
            }

        itemView.findViewById<ImageView>(ViewIds.h2hFriendCrown).apply {
            // Same rule as the own crown, applied to the opponent.
            entity.opponentData.winner?.let { isWinner ->
                if (isWinner) {
                    setVisible()
                } else {
                    setGone()
                }
            }
        }
    }
}
