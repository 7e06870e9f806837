/*
 * Supplies DiffUtil with a comparison between two snapshots of home rows. Two items pair up only
 * when both are the same row type and share a key: a group, match, channel, conversation, poll or
 * quiz id, or a title resource. Any other pairing counts as different items. For pairs that match,
 * areContentsTheSame compares the fields each row type shows through small per-type helpers, and
 * row types without a helper count as unchanged. The class holds both lists as given and only
 * reads them by position.
 */
package com.selteza.flick.home.adapter

import androidx.recyclerview.widget.DiffUtil
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.GlobalChannel
import com.selteza.flick.viewholders.PollViewHolder.PollViewItem

class HomeEntityDiffCallback : DiffUtil.Callback {

    /**
     * Old and new snapshots; DiffUtil's positions index oldItems and newItems respectively.
     */
    private val oldItems: List<HomeEntity>
    private val newItems: List<HomeEntity>

    constructor(oldList: List<HomeEntity>, newList: List<HomeEntity>) {
        this.oldItems = oldList
        this.newItems = newList
    }


    /**
     * Identity check: a type-matched pair compares a stable key, so two HomeMatchEntity rows with
     * match id 7 are the same item even if their scores differ. Mixed types and unlisted row
     * types, such as the two empty-state rows, fall through to false, so DiffUtil treats them as a
     * removal plus an insertion.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        when {
            (oldItem is HomeHeaderEntity && newItem is HomeHeaderEntity) -> return oldItem.titleRes == newItem.titleRes
            (oldItem is HomeGroupHeaderEntity && newItem is HomeGroupHeaderEntity) -> return oldItem.group.id == newItem.group.id
            (oldItem is HomeAdminEntity && newItem is HomeAdminEntity) -> return oldItem.group.id == newItem.group.id
            (oldItem is HomeMatchEntity && newItem is HomeMatchEntity) -> return oldItem.match.id == newItem.match.id
            (oldItem is HomeChannelEntity && newItem is HomeChannelEntity) -> return oldItem.channel.id == newItem.channel.id
            (oldItem is HomeNewsEntity && newItem is HomeNewsEntity) -> return oldItem.conversation.id == newItem.conversation.id
            (oldItem is HomePollEntity && newItem is HomePollEntity) -> return oldItem.poll.id == newItem.poll.id
            (oldItem is HomeQuizEntity && newItem is HomeQuizEntity) -> return oldItem.quiz.id == newItem.quiz.id
            (oldItem is HomeGlobalContestEntity && newItem is HomeGlobalContestEntity) -> return oldItem.poll.id == newItem.poll.id
            (oldItem is HomeSubsectionHeaderEntity && newItem is HomeSubsectionHeaderEntity) -> return oldItem.titleRes == newItem.titleRes
            (oldItem is EmptyContentItem && newItem is EmptyContentItem) -> return oldItem.contentType == newItem.contentType
        }

        return false
    }

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    /**
     * DiffUtil calls this only for pairs that areItemsTheSame accepted, so both items share a type
     * here. A false result rebinds the row. Admin rows and any other unlisted pair reach the final
     * true and are not rebound for content.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        when {
            (oldItem is HomeHeaderEntity && newItem is HomeHeaderEntity) -> {
                // The title resource already matched as identity, so only the subsection and
                // secondary title can differ.
                return oldItem.section == newItem.section && oldItem.secondaryTitle == newItem.secondaryTitle
            }
            (oldItem is HomeGroupHeaderEntity && newItem is HomeGroupHeaderEntity) -> {
                return sameGroupContent(oldItem, newItem)
            }
            (oldItem is HomeMatchEntity && newItem is HomeMatchEntity) -> {
                return sameMatchContent(oldItem, newItem)
            }
            (oldItem is HomeChannelEntity && newItem is HomeChannelEntity) -> {
                return sameChannelContent(oldItem, newItem)
            }
            (oldItem is HomePollEntity && newItem is HomePollEntity) -> {
                return samePollItemContent(oldItem.poll, newItem.poll)
            }
            (oldItem is HomeQuizEntity && newItem is HomeQuizEntity) -> {
                return samePollItemContent(oldItem.quiz, newItem.quiz)
            }
            (oldItem is HomeNewsEntity && newItem is HomeNewsEntity) -> {
                return sameConversationContent(oldItem.conversation, newItem.conversation)
            }
            (oldItem is HomeGlobalContestEntity && newItem is HomeGlobalContestEntity) -> {
                return samePollContent(oldItem, newItem)
            }
            (oldItem is HomeSubsectionHeaderEntity && newItem is HomeSubsectionHeaderEntity) -> {
                // Subsection headers count as changed only when their back callbacks are not
                // equal.
                return oldItem.onBackClicked == newItem.onBackClicked
            }
        }

        // Entities without a dedicated content check are treated as unchanged
        return true
    }

    /**
     * Group header content is member count, public avatar URL list and name; isAdminGroup is not
     * compared.
     */
    private fun sameGroupContent(oldItem: HomeGroupHeaderEntity,
                                 newItem: HomeGroupHeaderEntity): Boolean {
        return (oldItem.group.memberCount == newItem.group.memberCount &&
                oldItem.group.publicMemberAvatarURLs == newItem.group.publicMemberAvatarURLs &&
                oldItem.group.name == newItem.group.name)
    }

    /**
     * Compares both the precomputed display date and the raw recent-message fields, so a change in
     * the display string alone is enough to rebind the row, even when the timestamp is the same.
     */
    private fun sameChannelContent(oldItem: HomeChannelEntity,
                                   newItem: HomeChannelEntity): Boolean {
        val oldChannel = oldItem.channel
        val newChannel = newItem.channel
        return (oldItem.mostRecentMessageDate == newItem.mostRecentMessageDate
                && oldChannel.name == newChannel.name
                && oldChannel.mostRecentMessageBody == newChannel.mostRecentMessageBody
                && oldChannel.mostRecentSenderId == newChannel.mostRecentSenderId
                && oldChannel.mostRecentMessageTimestamp == newChannel.mostRecentMessageTimestamp
                && oldChannel.isUnread == newChannel.isUnread
                && oldChannel.isMuted == newChannel.isMuted
                && oldChannel.isGroupMuted == newChannel.isGroupMuted
                && oldChannel.type == newChannel.type
                && oldChannel.linkedMatch == newChannel.linkedMatch
                && oldChannel.linkedFlickPick == newChannel.linkedFlickPick)
    }

    /**
     * Precondition: both matches need at least two teams, because the scores at indices 0 and 1
     * are read unchecked and fewer teams throw an index exception. The derived texts are compared
     * too, so a new countdown string rebinds the row.
     */
    private fun sameMatchContent(oldItem: HomeMatchEntity,
                                 newItem: HomeMatchEntity): Boolean {
        val oldMatch = oldItem.match
        val newMatch = newItem.match
        return (oldItem.startDateText == newItem.startDateText
                && oldItem.separator == newItem.separator
                && oldItem.gameCellState == newItem.gameCellState
                && oldMatch.infoTitleString() == newMatch.infoTitleString()
                && oldMatch.teams[0].score == newMatch.teams[0].score
                && oldMatch.teams[1].score == newMatch.teams[1].score
                && oldMatch.stateDrawableStartId() == newMatch.stateDrawableStartId()
                && oldMatch.state == newMatch.state)
    }

    /**
     * Global contest content is the countdown text plus poll totals, title, completion, status,
     * jackpot, score and points.
     */
    private fun samePollContent(oldItem: HomeGlobalContestEntity,
                                newItem: HomeGlobalContestEntity): Boolean {
        val oldPoll = oldItem.poll
        val newPoll = newItem.poll
        return (oldItem.closingDateText == newItem.closingDateText
                && oldPoll.totalVotes == newPoll.totalVotes
                && oldPoll.title == newPoll.title
                && oldPoll.isCompleted == newPoll.isCompleted
                && oldPoll.status == newPoll.status
                && oldPoll.jackpotPrize == newPoll.jackpotPrize
                && oldPoll.score == newPoll.score
                && oldPoll.points == newPoll.points)
    }

    /**
     * Pinned messages are checked through safe casts, so a pair that is neither GlobalChannel nor
     * Channel gets null on both sides and passes. Recent messages are compared by id only, so a
     * new message rebinds the row but the same message id does not.
     */
    private fun sameConversationContent(oldItem: Conversation, newItem: Conversation) : Boolean {
        return (oldItem.name == newItem.name && oldItem.mostRecentMessage?.id == newItem.mostRecentMessage?.id
                && (oldItem as? GlobalChannel)?.pinnedMessage
                ?.id == (newItem as? GlobalChannel)?.pinnedMessage?.id && (oldItem as? Channel)?.pinnedMessage?.id == (newItem as? Channel)?.pinnedMessage?.id)
    }

    /**
     * Shared by poll and quiz rows, since both wrap a PollViewItem; the participant is compared
     * with equals.
     */
    private fun samePollItemContent(oldItem: PollViewItem, newItem: PollViewItem) : Boolean {
        return (oldItem.title == newItem.title
                && oldItem.mostRecentParticipant == newItem.mostRecentParticipant
                && oldItem.isCompleted == newItem.isCompleted
                && oldItem.isEnded == newItem.isEnded
                && oldItem.score == newItem.score
                && oldItem.maximumScore == newItem.maximumScore
                && oldItem.totalVotes == newItem.totalVotes)
    }
}
