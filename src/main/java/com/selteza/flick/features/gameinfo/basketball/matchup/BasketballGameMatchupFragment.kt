/*
 * Shows a match's basketball matchup rows in a RecyclerView, switching to an empty-stats group
 * when told to. Instances come from newInstance, which stores the match id in the arguments under
 * "MATCH_ID". The presenter is injected in onViewCreated, attached in onStart and detached in
 * onStop, so it pushes rows only while the fragment is started.
 */
package com.selteza.flick.features.gameinfo.basketball.matchup

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selteza.flick.R
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_game_info_tab.*

class BasketballGameMatchupFragment : BaseFragment(), BasketballGameMatchupMvpView {

    companion object {
        fun newInstance(matchId: String): BasketballGameMatchupFragment {
            val fragment = BasketballGameMatchupFragment()
            val bundle = Bundle()
            bundle.putString("MATCH_ID", matchId)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var presenter: BasketballGameMatchupPresenter

    // Throws if the fragment was created without the arguments set by newInstance.
    override val matchId: String by lazy { arguments?.getString("MATCH_ID")!! }

    private val adapter by lazy { MatchupAdapter() }

    override fun getLayoutId() = R.layout.fragment_game_info_tab

    override fun getContentView(): View = recyclerView

    override fun onStart() {
        super.onStart()
        // onStart runs after onViewCreated, so the injected presenter is ready here.
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before onStart, or the lateinit presenter would not be initialized when
        // attachView is called.
        getFragmentComponent().inject(this)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun showEmptyStatsView() {
        emptyStatsGroupView.setVisible()
        recyclerView.setGone()
    }

    override fun showGameInfo(gameInfo: List<BasketballMatchupItem>) {
        emptyStatsGroupView.setGone()
        recyclerView.setVisible()
        adapter.setEntities(gameInfo)
    }

}
