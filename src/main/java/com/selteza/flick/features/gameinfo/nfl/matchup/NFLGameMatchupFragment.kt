/*
 * Shows a match's matchup rows in a list, or an empty-state group instead. Injection happens in
 * onViewCreated. The presenter is attached in onStart and detached in onStop, and while attached
 * it drives the view through showEmptyStatsView or showGameInfo.
 */
package com.selteza.flick.features.gameinfo.nfl.matchup

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selteza.flick.R
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.gameinfo.basketball.matchup.BasketballMatchupItem
import com.selteza.flick.features.gameinfo.basketball.matchup.MatchupAdapter
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_game_info_tab.*

class NFLGameMatchupFragment : BaseFragment(), NFLGameMatchupMvpView {


    @Inject
    lateinit var presenter: NFLGameMatchupPresenter
    // Read on first access from the arguments that newInstance sets; a fragment created without
    // them throws here.
    override val matchId: String by lazy { arguments?.getString("MATCH_ID")!! }
    // Lazy, so one adapter is created on first use and shared by onViewCreated and showGameInfo.
    private val adapterDelegate = lazy { MatchupAdapter() }


    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_info_tab
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run here, before onStart calls attachView on the lateinit presenter.
        getFragmentComponent().inject(this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = getAdapter()
    }

    override fun getContentView(): View {
        return recyclerView
    }

    override fun showEmptyStatsView() {
        emptyStatsGroupView.setVisible()
        recyclerView.setGone()
    }

    // Hides the empty-state group before handing the rows to the shared adapter.
    override fun showGameInfo(gameInfo: List<BasketballMatchupItem>) {
        emptyStatsGroupView.setGone()
        recyclerView.setVisible()
        getAdapter().setEntities(gameInfo)
    }

    companion object {
        fun newInstance(matchId: String): NFLGameMatchupFragment {
            val fragment = NFLGameMatchupFragment()
            fragment.arguments = Bundle().apply {
                putString("MATCH_ID", matchId)
            }
            return fragment
        }
    }

    private fun getAdapter(): MatchupAdapter {
        return adapterDelegate.value
    }
}
