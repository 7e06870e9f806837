/*
 * Shows a poll's predictions leaderboard as a list, or an empty-state group when the presenter
 * reports no data. Arguments are packed in newInstance and read lazily. In onViewCreated the
 * presenter is injected, the list is wired, and then the presenter is attached; it is detached in
 * onDestroy. Row taps go from the adapter callback to the presenter, which may call back
 * navigateToMiniProfile.
 */
package com.selteza.flick.features.poll

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.LeaderboardParticipant
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.common.LeaderboardAdapter
import com.selteza.flick.features.miniprofile.MiniProfileActivity
import com.selteza.flick.features.miniprofile.MiniProfileSource
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

class GlobalPredictionsLeaderboardFragment : BaseFragment(), GlobalPredictionsLeaderboardMvpView {

    companion object {
        fun newInstance(pollId: String, groupId: String?, teamId: String?) =
            GlobalPredictionsLeaderboardFragment().apply {
                val args = Bundle()
                // Group and team IDs are stored only when non-null, so their lazy getters then
                // return null; the poll ID is always stored.
                groupId?.let { args.putString("GROUP_ID", groupId) }
                teamId?.let { args.putString("TEAM_ID", teamId) }
                args.putString("EXTRA_POLL_ID", pollId)
                arguments = args
            }
    }

    override val groupId: String? by lazy { arguments?.getString("GROUP_ID") }
    override val teamId: String? by lazy { arguments?.getString("TEAM_ID") }
    /**
     * Throws if arguments or the poll ID are missing, for example when the fragment is built
     * without newInstance.
     */
    override val pollId: String by lazy { arguments?.getString("EXTRA_POLL_ID")!! }

    lateinit var presenter: GlobalPredictionsLeaderboardPresenter

    /**
     * Row taps are forwarded to onClickLeaderboardMember, so the presenter decides what a
     * selection does.
     */
    private val adapter: LeaderboardAdapter by lazy {
        LeaderboardAdapter {
            onClickLeaderboardMember(it)
        }
    }

    private fun onClickLeaderboardMember(participant: LeaderboardParticipant) {
        presenter.onParticipantSelected(participant)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before presenter is used below, since the lateinit field throws if read before
        // injection.
        getFragmentComponent().inject(this)

        requireView().findViewById<RecyclerView>(ViewIds.participantsRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@GlobalPredictionsLeaderboardFragment.adapter
        }

        // Attached last, so any immediate callback finds the list and adapter already in place.
        presenter.attachView(this)
    }

    override fun getContentView(): View =
        requireView().findViewById<RecyclerView>(ViewIds.participantsRecyclerView)

    override fun navigateToMiniProfile(memberId: String, groupId: String, groupName: String) {
        startActivity(
            MiniProfileActivity.createIntent(
                requireContext(),
                memberId,
                groupId,
                groupName,
                MiniProfileSource.GROUP_MEMBER_LIST
            )
        )
        // Called after startActivity so that the fade replaces the default transition into the
        // mini profile.
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Shows the empty-state group and hides the list; showLeaderboardParticipants does the
     * reverse, so the two methods toggle the same pair of views.
     */
    override fun showLeaderboardDataNotAvailable() {
        requireView().findViewById<Group>(ViewIds.emptyPredictionsLeaderboardView).setVisible()
        requireView().findViewById<RecyclerView>(ViewIds.participantsRecyclerView).setGone()
        requireView().findViewById<TextView>(ViewIds.emptyLeaderboardTextView).apply {
            text = getString(R.string.global_leaderboard_not_available_description)
        }
    }

    override fun showLeaderboardParticipants(
        myParticipant: LeaderboardParticipant,
        participants: List<LeaderboardParticipant>
    ) {
        requireView().findViewById<Group>(ViewIds.emptyPredictionsLeaderboardView).setGone()
        requireView().findViewById<RecyclerView>(ViewIds.participantsRecyclerView).setVisible()
        // The current user's entry is passed apart from the full list.
        adapter.setLeaderboard(myParticipant, participants)
    }

    override fun getLayoutId(): Int = R.layout.fragment_global_predictions_leaderboard_tab

}
