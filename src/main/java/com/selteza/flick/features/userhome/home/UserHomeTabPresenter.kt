package com.selteza.flick.features.userhome.home

import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.GenericHomeDataItem
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.User
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.selteza.flick.viewholders.PollViewHolder
import com.selteza.flick.features.userhome.UserHomeViewModel
import com.selteza.flick.utils.datetime.roundUpToNearestSeconds
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Function
import java.util.Locale
import timber.log.Timber

internal class UserHomeTabPresenter {

    // Latest update first (rounded to 30), ties ordered by id
    val homeItemsComparator =
        compareByDescending<GenericHomeDataItem> { roundUpToNearestSeconds(it.lastUpdatedDate, 30) }
            .thenBy { it.id }

    /**
     * Polls sort by their status's globalContestSortOrder, then earliest closing date, then title,
     * so polls sharing status and closing date still get a fixed order.
     */
    val pollsComparator = compareBy<Poll> { it.status.globalContestSortOrder }
        .thenBy { it.closingDate }
        .thenBy { it.title }

    /**
     * Earliest start first; matches starting at the same time fall back to their info title text.
     */
    val matchesComparator = compareBy<Match> { it.startDate }
        .thenBy { it.infoTitleString() }

    // A group only counts as changed when its linked sports or teams change
    val sameGroupLinks = BiPredicate<Group, Group> { previous, new ->
        previous.linkedSports == new.linkedSports && previous.linkedTeamsIds == new.linkedTeamsIds
    }

    val userLinkedTeamsIds = Function<User, List<String>> { it.linkedTeamsIds }

    /**
     * Two items count as equal when their content matches; titles and other fields are not
     * compared.
     */
    val sameItemContent = BiPredicate<UserHomeViewModel.Item, UserHomeViewModel.Item> { previous, new ->
        previous.content == new.content
    }

    // Case-insensitive ordering by title
    val sortItemsByTitle: (List<UserHomeViewModel.Item>) -> List<UserHomeViewModel.Item> = { items ->
        items.sortedBy { it.title.toLowerCase(Locale.getDefault()) }
    }

    /**
     * Identity mapping that leaves each value unchanged and only fixes the element type.
     */
    val asGlobalMatchChannel = Function<GlobalMatchChannel, GlobalMatchChannel> { it }

    val asChannel = Function<Channel, Channel> { it }

    val ignoreMatch: (Match) -> Unit = { }

    val logError: (Throwable) -> Unit = { Timber.e(it) }

    // Click and long-click handlers for both poll lists
    val pollClickHandlers = {
        listOf(
            Pair(::clickedPollViewItem, ::longClickedPollViewItem),
            Pair(::clickedPollViewItem, ::longClickedPollViewItem)
        )
    }

    private fun clickedPollViewItem(pollViewItem: PollViewHolder.PollViewItem) {
    }

    private fun longClickedPollViewItem(pollViewItem: PollViewHolder.PollViewItem) {
    }

}
