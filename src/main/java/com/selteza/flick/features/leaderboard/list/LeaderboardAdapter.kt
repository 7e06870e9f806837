/*
 * Flattens an optional current member and a participant list into header and participant rows for
 * a RecyclerView. showLeaderboard rebuilds the private items list. getItemViewType exposes each
 * row's RowType ordinal, onCreateViewHolder turns that ordinal back into a layout, and
 * onBindViewHolder fills the row at the same position. Every method reads the same items list, so
 * no rows appear until showLeaderboard runs. Taps on participant rows go to the onClickMember
 * callback.
 */
package com.selteza.flick.features.leaderboard.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.datetime.formatDecimal
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import de.hdodenhof.circleimageview.CircleImageView

class LeaderboardAdapter(
    private val onClickMember: (Member) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; RecyclerView positions index straight into this list.
     */
    private val items = arrayListOf<LeaderboardItem>()

    /**
     * Replaces every row. A member plus two participants gives five rows: my-rank header, member,
     * dated header, participant, participant. A null member with no participants leaves the list
     * empty. Only the second header carries leaderboardDates.
     */
    fun showLeaderboard(member: Member?, participants: List<Member>, leaderboardDates: String) {
        this.items.clear()
        if (member != null) {
            this.items.add(LeaderboardItem.Header(isMyRank = true))
            this.items.add(LeaderboardItem.Participant(member))
        }
        if (participants.isNotEmpty()) {
            this.items.add(LeaderboardItem.Header(leaderboardDates = leaderboardDates))
            this.items.addAll(participants.map { LeaderboardItem.Participant(it) })
        }
        // A full refresh is used because the whole list was rebuilt, so no per-row change
        // positions are known.
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The row's RowType ordinal is the view type, and onCreateViewHolder maps it back to the enum.
     */
    override fun getItemViewType(position: Int): Int = items[position].kind.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Binding goes through a fresh holder wrapping the recycled item view
        when (item) {
            is LeaderboardItem.Participant -> MemberViewHolder(holder.itemView).bind(item.member, onClickMember)
            is LeaderboardItem.Header -> HeaderViewHolder(holder.itemView).bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Indexing values() by ordinal reverses getItemViewType; a view type outside the enum's
        // range would throw.
        return when (RowType.values()[viewType]) {
            RowType.HEADER -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_leaderboard_header, parent, false)
                HeaderViewHolder(v)
            }
            RowType.PARTICIPANT -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_leaderboard_member, parent, false)
                MemberViewHolder(v)
            }
        }
    }

    /**
     * Both header kinds share one layout. The my-rank header hides the date text; the other shows
     * leaderboardDates there, or an empty string when it is null.
     */
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(rankHeader: LeaderboardItem.Header) {
            if (rankHeader.isMyRank) {
                itemView.findViewById<TextView>(ViewIds.top100TextView).text = itemView.context.getString(R.string.my_rank)
                // Visibility is set in both branches because a recycled view may still hold the
                // other header's state.
                itemView.findViewById<TextView>(ViewIds.top100DateTextView).setGone()
            } else {
                itemView.findViewById<TextView>(ViewIds.top100TextView).text = itemView.context.getString(R.string.top_100)
                itemView.findViewById<TextView>(ViewIds.top100DateTextView).setVisible()
                itemView.findViewById<TextView>(ViewIds.top100DateTextView).text = rankHeader.leaderboardDates ?: ""
            }
        }
    }

    class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each optional field sets visibility both ways for the same recycling reason. A null
         * leaderboardPositionString hides the rank. A null leaderboardPoints hides both point
         * texts and shows the not-entered text.
         */
        fun bind(member: Member, onClickMember: (Member) -> Unit) {
            itemView.findViewById<TextView>(ViewIds.memberName).text = member.name
            AvatarLoader.loadThumbnailAvatar(itemView.findViewById<CircleImageView>(ViewIds.memberIcon), itemView.context, member.avatarURL)
            // The listener captures this member and replaces any listener from an earlier binding.
            itemView.setOnClickListener { onClickMember.invoke(member) }
            if (member.leaderboardPositionString != null) {
                itemView.findViewById<TextView>(ViewIds.rankingNumberTextView).setVisible()
                itemView.findViewById<TextView>(ViewIds.rankingNumberTextView).text = member.leaderboardPositionString
            } else {
                itemView.findViewById<TextView>(ViewIds.rankingNumberTextView).setGone()
            }
            if (member.leaderboardPoints != null) {
                itemView.findViewById<TextView>(ViewIds.memberPointsTextView).setVisible()
                itemView.findViewById<TextView>(ViewIds.memberNumberOfPointsTextView).setVisible()
                itemView.findViewById<TextView>(ViewIds.notEnteredPointsTextView).setGone()
                // The plural form is chosen from toInt() of the points, while the text shows
                // formatDecimal of the full value.
                itemView.findViewById<TextView>(ViewIds.memberPointsTextView).text = itemView.context.resources.getQuantityString(
                    R.plurals.leaderboard_points_plural, member.leaderboardPoints?.toInt() ?: 0,
                    formatDecimal(member.leaderboardPoints)
                )
                itemView.findViewById<TextView>(ViewIds.memberNumberOfPointsTextView).text = formatDecimal(member.leaderboardPoints)
            } else {
                itemView.findViewById<TextView>(ViewIds.memberPointsTextView).setGone()
                itemView.findViewById<TextView>(ViewIds.memberNumberOfPointsTextView).setGone()
                itemView.findViewById<TextView>(ViewIds.notEnteredPointsTextView).setVisible()
            }
        }
    }
}
