/*
 * Builds a sectioned leaderboard list where header rows introduce either the viewer's own rank or
 * the top-100 block, and participant rows show name, avatar, position and score.
 * submitParticipants replaces the whole item list, and RecyclerView then asks for each row's type,
 * creates the matching holder and binds it. The view type is the ordinal of the row's
 * LeaderboardRowType, which onCreateViewHolder turns back into the enum. Clicking a participant
 * row hands that participant to the callback given to the constructor.
 */
package com.selteza.flick.features.picksscore.leaderboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.PickParticipant
import com.selteza.flick.datetime.formatDecimal
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import kotlinx.android.synthetic.main.item_leaderboard_header.view.*
import kotlinx.android.synthetic.main.item_leaderboard_member.view.*

class LeaderboardAdapter(
  private val onClickMember: (PickParticipant) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  // Flat row list that every RecyclerView callback indexes, rebuilt only by submitParticipants.
  private val items = ArrayList<LeaderboardItem>()

  // Example: a non-null myRank and three participants give six rows: my-rank header, my row,
  // top-100 header, then the three participants. A null myRank with an empty list leaves the
  // adapter with no rows.
  fun submitParticipants(myRank: PickParticipant?, participants: List<PickParticipant>) {
    items.clear()
    if (myRank != null) {
      items.add(LeaderboardItem.Header(true))
      items.add(LeaderboardItem.Participant(myRank))
    }
    if (participants.isNotEmpty()) {
      items.add(LeaderboardItem.Header())
      items.addAll(participants.map { LeaderboardItem.Participant(it)})
    }
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = items.size

  // The ordinal doubles as the view type, so onCreateViewHolder can only decode it while the
  // enum's order stays stable.
  override fun getItemViewType(position: Int): Int = items[position].type.ordinal

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Wraps the recycled itemView in a fresh holder on each bind rather than casting the holder,
    // so binding depends only on the inflated layout's views.
    when (val item = items[position]) {
      is LeaderboardItem.Participant -> MemberViewHolder(holder.itemView).bindParticipant(item.participant, onClickMember)
      is LeaderboardItem.Header -> HeaderViewHolder(holder.itemView).bindHeader(item)
    }
  }


  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Indexes values() by the ordinal produced in getItemViewType, so an unknown type would throw
    // here.
    return when (LeaderboardRowType.values()[viewType]) {
      LeaderboardRowType.HEADER -> {
        val view = LayoutInflater.from(parent.context)
          .inflate(R.layout.item_leaderboard_header, parent, false)
        HeaderViewHolder(view)
      }
      LeaderboardRowType.PARTICIPANT -> {
        val view = LayoutInflater.from(parent.context)
          .inflate(R.layout.item_leaderboard_member, parent, false)
        MemberViewHolder(view)
      }
    }
  }

  class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindHeader(rankHeader: LeaderboardItem.Header) {
      // Headers built with isMyRank set read "my rank", and every other header reads "top 100".
      val textRes = if (rankHeader.isMyRank) R.string.my_rank else R.string.top_100
      itemView.top100TextView.text = itemView.context.getString(textRes)
      // The date line in the shared header layout is always hidden on this screen.
      itemView.top100DateTextView.setGone()
    }
  }

  class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindParticipant(participant: PickParticipant, onClickMember: (PickParticipant) -> Unit) {
      itemView.memberName.text = participant.participantName

      AvatarLoader.loadThumbnailAvatar(
        itemView.memberIcon,
        itemView.context,
        participant.participantAvatarURL
      )

      // Resetting the listener on every bind keeps a recycled row from reporting the participant
      // it showed before.
      itemView.setOnClickListener {
        onClickMember(participant)
      }

      // Hides the position view when there is no value, so a recycled row cannot keep another
      // member's rank.
      if (participant.leaderboardPositionString != null) {
        itemView.rankingNumberTextView.setVisible()
        itemView.rankingNumberTextView.text = participant.leaderboardPositionString
      } else {
        itemView.rankingNumberTextView.setGone()
      }

      // A missing score shows the not-entered label in place of both score views.
      if (participant.totalScore != null) {
        itemView.memberPointsTextView.setVisible()
        itemView.memberNumberOfPointsTextView.setVisible()
        itemView.notEnteredPointsTextView.setGone()
        // The plural form is chosen from the score's toInt() value, while the text shows
        // formatDecimal of the full score.
        itemView.memberPointsTextView.text = itemView.context.resources.getQuantityString(
          R.plurals.leaderboard_points_plural, participant.totalScore!!.toInt(), formatDecimal(participant.totalScore!!)
        )
        itemView.memberNumberOfPointsTextView.text = participant.totalScore!!.toString()
      } else {
        itemView.memberPointsTextView.setGone()
        itemView.memberNumberOfPointsTextView.setGone()
        itemView.notEnteredPointsTextView.setVisible()
      }
    }
  }
}
