/*
 * Feeds the chats list of the user home screen. Each change of the selected data source id
 * produces a new list. A TEAM source gets only the empty state; other sources combine the group's
 * unlinked channels, its metadata, the current member and a one-minute tick into sorted channel
 * rows. Results arrive on the main thread, and loading is hidden on each list or error. A second
 * subscription forwards avatar URL changes so the view can refresh that user's avatars.
 */
package com.selteza.flick.features.home.chats

import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.GroupMetadata
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.features.base.UserHomeItemPresenter
import com.selteza.flick.features.userhome.UserHomeMvpView
import com.selteza.flick.features.userhome.UserHomeViewModel
import com.selteza.flick.home.adapter.HomeChannelEntity
import com.selteza.flick.home.adapter.HomeEmptyStateEntity
import com.selteza.flick.home.adapter.HomeEntity
import com.selteza.flick.home.adapter.HomeSubsectionHeaderEntity
import com.selteza.flick.datetime.roundUpToNearestXSeconds
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.functions.BiPredicate
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ChatsPresenter(
	val userHomeScreenState: UserHomeViewModel,
	private val userUseCase: FriendUserRepository,
	private val groupUseCase: UserGroupRepository
) : UserHomeItemPresenter<ChatsMvpView>(userHomeScreenState, userUseCase, groupUseCase) {

	/**
	 * Provides the current userId used to look up the member.
	 */
	private val channelMetadataSource = userUseCase.dataManager.preferencesWrapper

	private fun subscribeToChannels() {
		mvpView?.showLoading(true)

		// ChangedGroupPredicate compares only ids, so re-emitting the same source with other
		// fields changed does not rebuild. switchMap drops the previous source's stream when the
		// selection changes.
		getDisposables() += userHomeScreenState.selectedDataSourceSubject
			.distinctUntilChanged(ChangedGroupPredicate)
			.switchMap<List<HomeEntity>> { data ->
				when (data.type) {
					UserHomeViewModel.DataSourceType.TEAM -> {
						Observable.just(buildEmptyStateItems())
					}
					else -> {
						// The interval fires at once and then every minute, re-running
						// buildChannelItems so unread flags and the rounded order are recomputed
						// even when no data changes. combineLatest emits only after all four
						// sources have emitted once.
						Observables.combineLatest(
							Observable.interval(0, 1, TimeUnit.MINUTES),
							groupUseCase.observeUnlinkedChannels(data.id),
							groupUseCase.observeGroupMetadata(data.id),
							groupUseCase.getMember(data.id, channelMetadataSource.userId).toObservable()
						) { _, channels, metadata, member ->
							buildChannelItems(channels, metadata, member)
						}
					}
				}
			}
			.compose(SchedulerUtils.ioToMain())
			.subscribeBy(
				onError = {
					mvpView?.showLoading(false)
					mvpView?.showError()
					Timber.e(it)
				}, onNext = {
					mvpView?.showLoading(false)
					mvpView?.displayListData(it)
				})
	}

	private fun subscribeToAvatars() {
		getDisposables() += userHomeScreenState.iconUrlChangesSubject
			.compose(SchedulerUtils.ioToMain())
			.subscribeBy(
				onError = ErrorLogFunction,
				onNext = { idPair -> mvpView?.updateAvatarsForUserId(idPair.first) })
	}

	/**
	 * Constructs the items to be shown in the list.
	 */
	private fun buildChannelItems(channels: List<Channel>, metadata: GroupMetadata, member: Member): List<HomeEntity> {
		// Collect the most recent sender IDs of the channels.
		loadMissingAvatars(channels.mapNotNull { it.mostRecentSenderId }, metadata.id)

		val sortedChannels = channels
			.sortedWith(MostRecentMessageComparator)
			.map {
				val channelUserMetadata = metadata.channelMetadata[it.id]
				// Unread state uses the user's last online time for this channel, which is null
				// when the metadata has no entry, together with the member's join date.
				val hasUnreadMessage = it.checkConversationUnread(
					channelUserMetadata?.lastOnlineTime,
					member.joinedDate
				)

				// Channels not in selectedIds are hidden.
				it.copy(
					isHidden = !userHomeScreenState.selectedIds.contains(it.id),
					isUnread = hasUnreadMessage
				)
			}
			.map { HomeChannelEntity(it) }

		// An empty channel list shows the same header and empty state as a team.
		return if (sortedChannels.isEmpty()) {
			buildEmptyStateItems()
		} else mutableListOf<HomeEntity>().apply {
			add(HomeSubsectionHeaderEntity(
				titleRes = R.string.chats,
				onBackClicked = { navigateToHomeTab() }
			))
			// Final order puts the latest update first after rounding to 30 seconds. Channels
			// whose rounded times are equal are ordered by ascending channel id.
			addAll(sortedChannels.sortedWith(TieBreakComparator(RecentUpdateComparator)))
		}
	}

	/**
	 * Navigates to the home tab.
	 */
	private fun navigateToHomeTab() {
		mvpView?.navigateToHomeTab()
	}

	private fun buildEmptyStateItems(): List<HomeEntity> = listOf(
		HomeSubsectionHeaderEntity(
			titleRes = R.string.chats,
			onBackClicked = { navigateToHomeTab() }
		),
		HomeEmptyStateEntity(
			R.string.empty_chats_text,
			null
		)
	)

	/**
	 * Both subscriptions start only once a view is attached, and both are added to
	 * getDisposables().
	 */
	override fun attachView(userHomeMvpView: UserHomeMvpView, mvpView: ChatsMvpView) {
		super.attachView(userHomeMvpView, mvpView)
		subscribeToChannels()
		subscribeToAvatars()
	}

	/**
	 * Shared handler that only logs avatar stream errors.
	 */
	private object ErrorLogFunction : (Throwable) -> Unit {
		override fun invoke(error: Throwable) {
			Timber.e(error)
		}
	}

	/**
	 * Sorts in descending order because o2 and o1 are swapped. compareValues treats null as
	 * smallest, so channels without a timestamp go last.
	 */
	private object MostRecentMessageComparator : Comparator<Channel> {
		override fun compare(o1: Channel, o2: Channel): Int {
			return compareValues(
				o2.mostRecentMessageTimestamp,
				o1.mostRecentMessageTimestamp
			)
		}
	}

	private object ChangedGroupPredicate : BiPredicate<UserHomeViewModel.SelectableHomeDataSource, UserHomeViewModel.SelectableHomeDataSource> {
		override fun test(t1: UserHomeViewModel.SelectableHomeDataSource, t2: UserHomeViewModel.SelectableHomeDataSource): Boolean {
			return t1.id == t2.id
		}
	}

	/**
	 * Rounds the update dates up to 30 seconds and sorts the list by most recent update.
	 */
	private object RecentUpdateComparator : Comparator<HomeChannelEntity> {
		override fun compare(o1: HomeChannelEntity, o2: HomeChannelEntity): Int {
			return compareValues(
				o2.channel.lastUpdatedDate.roundUpToNearestXSeconds(30),
				o1.channel.lastUpdatedDate.roundUpToNearestXSeconds(30)
			)
		}
	}

	/**
	 * A [comparator] that sorts the channels by ID when they have the same sort key.
	 */
	private class TieBreakComparator(private val comparator: Comparator<HomeChannelEntity>) : Comparator<HomeChannelEntity> {
		override fun compare(o1: HomeChannelEntity, o2: HomeChannelEntity): Int {
			val value = comparator.compare(o1, o2)

			// The channel id is compared, ascending, only when the wrapped comparator reports a
			// tie.
			return if (value == 0) {
				compareValues(o1.channel.id, o2.channel.id)
			} else value
		}
	}
}
