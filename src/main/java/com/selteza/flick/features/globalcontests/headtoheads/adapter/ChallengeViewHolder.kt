/*
 * Renders one resolved head-to-head challenge row in a RecyclerView. The constructor inflates the
 * row layout, and bind then fills it from an H2hResolvedChallengeEntity: names, scores and avatars
 * first, then the result styling chosen by h2hResult. Each of the WON, LOST and DRAW branches sets
 * the same group of properties: background, status text and badge, divider colour, centre V,
 * crowns and score paddings. A recycled row therefore shows none of the previous row's result
 * styling. Taps on either player's area go through small listener classes to the entity's
 * onClickCta.
 */
package com.selteza.flick.features.globalcontests.headtoheads.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds.h2hCentreV
import com.selteza.flick.ViewIds.h2hChallengeBackground
import com.selteza.flick.ViewIds.h2hChallengeCentreDivider
import com.selteza.flick.ViewIds.h2hChallengeFriendAvatar
import com.selteza.flick.ViewIds.h2hChallengeFriendClickReceiver
import com.selteza.flick.ViewIds.h2hChallengeFriendName
import com.selteza.flick.ViewIds.h2hChallengeFriendScoreBackground
import com.selteza.flick.ViewIds.h2hChallengeFriendScoreCrown
import com.selteza.flick.ViewIds.h2hChallengeFriendScoreText
import com.selteza.flick.ViewIds.h2hChallengeGameStatus
import com.selteza.flick.ViewIds.h2hChallengeUserAvatar
import com.selteza.flick.ViewIds.h2hChallengeUserClickReceiver
import com.selteza.flick.ViewIds.h2hChallengeUserName
import com.selteza.flick.ViewIds.h2hChallengeUserScoreBackground
import com.selteza.flick.ViewIds.h2hChallengeUserScoreCrown
import com.selteza.flick.ViewIds.h2hChallengeUserScoreText
import com.selteza.flick.ViewIds.h2hFriendCtaImage
import com.selteza.flick.ViewIds.h2hFriendCtaText
import com.selteza.flick.ViewIds.h2hResultCheer
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.util.UiUtils
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Inflates with attachToRoot false because RecyclerView attaches the row itself, while passing
 * parent still lets the layout root's layout params be resolved.
 */
class ChallengeViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.item_h2h_challenge, parent, false)
) {

    /**
     * Called for each position the adapter binds; every view is looked up again with findViewById
     * on each call, since no references are cached in fields.
     */
    fun bind(entity: H2hResolvedChallengeEntity) {
        // Inside this block, findViewById and context resolve against the row's itemView.
        with(itemView) {
            // User details
            findViewById<TextView>(h2hChallengeUserName).text = entity.userName
            // The score comes already formatted on the entity and is shown verbatim, with no
            // number formatting here.
            findViewById<TextView>(h2hChallengeUserScoreText).text = entity.userScore
            AvatarLoader.setAvatar(findViewById<CircleImageView>(h2hChallengeUserAvatar), context, entity.userAvatarUrl)
            // A new listener is set on every bind and replaces the old one, so a recycled row's
            // tap reaches the entity currently bound, not an earlier one.
            findViewById<View>(h2hChallengeUserClickReceiver).setOnClickListener(UserClickListener(entity))

            // Friend details
            findViewById<TextView>(h2hChallengeFriendName).text = entity.friendName
            findViewById<TextView>(h2hChallengeFriendScoreText).text = entity.friendScore
            AvatarLoader.setAvatar(
                findViewById<CircleImageView>(h2hChallengeFriendAvatar),
                context,
                entity.friendAvatarUrl
            )
            findViewById<View>(h2hChallengeFriendClickReceiver).setOnClickListener(FriendClickListener(entity))
            // The call-to-action image and label are the same for every resolved row, whatever the
            // result.
            findViewById<ImageView>(h2hFriendCtaImage).setImageDrawable(
                context.getDrawableCompat(2131231118)
            )
            findViewById<TextView>(h2hFriendCtaText).text = context.getString(R.string.global_contest_view_picks)

            // Set common properties
            findViewById<TextView>(h2hChallengeGameStatus).setTextColor(
                context.getColorCompat(R.color.white)
            )
            // Both score backgrounds get setVisible on every bind, before the result branch below
            // sets their paddings.
            findViewById<LinearLayout>(h2hChallengeUserScoreBackground).setVisible()
            findViewById<LinearLayout>(h2hChallengeFriendScoreBackground).setVisible()

            // Paddings
            val paddingMinus = UiUtils.dpToPx(2)
            // The side holding the crown gets paddingPlus as its end padding, and all its other
            // sides use paddingMinus; a side without a crown uses paddingMinus all round.
            val paddingPlus = UiUtils.dpToPx(6)

            // Set cheer animation
            findViewById<ImageView>(h2hResultCheer).setVisible()

            // Set colours and text based on the challenge result
            when (entity.h2hResult) {
                // User won: green divider, crown on the user's score only, and the extra end
                // padding goes to the user's score.
                H2hResolvedChallengeEntity.ResolvedChallengeResult.WON -> {
                    // Set cheer animation
                    Glide.with(context)
                        .load(R.raw.h2h_win_cheer)
                        .into(findViewById<ImageView>(h2hResultCheer))

                    // Assigning background replaces the whole drawable, so any drawable from a
                    // previous bind of this row is discarded.
                    findViewById<View>(h2hChallengeBackground).background =
                        context.getDrawableCompat(R.drawable.h2h_won_contest_background)
                    findViewById<TextView>(h2hChallengeGameStatus).text =
                        context.getString(R.string.h2h_won)
                    findViewById<TextView>(h2hChallengeGameStatus).background =
                        context.getDrawableCompat(R.drawable.h2h_won_challenge_game_status_background)
                    findViewById<View>(h2hChallengeCentreDivider).setBackgroundColor(
                        context.getColorCompat(R.color.global_contest_green_two)
                    )
                    findViewById<ImageView>(h2hCentreV).background =
                        context.getDrawableCompat(R.drawable.h2h_won_challenge_v_background)
                    findViewById<ImageView>(h2hChallengeUserScoreCrown).setVisible()
                    // Hiding the friend's crown matters on recycled rows, where a previous LOST
                    // bind may have shown it.
                    findViewById<ImageView>(h2hChallengeFriendScoreCrown).setGone()
                    // Set plus paddings for the score
                    findViewById<LinearLayout>(h2hChallengeUserScoreBackground).setPaddingRelative(
                        paddingMinus, paddingMinus, paddingPlus, paddingMinus
                    )
                    // The friend's score has no crown here, so it keeps uniform paddingMinus.
                    findViewById<LinearLayout>(h2hChallengeFriendScoreBackground).setPaddingRelative(
                        paddingMinus, paddingMinus, paddingMinus, paddingMinus
                    )
                }

                // Mirrors WON with sides swapped: red divider, and both the crown and the extra
                // end padding move to the friend's score.
                H2hResolvedChallengeEntity.ResolvedChallengeResult.LOST -> {
                    // Set cheer animation
                    Glide.with(context)
                        .load(R.raw.h2h_lose_cheer)
                        .into(findViewById<ImageView>(h2hResultCheer))

                    findViewById<View>(h2hChallengeBackground).background =
                        context.getDrawableCompat(R.drawable.h2h_lost_contest_background)
                    findViewById<TextView>(h2hChallengeGameStatus).text =
                        context.getString(R.string.h2h_lost)
                    findViewById<TextView>(h2hChallengeGameStatus).background =
                        context.getDrawableCompat(R.drawable.h2h_lost_challenge_game_status_background)
                    findViewById<View>(h2hChallengeCentreDivider).setBackgroundColor(
                        context.getColorCompat(R.color.global_contest_red_three)
                    )
                    findViewById<ImageView>(h2hCentreV).background =
                        context.getDrawableCompat(R.drawable.h2h_lost_challenge_v_background)
                    // Hides the user crown that a previous WON bind on this recycled row may have
                    // left visible.
                    findViewById<ImageView>(h2hChallengeUserScoreCrown).setGone()
                    findViewById<ImageView>(h2hChallengeFriendScoreCrown).setVisible()
                    // Set plus paddings for the score
                    findViewById<LinearLayout>(h2hChallengeUserScoreBackground).setPaddingRelative(
                        paddingMinus, paddingMinus, paddingMinus, paddingMinus
                    )
                    // The friend holds the crown in this case, so the friend's score background
                    // gets paddingPlus at the end.
                    findViewById<LinearLayout>(h2hChallengeFriendScoreBackground).setPaddingRelative(
                        paddingMinus, paddingMinus, paddingPlus, paddingMinus
                    )
                }

                // Draw: grey divider, neither crown shown, and both scores padded identically, so
                // neither side stands out.
                H2hResolvedChallengeEntity.ResolvedChallengeResult.DRAW -> {
                    // Set cheer animation
                    Glide.with(context)
                        .load(R.raw.h2h_draw_cheer)
                        .into(findViewById<ImageView>(h2hResultCheer))

                    findViewById<View>(h2hChallengeBackground).background =
                        context.getDrawableCompat(R.drawable.h2h_draw_contest_background)
                    findViewById<TextView>(h2hChallengeGameStatus).text =
                        context.getString(R.string.h2h_draw)
                    findViewById<TextView>(h2hChallengeGameStatus).background =
                        context.getDrawableCompat(R.drawable.h2h_draw_challenge_game_status_background)
                    findViewById<View>(h2hChallengeCentreDivider).setBackgroundColor(
                        context.getColorCompat(R.color.global_contest_grey_three)
                    )
                    findViewById<ImageView>(h2hCentreV).background =
                        context.getDrawableCompat(R.drawable.h2h_draw_challenge_v_background)
                    // Both crowns are hidden, which clears whichever one an earlier WON or LOST
                    // bind showed.
                    findViewById<ImageView>(h2hChallengeUserScoreCrown).setGone()
                    findViewById<ImageView>(h2hChallengeFriendScoreCrown).setGone()
                    // Equal paddings for both scores
                    findViewById<LinearLayout>(h2hChallengeUserScoreBackground).setPaddingRelative(
                        paddingMinus, paddingMinus, paddingMinus, paddingMinus
                    )
                    findViewById<LinearLayout>(h2hChallengeFriendScoreBackground).setPaddingRelative(
                        paddingMinus, paddingMinus, paddingMinus, paddingMinus
                    )
                }

                else -> {
                }
            }
        }
    }

    /**
     * Holds the entity captured at bind time; onClick ignores the tapped view and just runs the
     * entity's onClickCta callback.
     */
    private class UserClickListener(private val entity: H2hResolvedChallengeEntity) : View.OnClickListener {

        override fun onClick(view: View) {
            entity.onClickCta.invoke()
        }
    }

    /**
     * Runs the same onClickCta callback as UserClickListener, so both tap areas lead to one
     * action.
     */
    private class FriendClickListener(private val entity: H2hResolvedChallengeEntity) : View.OnClickListener {

        override fun onClick(view: View) {
            entity.onClickCta.invoke()
        }
    }
}
