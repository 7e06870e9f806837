/*
 * Shows a leaderboard in a RecyclerView as a flat list of ListItem rows. setLeaderboard rebuilds
 * that list from an optional "my rank" entry and a list of participants. getItemViewType exposes
 * each row's RowType ordinal, and onCreateViewHolder turns that ordinal back into a RowType to
 * inflate the matching layout. onBindViewHolder then fills the row in. Clicks on a participant row
 * are passed to the onClickMember callback given to the constructor.
 */
package com.selteza.flick.features.common

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.LeaderboardParticipant
import com.selteza.flick.data.model.entities.WinnerStatus
import com.selteza.flick.util.UiUtils
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import kotlinx.android.synthetic.main.item_leaderboard_header.view.*
import kotlinx.android.synthetic.main.item_leaderboard_member.view.*

class LeaderboardAdapter(
    private val onClickMember: (member: LeaderboardParticipant) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The rows to display, in order. This list is the single source for the item count, the view
    // types and the data bound to each row.
    private val items = ArrayList<ListItem>()

    // Replaces the whole list. With a non-null myRank and three participants the result is six
    // rows: my-rank header, myRank, top-100 header, p1, p2, p3. With null myRank and an empty list
    // the adapter shows nothing.
    fun setLeaderboard(myRank: LeaderboardParticipant?, participants: List<LeaderboardParticipant>) {
        items.clear()

        if (myRank != null) {
            items.add(ListItem.HeaderItem(true))
            items.add(ListItem.ParticipantItem(myRank))
        }

        // The second header is only added when there are participants, so an empty list never
        // shows a lone header.
        if (participants.isNotEmpty()) {
            items.add(ListItem.HeaderItem(false))
            items.addAll(participants.map { ListItem.ParticipantItem(it) })

        }
        // The list is rebuilt from scratch, so every row is redrawn rather than diffed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    // The ordinal is read back in onCreateViewHolder through RowType.values(), so both places
    // depend on the same RowType order.
    override fun getItemViewType(position: Int) = items[position].type.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's itemView is wrapped in a fresh holder of the matching type, which reuses
        // that class's bind logic without casting the holder that was passed in.
        when (val item = items[position]) {
            is ListItem.ParticipantItem -> holder.itemView.run { ParticipantViewHolder(this).bindParticipant(item.participant, onClickMember) }
            is ListItem.HeaderItem -> holder.itemView.run { HeaderViewHolder(this).bindHeader(item) }
        }

    }

    // viewType is always an ordinal produced by getItemViewType, so the values() index stays in
    // range.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (RowType.values()[viewType]) {
            RowType.HEADER -> LayoutInflater.from(parent.context)
                .inflate(R.layout.item_leaderboard_header, parent, false)
                .run(::HeaderViewHolder)


            RowType.PARTICIPANT -> LayoutInflater.from(parent.context)
                .inflate(R.layout.item_leaderboard_member, parent, false)
                .run(::ParticipantViewHolder)
        }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindHeader(rankHeader: ListItem.HeaderItem) {
            itemView.apply {
                // The same header layout is used for both sections; only the title string changes,
                // and the date line is always hidden.
                top100TextView.text = context.getString(if (rankHeader.isMyRank) R.string.my_rank else R.string.top_100)
                top100DateTextView.setGone()
            }
        }
    }

    class ParticipantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bindParticipant(participant: LeaderboardParticipant, onClickMember: (member: LeaderboardParticipant) -> Unit) {
            // A recycled row keeps whatever state it was last given. Each field below is therefore
            // set in both its present and absent cases, so nothing carries over from another
            // participant.
            itemView.apply {
                memberName.text = participant.name
                AvatarLoader.loadThumbnailAvatar(memberIcon, context, participant.avatarUrl)
                setOnClickListener { onClickMember(participant) }

                participant.positionDescription?.let {
                    rankingNumberTextView.setVisible()
                    rankingNumberTextView.text = it
                } ?: rankingNumberTextView.setGone()

                // If there are points, the count and its plural label are shown. If points is
                // null, a not-entered label is shown instead.
                participant.points?.run {
                    memberPointsTextView.setVisible()
                    memberNumberOfPointsTextView.setVisible()
                    notEnteredPointsTextView.setGone()

                    // The score is used both to pick the plural form and as the format argument,
                    // so 1 and 5 points pick different plural forms.
                    val score = toInt()
                    memberPointsTextView.text = context.resources.getQuantityString(R.plurals.leaderboard_points_plural, score, score)
                    memberNumberOfPointsTextView.text = score.toString()
                } ?: run {
                    memberPointsTextView.setGone()
                    memberNumberOfPointsTextView.setGone()
                    notEnteredPointsTextView.setVisible()
                }

                // The two winner states share white text and a 2dp avatar border. They differ only
                // in their background gradient and description text.
                when (participant.winnerStatus) {
                    WinnerStatus.WINNER, WinnerStatus.JACKPOT_WINNER -> {
                        trophyIcon.setVisible()
                        winnerDescription.setVisible()
                        if (participant.winnerStatus == WinnerStatus.WINNER) {
                            leaderboardMemberBackground.background = context.getDrawableCompat(R.drawable.gradient_winner)
                            winnerDescription.text = context.getString(R.string.global_leaderboard_winner, (participant.possibleWinnings?.div(100)).toString())
                        } else {
                            leaderboardMemberBackground.background = context.getDrawableCompat(R.drawable.gradient_jackpot_winner)
                            winnerDescription.text = context.getString(R.string.global_leaderboard_jackpot_winner)
                        }
                        val winningColor = context.getColorCompat(R.color.white)
                        memberIcon.apply {
                            borderWidth = UiUtils.dpToPx(2)
                        }
                        rankingNumberTextView.setTextColor(winningColor)
                        memberName.setTextColor(winningColor)
                        memberNumberOfPointsTextView.setTextColor(winningColor)
                        memberPointsTextView.setTextColor(winningColor)
                    }
                    // This branch resets the border, background and colours, undoing any winner
                    // styling left on a recycled row.
                    WinnerStatus.NOT_WINNER -> {
                        trophyIcon.setGone()
                        winnerDescription.setGone()
                        memberIcon.apply {
                            borderWidth = 0
                        }
                        leaderboardMemberBackground.background = context.getDrawableCompat(R.color.white_background)
                        rankingNumberTextView.setTextColor(context.getColorCompat(R.color.flick_text_one))
                        memberName.setTextColor(context.getColorCompat(R.color.flick_text_one))
                        memberNumberOfPointsTextView.setTextColor(context.getColorCompat(R.color.flick_text_one))
                        memberPointsTextView.setTextColor(context.getColorCompat(R.color.flick_grey_two))
                    }

                }

            }
        }
    }
}
