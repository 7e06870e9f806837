/*
 * Shows a soccer match's lineups in a list, or an empty-stats view when the presenter reports
 * none. The match id travels in the fragment arguments set by newInstance. The presenter is
 * injected in onViewCreated, attached in onStart and detached in onStop, and it pushes LineupItem
 * lists straight into LineupsAdapter.
 */
package com.selteza.flick.features.gameinfo.soccer.lineups

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selteza.flick.R
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_game_info_tab.*

class GameLineupsFragment : BaseFragment(), GameLineupsMvpView {

    override fun getLayoutId() = R.layout.fragment_game_info_tab

    override fun getContentView(): View = recyclerView

    // This is read on first access, and the !! makes it throw unless the fragment was built
    // through newInstance, which stores the id under MATCH_ID.
    override val matchId: String by lazy {
        arguments?.getString(MATCH_ID)!!
    }

    private val adapter by lazy { LineupsAdapter() }

    @Inject
    lateinit var presenter: GameLineupsPresenter

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection must happen here because onViewCreated runs before onStart, so the lateinit
        // presenter is set by the time attachView uses it.
        getFragmentComponent().inject(this)

        with(recyclerView) {
            layoutManager = LinearLayoutManager(activity)
            // The qualified this is needed because inside with(recyclerView) a bare adapter would
            // name the RecyclerView's own adapter property.
            adapter = this@GameLineupsFragment.adapter
        }
    }

    override fun showEmptyStatsView() {
        emptyStatsGroupView.setVisible()
        recyclerView.setGone()
    }

    // Each call replaces the whole list rather than appending to it.
    override fun showGameLineups(lineupEntities: List<LineupItem>) {
        emptyStatsGroupView.setGone()
        recyclerView.setVisible()
        adapter.submitLineupEntities(lineupEntities)
    }

    companion object {

        private const val MATCH_ID = "MATCH_ID"

        fun newInstance(matchId: String): GameLineupsFragment {

            val fragment = GameLineupsFragment()

            val args = Bundle()
            args.putString(MATCH_ID, matchId)
            fragment.arguments = args

            return fragment
        }
    }
}
