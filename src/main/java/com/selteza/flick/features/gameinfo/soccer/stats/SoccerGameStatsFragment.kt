/*
 * Displays one match's stats tab. It reads the match id from its arguments and injects a presenter
 * once the view exists. The presenter is attached to this view between onStart and onStop, and its
 * callbacks show either the stats list or the empty group.
 */
package com.selteza.flick.features.gameinfo.soccer.stats

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject

class SoccerGameStatsFragment : BaseFragment(), SoccerGameStatsMvpView {

    @Inject
    lateinit var presenterSoccer: SoccerGameStatsPresenter

    /**
     * Reads the id stored by newInstance, so creating the fragment without that argument makes the
     * first access throw.
     */
    override val matchId: String by lazy {
        arguments?.getString(ARG_MATCH_ID)!!
    }

    /**
     * One adapter per fragment instance, attached to the list in onViewCreated.
     */
    private val adapter by lazy { MatchStatsAdapter() }
    override fun getContentView(): View = requireView().findViewById(ViewIds.recyclerView)

    override fun getLayoutId(): Int = R.layout.fragment_game_info_tab

    /**
     * Injection in onViewCreated runs before onStart, so the lateinit presenter is already set
     * here.
     */
    override fun onStart() {
        super.onStart()
        presenterSoccer.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenterSoccer.detachView()
    }

    /**
     * showEmptyStatsView and showGameStats toggle the same two views in opposite ways.
     */
    override fun showEmptyStatsView() {
        view?.findViewById<Group>(ViewIds.emptyStatsGroupView).setVisible()
        view?.findViewById<RecyclerView>(ViewIds.recyclerView).setGone()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getFragmentComponent().inject(this)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SoccerGameStatsFragment.adapter
        }
    }

    override fun showGameStats(stats: List<MatchStatEntity>) {
        view?.findViewById<Group>(ViewIds.emptyStatsGroupView).setGone()
        view?.findViewById<RecyclerView>(ViewIds.recyclerView).setVisible()
        adapter.submitStats(stats)
    }

    companion object Factory {
        private const val ARG_MATCH_ID = "MATCH_ID"

        /**
         * Use this instead of the constructor so that matchId finds its argument.
         */
        fun newInstance(matchId: String): SoccerGameStatsFragment {
            return SoccerGameStatsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MATCH_ID, matchId)
                }
            }
        }
    }
}
