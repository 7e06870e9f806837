/*
 * Shows a mixed home feed of HomeEntity rows in a RecyclerView, each row drawn by a view holder
 * chosen from the entity's kind. updateItems swaps in a whole new list and lets DiffUtil animate
 * the change, while updateAvatarsForUserId and updatePollEntity refresh single rows in place. The
 * kind's ordinal serves as the view type, so onCreateViewHolder turns it back into a kind and
 * onBindViewHolder casts the holder to the class built for that kind. The click callbacks and the
 * avatar URL accessor given to the constructor are handed to holders when they are created.
 */
package com.selteza.flick.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.GenericHomeDataItem
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.features.common.views.TwoOptionsSelectorViewHolder
import com.selteza.flick.features.userhome.home.UserHomeTabPresenter
import com.selteza.flick.util.getString
import com.selteza.flick.viewholders.ChannelViewHolder
import com.selteza.flick.viewholders.EmptyContentViewHolder
import com.selteza.flick.viewholders.EmptyStateViewHolder
import com.selteza.flick.viewholders.GameAction
import com.selteza.flick.viewholders.GameDiscussionViewHolder
import com.selteza.flick.viewholders.GlobalContestViewHolder
import com.selteza.flick.viewholders.GroupAction
import com.selteza.flick.viewholders.HeaderAction
import com.selteza.flick.viewholders.GroupAdminButtonsViewHolder
import com.selteza.flick.viewholders.GroupHeaderViewHolder
import com.selteza.flick.viewholders.DiscussionsHeaderViewHolder
import com.selteza.flick.viewholders.PollViewHolder
import com.selteza.flick.viewholders.QuizViewHolder
import com.selteza.flick.viewholders.SubSectionHeaderViewHolder

/**
 * Adapter for the home feed entities
 */
class HomeFeedAdapter(
        private val onClickItem: (GenericHomeDataItem) -> Unit,
        private val onLongClickItem: (GenericHomeDataItem) -> Unit,
        private val onClickSectionButton: (UserHomeTabPresenter.HomeSubsection) -> Unit,
        private val onClickGroupHeaderButton: (HeaderAction, Group) -> Unit,
        private val onClickGroupAdminButton: (GroupAction, Group) -> Unit,
        private val onClickMatchButton: (GameAction, Match, String?) -> Unit,
        private val onClickEmptyGroupButton: (String) -> Unit,
        private val avatarURLAccessor: () -> Map<String, String>,
):
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list that every adapter callback reads; it changes only through updateItems or the
     * in-place edit in updatePollEntity, so each change is followed by a matching notification.
     */
    private val items = mutableListOf<HomeEntity>()

    /**
     * Update list of items
     */
    fun updateItems(newItems: List<HomeEntity>) {
        // The diff must be computed while items still holds the old rows, because the callback
        // compares the old list against the new one.
        val diff = DiffUtil.calculateDiff(HomeEntityDiffCallback(items, newItems))
        // The list is swapped before dispatching so that when RecyclerView reacts to the updates,
        // getItemCount and onBindViewHolder already see the new rows.
        items.clear()
        items.addAll(newItems)
        diff.dispatchUpdatesTo(this)
    }

    /**
     * ViewHolder item count
     */
    override fun getItemCount(): Int = items.size

    /**
     * View type by position
     */
    override fun getItemViewType(position: Int): Int = items[position].kind.ordinal

    /**
     * Bind view with item data
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Each branch casts the holder to the class onCreateViewHolder builds for that entity's
        // kind; an entity whose kind maps to a different holder class would make the cast throw
        // ClassCastException.
        if (item is HomeHeaderEntity) {
            (holder as DiscussionsHeaderViewHolder).bind(item.titleRes, item.secondaryTitle, item.section)
        } else if (item is HomeGroupHeaderEntity) {
            (holder as GroupHeaderViewHolder).bind(item.group, item.isAdminGroup)
        } else if (item is HomeAdminEntity) {
            (holder as GroupAdminButtonsViewHolder).bind(item.group, item.roleTypeId)
        } else if (item is HomeSubsectionHeaderEntity) {
            (holder as SubSectionHeaderViewHolder).bind(item.titleRes, item.onBackClicked)
        } else if (item is HomePollEntity) {
            (holder as PollViewHolder).bind(item.poll)
        } else if (item is HomeQuizEntity) {
            (holder as QuizViewHolder).bind(item.quiz)
        } else if (item is HomeMatchEntity) {
            (holder as GameDiscussionViewHolder).bind(item.match)
        } else if (item is HomeNewsEntity) {
            (holder as NewsViewHolder).bindConversation(item.conversation, item.mostRecentMessageDate)
        } else if (item is HomeChannelEntity) {
            (holder as ChannelViewHolder).bind(item.channel, item.mostRecentMessageDate)
        } else if (item is HomeGlobalContestEntity) {
            (holder as GlobalContestViewHolder).bind(item.poll)
        } else if (item is HomeEmptyStateEntity) {
            (holder as EmptyStateViewHolder).bind(item.titleRes, item.imageRes)
        } else if (item is EmptyContentItem) {
            (holder as EmptyContentViewHolder).bindEmptyText(item.textRes)
        } else if (item is HomeEmptyGroupStateEntity) {
            (holder as EmptyStateViewHolder).bind(item.titleRes, item.imageRes, if(item.isAdmin)
                { { onClickEmptyGroupButton(item.groupId) } } else { null })
        } else if (item is HomeSelectorEntity) {
            (holder as TwoOptionsSelectorViewHolder).bind(
                    holder.itemView.getString(R.string.the_word_new),
                    holder.itemView.getString(item.secondaryText),
                    item.selectedState.ordinal,
                    item.onClickPosition
            )
        }
    }

    /**
     * Creates ViewHolder by viewType
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is the ordinal from getItemViewType, so indexing values() recovers the
        // same kind; for example, a row whose kind has ordinal 3 comes back as values()[3].
        val viewTypeEnum = HomeEntityKind.values()[viewType]
        // Kinds not listed fall through to ChannelViewHolder, which is the holder onBindViewHolder
        // expects for channel entities.
        val holder: RecyclerView.ViewHolder = when (viewTypeEnum) {
            HomeEntityKind.HEADER -> DiscussionsHeaderViewHolder(parent, onClickSectionButton)
            HomeEntityKind.GROUP_HEADER -> GroupHeaderViewHolder(parent, onClickGroupHeaderButton)
            HomeEntityKind.ADMIN -> GroupAdminButtonsViewHolder(parent, onClickGroupAdminButton)
            HomeEntityKind.SUBSECTION_HEADER -> SubSectionHeaderViewHolder(parent)
            HomeEntityKind.POLL ->  PollViewHolder(parent, avatarURLAccessor)
            HomeEntityKind.QUIZ ->  QuizViewHolder(parent, avatarURLAccessor)
            HomeEntityKind.MATCH -> GameDiscussionViewHolder(parent, onClickMatchButton)
            HomeEntityKind.NEWS -> NewsViewHolder(parent, onClickItem, onLongClickItem, avatarURLAccessor)
            HomeEntityKind.GLOBAL_CONTEST -> GlobalContestViewHolder(parent, onClickItem)
            HomeEntityKind.EMPTY_CONTENT -> EmptyContentViewHolder(parent)
            HomeEntityKind.EMPTY_STATE ->  EmptyStateViewHolder(parent)
            // EMPTY_STATE and EMPTY_GROUP_STATE share EmptyStateViewHolder; they differ only in
            // onBindViewHolder, which passes a button callback for the group variant when the user
            // is an admin and null otherwise.
            HomeEntityKind.EMPTY_GROUP_STATE ->  EmptyStateViewHolder(parent)
            HomeEntityKind.SELECTOR ->  TwoOptionsSelectorViewHolder(parent)
            else ->  ChannelViewHolder(parent, onClickItem, onLongClickItem, avatarURLAccessor)
        }
        return holder
    }

    /**
     * Refreshes the items sent by the given user so their avatars update
     */
    fun updateAvatarsForUserId(userId: String) {
        // Rows are matched on senderId, and each match is notified so its holder is bound again
        // and can pick up the user's new avatar.
        val entitiesToRefresh = items.filter { it.senderId == userId }
        entitiesToRefresh.forEach {
            // indexOf locates each row by equality; if no rows match, nothing is notified.
            notifyItemChanged(items.indexOf(it))
        }
    }

    /**
     * Replaces the poll or quiz item that has the same id as the given one
     */
    fun updatePollEntity(pollEntity: HomeEntity) {
        // The id comes from whichever of poll or quiz the entity holds, so a poll entity yields
        // poll.id and a quiz entity yields quiz.id.
        val id = (pollEntity as? HomePollEntity)?.poll?.id ?: (pollEntity as? HomeQuizEntity)?.quiz?.id
        // A row counts as a match if it is a poll or a quiz with this id, so the replacement can
        // land on either kind.
        val index = items.indexOfFirst { ((it as? HomePollEntity)?.poll?.id == id) || ((it as? HomeQuizEntity)?.quiz?.id == id) }
        // When no row has the id, index is -1 and the update is dropped rather than inserted.
        if(index > -1) {
            // Replacing in place and notifying one position avoids a full diff, since the list
            // size stays the same.
            items[index] = pollEntity
            notifyItemChanged(index)
        }
    }
}
