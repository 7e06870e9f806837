/*
 * Shows one picks leaderboard inside a host activity that must implement MatchContext, using an
 * MVP presenter for loading and navigation. newInstance puts the group and picks ids into the
 * arguments, and the lazy properties read them back for the presenter. onViewCreated injects
 * dependencies, sets up the list and only then attaches the presenter, which answers through the
 * empty-state, participant-list and navigation callbacks. The view is detached from the presenter
 * in onDestroyView.
 */
package com.selteza.flick.features.picksscore.leaderboard

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.MatchContext
import com.selteza.flick.data.model.entities.PickParticipant
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.miniprofile.MiniProfileActivity
import com.selteza.flick.features.miniprofile.MiniProfileSource
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_predictions_leaderboard_tab.*

class PicksLeaderboardFragment : BaseFragment(), PicksLeaderBoardMvpView {

  @Inject
  lateinit var presenter: PicksLeaderboardPresenter

  companion object {
    /**
     * Use this factory rather than the constructor, because groupId and flickPicksId throw on
     * first access when these argument keys are missing.
     */
    fun newInstance(
      groupId: String,
      flickPicksId: String
    ): PicksLeaderboardFragment {
      val myFragment = PicksLeaderboardFragment()
      val args = Bundle()
      args.putString("GROUP_ID", groupId)
      args.putString("FLICK_PICKS_ID", flickPicksId)
      myFragment.arguments = args
      return myFragment
    }
  }

  override val groupId: String by lazy {
    arguments?.getString("GROUP_ID")!!
  }

  // Casts the host activity, so hosting this fragment in an activity that does not implement
  // MatchContext fails with a cast exception on first access.
  override val matchId: String by lazy {
    (activity as MatchContext).matchId
  }

  override val flickPicksId: String by lazy {
    arguments?.getString("FLICK_PICKS_ID")!!
  }

  // Lazy so the click lambda can reach the presenter, which is only injected in onViewCreated.
  private val adapter: LeaderboardAdapter by lazy {
    LeaderboardAdapter {
      this.forwardMemberClick(it)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Injection has to happen before attachView below, since the presenter field is lateinit.
    getFragmentComponent().inject(this)

    participantsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    participantsRecyclerView.adapter = adapter

    // The top buttons in the shared layout are always hidden for picks.
    leaderboardTopButtons.setGone()

    // Attached last so that any callback the presenter makes right away finds the list and adapter
    // ready.
    presenter.attachView(this)
  }

  override fun getContentView(): View = participantsRecyclerView

  override fun navigateToMiniProfile(memberId: String, groupId: String, groupName: String) {
    val intent = MiniProfileActivity.createIntent(requireContext(), memberId, groupId, groupName, MiniProfileSource.GROUP_MEMBER_LIST)
    startActivity(intent)

    // Swaps the default activity transition for a fade.
    activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
  }

  override fun getLayoutId() = R.layout.fragment_predictions_leaderboard_tab

  override fun showLeaderboarDataNoAvailable() {
    emptyPredictionsLeaderboardView.setVisible()
    participantsRecyclerView.setGone()
    emptyLeaderboardTextView.text = getString(R.string.picks_leaderboard_not_available_description)
  }

  // The non-null myParticipant means the adapter always adds the my-rank section when results come
  // through here.
  override fun showLeaderboardParticipants(myParticipant: PickParticipant, participants: List<PickParticipant>) {
    emptyPredictionsLeaderboardView.setGone()
    participantsRecyclerView.setVisible()
    adapter.submitParticipants(myParticipant, participants)
  }

  private fun forwardMemberClick(participant: PickParticipant) {
    presenter.onParticipantClicked(participant)
  }

  override fun onDestroyView() {
    // Detaching before super stops presenter callbacks from reaching views that are being torn
    // down.
    presenter.detachView()
    super.onDestroyView()
  }
}
