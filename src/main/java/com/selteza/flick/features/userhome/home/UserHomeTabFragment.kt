/*
 * Hosts the user home tab: a vertical feed of home entities, a horizontal strip of selectable data
 * sources and a child container that shows one subsection fragment at a time. It is a passive MVP
 * view. Adapter callbacks forward every click to the presenter, and the presenter calls back the
 * display, hide and navigate methods to change the screen or open other activities. The presenter
 * is attached in onResume and detached in onPause, and the back-press callback follows the same
 * cycle. The current subsection's enum value, turned into a string, is the fragment tag that later
 * lookups and removals use.
 */
package com.selteza.flick.features.userhome.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.GenericHomeDataItem
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.chats.tab.ChatsTabFragment
import com.selteza.flick.features.createchannel.CreateChannelActivity
import com.selteza.flick.features.creategroup.CreateGroupActivity
import com.selteza.flick.features.createnews.CreateNewsActivity
import com.selteza.flick.features.createpoll.CreatePollActivity
import com.selteza.flick.features.createquiz.CreateQuizActivity
import com.selteza.flick.features.earnings.EarningsActivity
import com.selteza.flick.features.flickpicks.FlickPicksActivity
import com.selteza.flick.features.groupmembers.GroupMembersActivity
import com.selteza.flick.features.groupnotifications.GroupNotificationsActivity
import com.selteza.flick.features.grouproles.GroupRolesActivity
import com.selteza.flick.home.adapter.HomeEntity
import com.selteza.flick.home.adapter.HomeFeedAdapter
import com.selteza.flick.features.home.contests.ContestsFragment
import com.selteza.flick.features.home.matches.MatchesFragment
import com.selteza.flick.features.home.news.NewsFragment
import com.selteza.flick.features.home.podcast.PodcastEpisodesFragment
import com.selteza.flick.features.addpodcast.AddPodcastFeedActivity
import com.selteza.flick.features.home.polls.PollsFragment
import com.selteza.flick.features.invite.InvitePeopleActivity
import com.selteza.flick.features.manageteamsgroups.ManageTeamsGroupsActivity
import com.selteza.flick.features.picksscore.FlickPicksScoreActivity
import com.selteza.flick.features.teamsubscriptions.ChooseLeagueActivity
import com.selteza.flick.features.teamsubscriptions.TeamScreen
import com.selteza.flick.features.teamsubscriptions.TeamSubscriptionsActivity
import com.selteza.flick.features.userhome.UserHomeMvpView
import com.selteza.flick.features.userhome.UserHomeViewModel
import com.selteza.flick.features.userhome.home.UserHomeTabPresenter.HomeSubsection
import com.selteza.flick.util.UiUtils
import com.selteza.flick.util.getSafeString
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import com.selteza.flick.viewholders.GameAction
import com.selteza.flick.viewholders.GroupAction
import com.selteza.flick.viewholders.HeaderAction
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject

/**
 * Apart from the adapters, the fragment holds only the back-press callback and the tag of the
 * visible subsection; the feed data itself lives with the presenter.
 */
class UserHomeTabFragment : BaseFragment(), UserHomeTabMvpView {

    /**
     * Filled by resolveFragmentComponent().inject in onViewCreated. The adapter lambdas only read
     * it when they are invoked, so building the adapters before injection does not touch it.
     */
    @Inject
    lateinit var presenter: UserHomeTabPresenter

    /**
     * Assigned for the first time in onResume, so setBackPressCallbackEnabled must only run after
     * a resume has set it.
     */
    private lateinit var backPressedCallback: BackPressedCallback

    /**
     * While enabled it takes the back press before the activity's default handling and passes it
     * to the presenter. While disabled the dispatcher skips it.
     */
    class BackPressedCallback(
        enabled: Boolean,
        private val presenter: UserHomeTabPresenter
    ) : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            presenter.onBackPressed()
        }
    }

    /**
     * Null means no subsection is showing. displaySubSection sets it. hideSubSection clears it
     * only when a fragment with the matching tag is found. The presenter can also overwrite it
     * through setVisibleSubsection without running any fragment transaction.
     */
    private var visibleSubsection: HomeSubsection? = null

    override fun getVisibleSubsection(): HomeSubsection? = visibleSubsection

    override fun setVisibleSubsection(visibleSubsection: HomeSubsection?) {
        this.visibleSubsection = visibleSubsection
    }

    /**
     * Created lazily on first access in onViewCreated. avatarURLAccessor is a lambda, so each call
     * reads the presenter's current iconUrls instead of a copy taken at construction.
     */
    private val adapter by lazy {
        HomeFeedAdapter(
            onClickItem = ::onClickItem,
            onLongClickItem = ::onLongClickItem,
            onClickSectionButton = ::onClickSectionButton,
            onClickGroupHeaderButton = ::onClickGroupHeaderButton,
            onClickGroupAdminButton = ::onClickGroupAdminButton,
            onClickMatchButton = ::onClickMatchButton,
            onClickEmptyGroupButton = ::onClickEmptyGroupButton,
            avatarURLAccessor = {
                presenter.userHomeScreenState.iconUrls
            }
        )
    }

    /**
     * Each tap on a source in the horizontal strip goes through onClickDataSource to the
     * presenter.
     */
    private val dataSourcesAdapter by lazy {
        DataSourceAdapter(
            onClickItem = ::onClickDataSource
        )
    }

    /**
     * Kept as a field so displaySelectableSources can scroll it directly. Because the lazy value
     * outlives the view, onDestroyView detaches it; a LayoutManager can belong to only one
     * RecyclerView at a time.
     */
    private val dataSourcesLayoutManager by lazy {
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    companion object {
        fun newInstance() = UserHomeTabFragment()
    }

    /**
     * The order matters: the presenter disables back handling, the callback leaves the dispatcher,
     * and only then is the view detached, so no back press reaches a detached presenter.
     */
    override fun onPause() {
        presenter.disableBackPressCallback()
        backPressedCallback.remove()
        presenter.detachView()
        super.onPause()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_home_tab
    }

    override fun onResume() {
        super.onResume()
        // The host activity must implement UserHomeMvpView, or this cast throws
        // ClassCastException.
        presenter.attachView(activity as UserHomeMvpView, this)
        // A fresh callback is registered on every resume. The one from the previous resume was
        // removed from the dispatcher in onPause.
        backPressedCallback = BackPressedCallback(true, presenter)
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
        presenter.enableBackPressCallback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The main feed uses a default vertical LinearLayoutManager.
        requireView().findViewById<RecyclerView>(ViewIds.homeItemsRecyclerView)?.layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.homeItemsRecyclerView)?.adapter = adapter

        // The source strip uses the shared horizontal layout manager field.
        requireView().findViewById<RecyclerView>(ViewIds.dataSourcesRecyclerView)?.layoutManager = dataSourcesLayoutManager
        requireView().findViewById<RecyclerView>(ViewIds.dataSourcesRecyclerView)?.adapter =
            dataSourcesAdapter

        resolveFragmentComponent().inject(this)

        requireView().findViewById<ImageView>(ViewIds.manageTeamsGroupsIcon).setOnClickListener { openManageTeamsGroups() }
    }

    override fun onDestroyView() {
        // Releases the retained layout manager from the old RecyclerView so a recreated view can
        // attach it again.
        view?.findViewById<RecyclerView>(ViewIds.dataSourcesRecyclerView)?.layoutManager = null
        super.onDestroyView()
    }

    override fun getContentView(): View {
        return requireView().findViewById<RecyclerView>(ViewIds.homeItemsRecyclerView)
    }

    /**
     * Saves the layout manager's scroll state before replacing the items and restores it
     * afterwards, so a refresh keeps the reader's position. If the view is gone, the saved state
     * is null and nothing is restored.
     */
    override fun displayListEntities(items: List<HomeEntity>) {
        val layoutMgr = view?.findViewById<RecyclerView>(ViewIds.homeItemsRecyclerView)?.layoutManager
        val recyclerViewState = layoutMgr?.onSaveInstanceState()
        adapter.updateItems(items)
        view?.findViewById<RecyclerView>(ViewIds.homeItemsRecyclerView).setVisible()
        view?.findViewById<RecyclerView>(ViewIds.homeItemsRecyclerView)?.layoutManager?.onRestoreInstanceState(recyclerViewState)
    }

    override fun displaySelectableSources(
        dataSources: List<UserHomeViewModel.SelectableHomeDataSource>,
        startingDisplayIndex: Int
    ) {
        dataSourcesAdapter.updateItems(dataSources)
        // The chosen source is placed 20dp from the strip's start edge. For example,
        // startingDisplayIndex 3 puts item 3 at that offset, with item 2 partly visible before it.
        dataSourcesLayoutManager.scrollToPositionWithOffset(startingDisplayIndex, UiUtils.dpToPx(20))
    }

    /**
     * replace keeps at most one subsection in the container. The enum's toString is the tag that
     * hideSubSection and isPodcastsSubsectionDisplayed search for. commit() schedules the
     * transaction and does not run it at once.
     */
    override fun displaySubSection(subSectionType: HomeSubsection) {
        val fragmentManager: FragmentManager = childFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(
            R.id.subsectionFragmentContainer,
            createSubsectionFragment(subSectionType),
            subSectionType.toString()
        )
        fragmentTransaction.commit()
        visibleSubsection = subSectionType
        view?.findViewById<FragmentContainerView>(ViewIds.subsectionFragmentContainer).setVisible()
    }

    override fun finishActivity() {
        requireActivity().finish()
    }

    override fun hideSubSection() {
        // If visibleSubsection is null, Kotlin's null.toString() yields "null". The lookup then
        // uses that string as the tag, and the method does nothing unless a fragment carries it.
        val subsection =
            childFragmentManager.findFragmentByTag(visibleSubsection.toString())
        if (subsection != null) {
            val fragmentManager: FragmentManager =
                childFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.remove(subsection)
            fragmentTransaction.commit()
            visibleSubsection = null
            view?.findViewById<FragmentContainerView>(ViewIds.subsectionFragmentContainer).setGone()
        }
    }

    override fun isPodcastsSubsectionDisplayed(): Boolean {
        // This checks the fragment manager, not visibleSubsection, so it reflects only podcast
        // fragments already added under their tag.
        return childFragmentManager.findFragmentByTag(HomeSubsection.PODCASTS.toString()) != null
    }

    override fun navigateToAddChat(groupId: String) {
        // All three permission flags are always passed as true here.
        startActivity(CreateChannelActivity.createIntent(requireContext(), groupId, hasCreateGeneralChannelPermission = true, hasPostToAnnouncementPermissions =  true, hasCreateLiveChannelPermissions = true))
    }

    override fun navigateToAddNews(groupId: String) {
        startActivity(CreateNewsActivity.createIntent(requireContext(), groupId))
    }

    override fun navigateToAddPoll(groupId: String) {
        startActivity(CreatePollActivity.createIntent(requireContext(), groupId))
    }

    override fun navigateToAddQuiz(groupId: String) {
        startActivity(CreateQuizActivity.createIntent(requireContext(), groupId))
    }

    override fun navigateToEditGroupScreen(groupId: String) {
        startActivity(CreateGroupActivity.createIntent(requireContext(), groupId))
    }

    override fun navigateToGroupMembersScreen(groupId: String, groupName: String, joinCode: String) {
        startActivity(GroupMembersActivity.createIntent(requireContext(), groupId, groupName, joinCode))
    }

    override fun navigateToInPlayOrFinalScores(groupId: String, linkedFlickPicksId: String) {
        startActivity(FlickPicksScoreActivity.createIntent(requireContext(), groupId, linkedFlickPicksId))
    }

    /**
     * Uses an implicit ACTION_VIEW intent, so any app that handles the URL's scheme may open it.
     * With no such app, startActivity throws ActivityNotFoundException.
     */
    override fun navigateToInsightsAnalyticsWeb(groupAnalyticsURL: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(groupAnalyticsURL))
        startActivity(intent)
    }

    override fun navigateToInviteScreen(groupId: String, isAdmin: Boolean) {
        // The single isAdmin flag supplies both permission arguments.
        startActivity(InvitePeopleActivity.createIntent(requireContext(), groupId, userHasEditGroupInviteLinksPermission = isAdmin, userHasGroupOwnerPermission = isAdmin))
    }

    override fun navigateToSeeEarningsScreen() {
        startActivity(EarningsActivity.newIntent(requireContext()))
    }

    override fun navigateToTeamSubscriptionsScreen(groupId: String) {
        startActivity(TeamSubscriptionsActivity.createIntent(requireContext(), groupId))
    }

    override fun navigateToGroupRolesScreen(groupId: String) {
        // Groups roles and notifications get their id under the literal "GROUP_ID" extra. The
        // receiving activities must read the same key.
        startActivity(Intent(requireContext(), GroupRolesActivity::class.java).putExtra("GROUP_ID", groupId))
    }

    override fun navigateToGroupNotificationsScreen(groupId: String) {
        startActivity(Intent(requireContext(), GroupNotificationsActivity::class.java).putExtra("GROUP_ID", groupId))
    }

    override fun navigateToAddPodcast(groupId: String) {
        startActivity(AddPodcastFeedActivity.createIntent(requireContext(), groupId))
    }

    override fun navigateToYourPicks(groupId: String, linkedFlickPicksId: String) {
        startActivity(FlickPicksActivity.createIntent(requireContext(), groupId, linkedFlickPicksId))
    }

    override fun scrollToTop() {
        // Expands the collapsed app bar as well as scrolling, so the top of the feed and the
        // header both come back into view.
        requireView().findViewById<AppBarLayout>(ViewIds.appbar).setExpanded(true)
        requireView().findViewById<RecyclerView>(ViewIds.homeItemsRecyclerView)?.smoothScrollToPosition(0)
    }

    override fun setBackPressCallbackEnabled(enabled: Boolean) {
        // The presenter calls this to decide whether back presses reach it or fall through to the
        // activity.
        backPressedCallback.isEnabled = enabled
    }

    override fun showBlockingSpinnerOnMainThread(show: Boolean, key: String) {
        // runOnUiThread runs the block at once on the main thread and posts it otherwise. If the
        // fragment has no activity or the activity is not a BaseActivity, nothing happens.
        activity?.runOnUiThread {
            (activity as? BaseActivity)?.showBlockingSpinner(show, key)
        }
    }

    /**
     * Options arrive as string resource ids and are shown as resolved labels. The tapped label is
     * matched back by text, so if two ids resolve to the same string the first one wins. A label
     * with no match sends null to the presenter.
     */
    override fun showManageGroupDialog(groupSettingOptions: List<Int>, groupId: String) {
        val items = groupSettingOptions.map { getSafeString(it) }
        MaterialDialog
            .Builder(requireContext())
            .items(items)
            .itemsCallback { dialog, view, which, text ->
                // Map the selected label back to its option id
                presenter.onManageGroupOptionSelected(groupSettingOptions.find { getSafeString(it) == text.toString() }, groupId)
            }
            .show()
    }

    /**
     * Delegates to the adapter so only rows showing that user's avatar are refreshed, without
     * reloading the whole list.
     */
    override fun updateAvatarsForUserId(userId: String) {
        adapter.updateAvatarsForUserId(userId)
    }

    override fun updatePollEntity(pollEntity: HomeEntity) {
        adapter.updatePollEntity(pollEntity)
    }

    private fun openManageTeamsGroups() {
        startActivity(ManageTeamsGroupsActivity.newInstance(requireContext()))
    }

    /**
     * The presenter decides what a source change reloads, and updates the strip through
     * displaySelectableSources.
     */
    private fun onClickDataSource(source: UserHomeViewModel.SelectableHomeDataSource) {
        presenter.onSourceSelected(source)
    }

    /**
     * Unlike the other clicks, this opens the league chooser directly without going through the
     * presenter.
     */
    private fun onClickEmptyGroupButton(groupId: String) {
        startActivity(ChooseLeagueActivity.createIntent(requireContext(), groupId, false, TeamScreen.TEAM_SUBSCRIPTIONS))
    }

    /**
     * Handle Button action in Group Item View
     */
    private fun onClickGroupAdminButton(button: GroupAction, group: Group) {
        presenter.onGroupButtonClicked(button, group)
    }
    /**
     * Every HeaderAction goes to the presenter's members handler, which receives the action and
     * can branch on it.
     */
    private fun onClickGroupHeaderButton(button: HeaderAction, group: Group) {
        presenter.onGroupMembersButtonClicked(button, group)
    }

    /**
     * Short and long clicks on the same item reach different presenter methods.
     */
    private fun onClickItem(item: GenericHomeDataItem) {
        presenter.onItemClicked(item)
    }

    private fun onClickMatchButton(button: GameAction, match: Match, pollId: String?) {
        presenter.onMatchButtonClicked(button, match, pollId)
    }

    /**
     * The presenter decides whether to call displaySubSection for the chosen subsection.
     */
    private fun onClickSectionButton(subsection: HomeSubsection) {
        presenter.onSubsectionSelected(subsection)
    }

    private fun onLongClickItem(item: GenericHomeDataItem) {
        presenter.longClickedDiscussionItem(item)
    }

    /**
     * The body is only a when with a return in each branch, so any new HomeSubsection constant
     * needs a branch here or this function no longer compiles.
     */
    private fun createSubsectionFragment(subSectionType: HomeSubsection): Fragment {
        when (subSectionType) {
            HomeSubsection.GAMES -> {
                return MatchesFragment.newInstance()
            }
            HomeSubsection.CONTESTS -> {
                return ContestsFragment.newInstance()
            }
            HomeSubsection.NEWS -> {
                return NewsFragment.create()
            }
            HomeSubsection.QUIZZES -> {
                // Quizzes and polls share one fragment class, set apart by poll type. Their
                // different enum tags keep them separate in the container.
                return PollsFragment.newInstance(Poll.PollType.quiz)
            }
            HomeSubsection.POLLS -> {
                return PollsFragment.newInstance(Poll.PollType.poll)
            }
            HomeSubsection.PODCASTS -> {
                // A podcast subsection needs the currently selected data source. If
                // selectedDataSourceSubject holds no value yet, the !! throws
                // NullPointerException.
                return PodcastEpisodesFragment.newInstance(presenter.userHomeScreenState.selectedDataSourceSubject.value!!.id)
            }
            HomeSubsection.CHATS -> {
                return ChatsTabFragment.create()
            }
        }
    }
}
