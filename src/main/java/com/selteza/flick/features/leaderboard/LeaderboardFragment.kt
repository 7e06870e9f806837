/*
 * Shows one group's leaderboard as a list of members, with two buttons that switch between the
 * previous and the current period, either weekly or monthly as set by the argument bundle. Button
 * taps, the info menu item and member row taps are all passed to the injected presenter. The
 * presenter calls back through the view interface to restyle the buttons, swap the list for the
 * empty state, open a mini profile, show a dialog or build date labels. The presenter holds this
 * view only between onStart and onStop.
 */
package com.selteza.flick.features.leaderboard

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.leaderboard.list.LeaderboardAdapter
import com.selteza.flick.features.miniprofile.MiniProfileActivity
import com.selteza.flick.features.miniprofile.MiniProfileSource
import com.selteza.flick.datetime.selectedBlue
import com.selteza.flick.datetime.unSelectedGrey
import com.selteza.flick.datetime.toDayAndMonth
import com.selteza.flick.datetime.toMonth
import com.selteza.flick.datetime.toWeeklyDaysRemaining
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import com.google.firebase.Timestamp
import javax.inject.Inject

class LeaderboardFragment: BaseFragment(), PredictionsLeaderboardMvpView {

    companion object {
        /**
         * Stores the group id, name and type under the same keys the lazy properties below read
         * back. Without these arguments, the string properties throw from !! on first access.
         */
        fun newInstance(groupId: String, groupName: String, leaderboardType: Int): LeaderboardFragment {
            val fragment = LeaderboardFragment()
            val bundle = Bundle()
            bundle.putString("GROUP_ID", groupId)
            bundle.putString("GROUP_NAME", groupName)
            bundle.putInt("LEADERBOARD_TYPE", leaderboardType)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var presenter: LeaderboardPresenter
    override val groupId: String by lazy { arguments?.getString("GROUP_ID")!! }
    /**
     * getInt returns 0 for a missing key, so a bundle without a type falls back to the weekly tab.
     * Only a missing bundle throws here. Any value other than 0 or 1 leaves the button labels as
     * the layout defines them.
     */
    override val leaderBoardTab: Int by lazy { arguments?.getInt("LEADERBOARD_TYPE")!! }
    private val groupName by lazy { arguments?.getString("GROUP_NAME")!! }

    override fun getLayoutId(): Int = R.layout.fragment_predictions_leaderboard_tab

    override fun getContentView(): View = requireView().findViewById(ViewIds.participantsRecyclerView)

    /**
     * Built on first use in onViewCreated. The same instance later receives each leaderboard
     * update, so rows tapped at any time reach the presenter.
     */
    private val adapter by lazy {
        LeaderboardAdapter {onClickLoaderboardMember(it)}
    }

    private fun onClickLoaderboardMember(member: Member) {
        presenter.openMiniProfile(member)
    }

    // Tab 0 is the weekly leaderboard, tab 1 the monthly one
    private fun updateTabLabels() {
        // A when statement with no else, so an unmatched tab value silently skips relabelling.
        when (leaderBoardTab) {
            0 -> {
                requireView().findViewById<Button>(ViewIds.leaderboardLastButton).setText(R.string.last_week)
                requireView().findViewById<Button>(ViewIds.leaderboardThisButton).setText(R.string.this_week)
            }
            1 -> {
                requireView().findViewById<Button>(ViewIds.leaderboardLastButton).setText(R.string.last_month)
                requireView().findViewById<Button>(ViewIds.leaderboardThisButton).setText(R.string.this_month)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after onViewCreated in the fragment lifecycle, so the presenter has already been
        // injected when it is attached.
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the presenter is first touched. The click listeners and onStart both use
        // it.
        getFragmentComponent().inject(this)
        requireView().findViewById<RecyclerView>(ViewIds.participantsRecyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(ViewIds.participantsRecyclerView).adapter = adapter
        // Runs after the view exists because it looks the buttons up through requireView.
        updateTabLabels()
        requireView().findViewById<Button>(ViewIds.leaderboardLastButton).setOnClickListener {
            presenter.selectLastPeriod()
        }

        requireView().findViewById<Button>(ViewIds.leaderboardThisButton).setOnClickListener {
            presenter.onThisPeriodTabClicked()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Adds the info menu. Its item is handled in onOptionsItemSelected, which asks the
        // presenter for the info dialog.
        activity?.menuInflater?.inflate(R.menu.menu_info, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun navigateToMiniProfile(memberId: String, groupId: String) {
        val context = requireContext()
        // The group name comes from the arguments, while the member and group ids come from the
        // presenter.
        startActivity(MiniProfileActivity.createIntent(context, memberId, groupId, groupName, MiniProfileSource.GROUP_MEMBER_LIST))
        // Replaces the default activity transition with a fade that runs while the mini profile
        // opens.
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Uses the nullable view, so a styling call after the view is gone does nothing instead of
     * throwing like the requireView methods.
     */
    override fun setLastOptionSelectedStyle() {
        view?.findViewById<Button>(ViewIds.leaderboardLastButton)?.selectedBlue()
        view?.findViewById<Button>(ViewIds.leaderboardThisButton)?.unSelectedGrey()
    }

    override fun setThisOptionSelectedStyle() {
        view?.findViewById<Button>(ViewIds.leaderboardLastButton)?.unSelectedGrey()
        view?.findViewById<Button>(ViewIds.leaderboardThisButton)?.selectedBlue()
    }

    /**
     * The inverse of showLeaderboardParticipants. Exactly one of the empty group and the list
     * stays visible.
     */
    override fun showLeaderBoarDataNoAvailable() {
        requireView().findViewById<Group>(ViewIds.emptyPredictionsLeaderboardView).setVisible()
        requireView().findViewById<RecyclerView>(ViewIds.participantsRecyclerView).setGone()
    }

    override fun showLeaderboardInfoDialog() {
        val dialog = MaterialDialog.Builder(requireContext())
        // The group name fills the placeholder in the title resource.
        val dialogTitle: String = String.format(getString(R.string.leaderboard_info_dialog_title), groupName)
        dialog.title(dialogTitle)
        dialog.content(R.string.leaderboard_info_dialog_content)
        dialog.positiveText(R.string.ok)
        // Throws if getColorCompat returns null for this colour.
        dialog.positiveColor(getColorCompat(R.color.flick_blue_darker)!!)
        dialog.show()
    }

    /**
     * Returns the formatted label to the caller instead of touching any view. The presenter
     * decides where the label is shown.
     */
    override fun showLeaderboardMonthDate(startDate: Timestamp): String {
        return String.format(getString(R.string.top_100_date_monthly), startDate.toMonth(requireContext()))
    }

    override fun showLeaderboardParticipants(myMember: Member, participants: List<Member>, leaderboardDates: String) {
        requireView().findViewById<Group>(ViewIds.emptyPredictionsLeaderboardView).setGone()
        requireView().findViewById<RecyclerView>(ViewIds.participantsRecyclerView).setVisible()
        // The rows are replaced only after the list is made visible again, in case an earlier
        // empty result hid it.
        adapter.showLeaderboard(myMember, participants, leaderboardDates)
    }

    override fun showLeaderboardThisWeekDaysRemaining(endDate: Timestamp): String {
        // Also only builds a string, here the days left until the week's end date.
        return endDate.toWeeklyDaysRemaining(requireContext())
    }

    override fun showLeaderboardWeeklyDates(startDate: Timestamp, endDate: Timestamp): String {
        // Both timestamps are rendered as day and month and placed into the weekly label resource.
        return String.format(getString(R.string.top_100_date_weekly, startDate.toDayAndMonth(requireContext()), endDate.toDayAndMonth(requireContext())))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for the info item to mark it consumed. Any other item goes to the
        // superclass.
        return when (item.itemId) {
            R.id.info -> {
                presenter.showLeaderboardInfo()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
