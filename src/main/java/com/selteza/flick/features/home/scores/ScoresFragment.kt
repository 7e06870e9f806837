/*
 * Feeds a horizontal calendar strip and a vertical fixtures list, and forwards taps, arrow clicks
 * and back presses to the presenter. It also exposes display, scroll, navigation and overlay
 * methods for the presenter to call. The presenter is injected in onViewCreated, attached with the
 * host activity in onResume and detached in onPause. Standings and the sportsbook selector are
 * child fragments put into their own containers, each shown or hidden alongside its transaction.
 */
package com.selteza.flick.features.home.scores

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.gameinfo.GameInfoActivity
import com.selteza.flick.features.home.scores.adapters.CalendarAdapter
import com.selteza.flick.features.home.scores.adapters.CalendarItemEntity
import com.selteza.flick.features.home.scores.adapters.ScoreItem
import com.selteza.flick.features.home.scores.adapters.ScoresAdapter
import com.selteza.flick.features.home.standings.StandingsFragment
import com.selteza.flick.features.selectsportsbook.SelectSportsBookFragment
import com.selteza.flick.features.userhome.UserHomeMvpView
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

/**
 * Home page 1: a 61-day calendar over the fixtures of the selected day, grouped by league. A
 * league's standings open on top of the list; a US odds button may first ask for a sportsbook.
 */
class ScoresFragment : BaseFragment(), ScoresMvpView {

    companion object {
        // How far one tap on a calendar arrow moves the calendar.
        private const val CALENDAR_SHIFT_DAYS = 5

        fun newInstance(): ScoresFragment {
            return ScoresFragment()
        }
    }

    /**
     * Set by the inject call in onViewCreated; the lambdas built before that read it only when
     * they fire.
     */
    lateinit var presenter: ScoresPresenter

    private val calendarAdapter by lazy { CalendarAdapter { dateId -> presenter.setSelectedDate(dateId) } }

    private val scoresAdapter by lazy { ScoresAdapter { presenter.scrollFixturesToTopInstant() } }

    /**
     * Starts disabled, so back presses pass to other handlers until setBackPressCallbackEnabled
     * turns it on.
     */
    private val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            presenter.dismissStandings()
        }
    }

    /**
     * Looked up on each access, not cached; requireView throws when no view exists, before
     * onCreateView or after the view is destroyed.
     */
    private val calendarRecycler: RecyclerView get() = requireView().findViewById(ViewIds.scoresCalendarRecycler)

    private val fixturesRecycler: RecyclerView get() = requireView().findViewById(ViewIds.scoresRecycler)

    override fun getLayoutId(): Int = R.layout.fragment_scores

    override fun getContentView(): View = fixturesRecycler

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        calendarRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        calendarRecycler.adapter = calendarAdapter
        fixturesRecycler.layoutManager = LinearLayoutManager(context)
        fixturesRecycler.adapter = scoresAdapter
        view.findViewById<View>(ViewIds.scoresCalendarShifterLeft).setOnClickListener { presenter.scrollCalendar(false) }
        view.findViewById<View>(ViewIds.scoresCalendarShifterRight).setOnClickListener { presenter.scrollCalendar(true) }
        // Bound to viewLifecycleOwner, so the callback is dropped with the view and a recreated
        // view does not stack a second registration.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
        // Must run before onResume, whose attachView reads presenter.
        resolveFragmentComponent().inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Throws ClassCastException if the host activity is not a UserHomeMvpView.
        presenter.attachView(activity as UserHomeMvpView, this)
    }

    override fun onPause() {
        super.onPause()
        presenter.detachView()
    }

    override fun displayCalendar(calendarItems: List<CalendarItemEntity>, startingDisplayIndex: Int) {
        // The strip then scrolls so the starting item sits two items in from the start edge: index
        // 30 puts item 28 at the edge, while index 1 clamps to 0.
        calendarAdapter.setItems(calendarItems)
        (calendarRecycler.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(maxOf(startingDisplayIndex - 2, 0), 0)
    }

    override fun displayFixturesList(list: List<ScoreItem>, dateId: Int) {
        scoresAdapter.updateItems(list, dateId)
    }

    override fun showCalendar() {
        requireView().findViewById<View>(ViewIds.scoresCalendarGroup).setVisible()
    }

    override fun hideCalendar() {
        requireView().findViewById<View>(ViewIds.scoresCalendarGroup).setGone()
    }

    // The calendar content moves left to show later days, right to show earlier ones.
    override fun scrollCalendarLeft() = shiftCalendar(CALENDAR_SHIFT_DAYS)

    override fun scrollCalendarRight() = shiftCalendar(-CALENDAR_SHIFT_DAYS)

    /**
     * A forward move anchors on the last visible day and a backward move on the first, then steps
     * five days and clamps to the list: with 61 items and day 58 last visible, 63 becomes 60, and
     * an empty list gives 0.
     */
    private fun shiftCalendar(days: Int) {
        val layoutManager = calendarRecycler.layoutManager as LinearLayoutManager
        val anchor = if (days > 0) layoutManager.findLastVisibleItemPosition() else layoutManager.findFirstVisibleItemPosition()
        val target = (anchor + days).coerceIn(0, maxOf(calendarAdapter.itemCount - 1, 0))
        calendarRecycler.smoothScrollToPosition(target)
    }

    override fun instantScrollFixturesToTop() {
        fixturesRecycler.scrollToPosition(0)
    }

    override fun smoothScrollFixturesToTop() {
        fixturesRecycler.smoothScrollToPosition(0)
    }

    override fun goToGameInfoScreen(matchId: String) {
        startActivity(GameInfoActivity.createIntent(requireContext(), matchId))
    }

    override fun showStandings() {
        requireView().findViewById<View>(R.id.scoresStandingsContainer).setVisible()
        // commitNow applies the replace before returning, so getDisplayingStandings is true right
        // after; replace keeps at most one standings fragment in the container.
        childFragmentManager.beginTransaction()
                .replace(R.id.scoresStandingsContainer, StandingsFragment.newInstance())
                .commitNow()
    }

    override fun closeStandings() {
        childFragmentManager.findFragmentById(R.id.scoresStandingsContainer)?.let {
            // Also synchronous, so getDisplayingStandings is false once this returns; an empty
            // container skips straight to hiding it.
            childFragmentManager.beginTransaction().remove(it).commitNow()
        }
        requireView().findViewById<View>(R.id.scoresStandingsContainer).setGone()
    }

    /**
     * Reads the child fragment, not the container's visibility.
     */
    override fun getDisplayingStandings(): Boolean =
            childFragmentManager.findFragmentById(R.id.scoresStandingsContainer) != null

    override fun setBackPressCallbackEnabled(enabled: Boolean) {
        backPressCallback.isEnabled = enabled
    }

    override fun displaySportsbookSelector() {
        val container = requireView().findViewById<View>(ViewIds.sportsbookSelectContainer)
        container.setVisible()
        // A plain commit runs later, unlike the commitNow used for standings.
        childFragmentManager.beginTransaction()
                .replace(ViewIds.sportsbookSelectContainer, SelectSportsBookFragment.newInstance({ sportsBook ->
                    childFragmentManager.findFragmentById(ViewIds.sportsbookSelectContainer)?.let {
                        // On a pick, the selector is removed and its container hidden before the
                        // presenter hears the choice; the removal itself runs later.
                        childFragmentManager.beginTransaction().remove(it).commit()
                    }
                    container.setGone()
                    presenter.onSportsbookSelected(sportsBook)
                }))
                .commit()
    }
}
