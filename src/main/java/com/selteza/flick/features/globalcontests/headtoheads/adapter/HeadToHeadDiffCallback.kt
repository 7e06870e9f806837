/*
 * Tells DiffUtil how two snapshots of the head-to-head list differ, so that only changed rows are
 * rebound. DiffUtil first pairs rows with areItemsTheSame and then calls areContentsTheSame only
 * on those pairs. Both checks return false when the two entities are of different subclasses, so a
 * row that moves between the empty, unresolved and resolved states counts as a removal plus an
 * insertion, never as a change. Identity rests on friendId, and contents rest on hand-picked
 * display fields.
 */
package com.selteza.flick.features.globalcontests.headtoheads.adapter

import androidx.recyclerview.widget.DiffUtil

class HeadToHeadDiffCallback(
    private val oldList: List<HeadToHeadEntity>,
    private val newList: List<HeadToHeadEntity>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        return when {
            oldItem is H2hEmptyChallengeEntity && newItem is H2hEmptyChallengeEntity ->
                areEmptyChallengesSame(oldItem, newItem)

            oldItem is H2hUnresolvedChallengeEntity && newItem is H2hUnresolvedChallengeEntity ->
                areHeadToHeadSame(oldItem, newItem)

            oldItem is H2hResolvedChallengeEntity && newItem is H2hResolvedChallengeEntity ->
                areResolvedChallengesSame(oldItem, newItem)

            else -> false
        }
    }

    /**
     * For example, old [Empty, Unresolved(friendId "f1")] against new [Empty, Resolved(friendId
     * "f1")] pairs the two empty rows but not the f1 rows, because their classes differ.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        return when {
            // Any empty row matches any other empty row, so whether it is redrawn depends only on
            // areEmptyChallengesSame.
            oldItem is H2hEmptyChallengeEntity && newItem is H2hEmptyChallengeEntity ->
                true // Empty challenges carry no id to compare

            oldItem is H2hUnresolvedChallengeEntity && newItem is H2hUnresolvedChallengeEntity ->
                oldItem.friendId == newItem.friendId

            oldItem is H2hResolvedChallengeEntity && newItem is H2hResolvedChallengeEntity ->
                oldItem.friendId == newItem.friendId

            else -> false
        }
    }

    /**
     * Every field except the two click lambdas is compared, because lambdas compare by reference
     * and fresh instances would otherwise always count as a change.
     */
    private fun areEmptyChallengesSame(
        oldItem: H2hEmptyChallengeEntity,
        newItem: H2hEmptyChallengeEntity
    ): Boolean {
        return oldItem.userAvatarUrl == newItem.userAvatarUrl &&
            oldItem.userName == newItem.userName &&
            oldItem.minutesRemaining == newItem.minutesRemaining &&
            oldItem.hoursRemaining == newItem.hoursRemaining &&
            oldItem.daysRemaining == newItem.daysRemaining &&
            oldItem.matchStartStatus == newItem.matchStartStatus
    }

    /**
     * friendId is left out here because areItemsTheSame has already matched it for this pair.
     */
    private fun areHeadToHeadSame(
        oldItem: H2hUnresolvedChallengeEntity,
        newItem: H2hUnresolvedChallengeEntity
    ): Boolean {
        return oldItem.userName == newItem.userName &&
            oldItem.userAvatarUrl == newItem.userAvatarUrl &&
            oldItem.friendName == newItem.friendName &&
            oldItem.friendAvatarUrl == newItem.friendAvatarUrl &&
            oldItem.isFriendReady == newItem.isFriendReady &&
            oldItem.matchStartStatus == newItem.matchStartStatus &&
            oldItem.isContestClosed == newItem.isContestClosed
    }

    /**
     * Compares the names, avatars and scores of both the user and the friend.
     */
    private fun areResolvedChallengesSame(
        oldItem: H2hResolvedChallengeEntity,
        newItem: H2hResolvedChallengeEntity
    ): Boolean {
        return oldItem.userName == newItem.userName &&
            oldItem.userAvatarUrl == newItem.userAvatarUrl &&
            oldItem.userScore == newItem.userScore &&
            oldItem.friendName == newItem.friendName &&
            oldItem.friendAvatarUrl == newItem.friendAvatarUrl &&
            oldItem.friendScore == newItem.friendScore
    }
}
