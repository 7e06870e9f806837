/*
 * Shows one match's box score in a vertical list, and switches between that list and an
 * empty-stats group. newInstance stores the match id in the fragment arguments, and matchId reads
 * it back from there. Dependencies are injected in onViewCreated, which runs before onStart
 * attaches this view to the presenter; onStop detaches it again.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selteza.flick.R
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_game_info_tab.*

/**
 * Box score tab: a team selector and the selected team's players; picking a team asks the
 * presenter to rebuild the list for it.
 */
class NFLBoxScoreFragment : BaseFragment(), NFLBoxScoreMvpView {
    companion object {
        fun newInstance(matchId: String): NFLBoxScoreFragment {
            val fragment = NFLBoxScoreFragment()
            val bundle = Bundle()
            bundle.putString("MATCH_ID", matchId)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Lazy, so the arguments are read on first access; the !! throws if the fragment was built
    // without newInstance and has no match id.
    override val matchId: String by lazy {
        arguments?.getString("MATCH_ID")!!
    }

    @Inject
    lateinit var presenter: NFLBoxScorePresenter

    // Created when onViewCreated assigns it, which is after injection; the callback forwards each
    // chosen team to the presenter.
    private val adapter: BoxScoreAdapter by lazy {
        BoxScoreAdapter { team -> presenter.selectTeam(team) }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_game_info_tab

    override fun getContentView(): View = recyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getFragmentComponent().inject(this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    // The two show methods set opposite visibility on the list and the empty group, so only one of
    // them is shown at a time.
    override fun showEmptyStatsView() {
        emptyStatsGroupView.setVisible()
        recyclerView.setGone()
    }

    override fun showGameInfo(gameInfo: List<BoxScoreItem>) {
        emptyStatsGroupView.setGone()
        recyclerView.setVisible()
        adapter.setItems(gameInfo)
    }
}
