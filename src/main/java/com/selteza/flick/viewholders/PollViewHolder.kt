/*
 * Shows one poll row in a RecyclerView list, built from a flat PollViewItem. The companion
 * factories turn either a Poll or a UserPoll into that item. Fields the source lacks are filled
 * with null or false. bind then copies the item into the inflated item_poll views, shows or hides
 * the tick and the avatar, and wires the click callbacks. The same item type is also bound by
 * QuizViewHolder.
 */
package com.selteza.flick.viewholders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.UserPoll
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.datetime.formatCount
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import com.google.firebase.Timestamp
import kotlinx.android.synthetic.main.item_poll.view.*
import kotlin.math.roundToInt

/**
 * avatarURLAccessor is a function rather than a map, so each bind looks up the participant's
 * avatar in whatever map it returns at that moment.
 */
class PollViewHolder(
    parent: ViewGroup,
    private val avatarURLAccessor: () -> Map<String, String?>
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_poll)) {

    /**
     * Carries both the row's data and its click callbacks, so the same item instance is handed
     * back to onClickItem or onLongClickItem when the row is tapped.
     */
    data class PollViewItem(
        val id: String,
        val type: Poll.PollType,
        val title: String,
        val createdDate: Timestamp,
        val isCompleted: Boolean,
        val isEnded: Boolean,
        val score: Int?,
        val maximumScore: Int?,
        val totalVotes: Int?,
        val mostRecentParticipant: Poll.MostRecentParticipant?,
        val onClickItem: (PollViewItem) -> Unit,
        val onLongClickItem: (PollViewItem) -> Unit
    ) {
        companion object {
            /**
             * Poll scores are rounded to the nearest Int, e.g. 7.6 becomes 8. isEnded is true only
             * when status equals PollState.ended.
             */
            fun fromPoll(
                poll: Poll,
                onClickItem: (PollViewItem) -> Unit,
                onLongClickItem: (PollViewItem) -> Unit
            ) = PollViewItem(
                id = poll.id,
                type = poll.type,
                title = poll.title ?: "",
                createdDate = poll.createdDate,
                isCompleted = poll.isCompleted,
                isEnded = poll.status == Poll.PollState.ended,
                score = poll.score?.roundToInt(),
                maximumScore = poll.maximumScore?.roundToInt(),
                totalVotes = poll.totalVotes,
                mostRecentParticipant = poll.mostRecentParticipant,
                onClickItem = onClickItem,
                onLongClickItem = onLongClickItem
            )

            /**
             * pollType is a string matched to an enum constant by exact name through valueOf,
             * which throws IllegalArgumentException when no constant matches. A UserPoll is never
             * marked ended and has no vote total or participant, so bind leaves those parts blank.
             */
            fun fromUserPoll(
                poll: UserPoll,
                onClickItem: (PollViewItem) -> Unit,
                onLongClickItem: (PollViewItem) -> Unit
            ) = PollViewItem(
                id = poll.id,
                type = Poll.PollType.valueOf(poll.pollType),
                title = poll.title ?: "",
                createdDate = poll.createdDate,
                isCompleted = poll.status == UserPoll.UserPollStatus.complete.name,
                isEnded = false,
                score = poll.score,
                maximumScore = poll.maximumScore,
                totalVotes = null,
                mostRecentParticipant = null,
                onClickItem = onClickItem,
                onLongClickItem = onLongClickItem
            )
        }
    }

    fun bind(poll: PollViewItem) {
        // Both branches set visibility because a recycled holder still shows the previous row's
        // state.
        if (poll.isCompleted) {
            itemView.tickIcon.setVisible()
        } else {
            itemView.tickIcon.setGone()
        }

        // An ended poll shows the ended text even when a participant is known. With neither, the
        // label is cleared.
        val voter = when {
            poll.isEnded -> itemView.context.getString(R.string.poll_state_ended)
            poll.mostRecentParticipant != null -> itemView.context.getString(
                R.string.poll_voted,
                poll.mostRecentParticipant.name
            )
            else -> ""
        }

        // The raw count chooses the plural form, while formatCount supplies the number shown. A
        // null total clears the text.
        itemView.pollVoteCount.text = poll.totalVotes?.let {
            itemView.context.resources.getQuantityString(
                R.plurals.poll_num_votes_plural,
                it,
                formatCount(it)
            )
        } ?: ""
        itemView.pollVoter.text = voter

        itemView.pollQuestion.text = poll.title

        // The map lookup yields null when the participant's id is absent, and that null is passed
        // straight to the loader.
        if (poll.mostRecentParticipant != null) {
            itemView.pollAvatarView.setVisible()
            AvatarLoader.loadThumbnailAvatar(
                itemView.pollAvatarView,
                itemView.context,
                avatarURLAccessor()[poll.mostRecentParticipant.id]
            )
        } else {
            itemView.pollAvatarView.setGone()
        }

        itemView.setOnClickListener { poll.onClickItem(poll) }
        // The card gets its own listener too, so taps landing on it also reach onClickItem.
        itemView.itemPollCard.setOnClickListener { poll.onClickItem(poll) }
        itemView.setOnLongClickListener {
            poll.onLongClickItem(poll)
            // Returning true consumes the long press, so no normal click follows it.
            true
        }
    }
}
