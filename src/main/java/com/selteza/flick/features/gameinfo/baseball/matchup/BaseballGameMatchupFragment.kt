/*
 * Shows the baseball matchup list for a match and is created through newInstance with the match id
 * in its arguments. onViewCreated injects the presenter and sets up the list and adapter. It runs
 * before onStart, so the presenter attached in onStart is ready; the presenter is detached in
 * onStop. The presenter drives the view through showGameInfo or showEmptyStatsView, which swap the
 * visibility of the list and the empty group.
 */
package com.selteza.flick.features.gameinfo.baseball.matchup

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selteza.flick.R
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_game_info_tab.*

class BaseballGameMatchupFragment : BaseFragment(), BaseballGameMatchupMvpView {
    companion object {
        fun newInstance(matchId: String): BaseballGameMatchupFragment {
            val fragment = BaseballGameMatchupFragment()
            val bundle = Bundle()
            bundle.putString("MATCH_ID", matchId)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Read lazily from the arguments; throws if the fragment was built without newInstance's
    // MATCH_ID entry.
    override val matchId: String by lazy {
        arguments?.getString("MATCH_ID")!!
    }

    @Inject
    lateinit var presenter : BaseballGameMatchupPresenter

    private val adapter: BaseballMatchupAdapter by lazy {
        BaseballMatchupAdapter()
    }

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
        getFragmentComponent().inject(this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun getContentView(): View {
        return recyclerView
    }

    override fun showEmptyStatsView() {
        emptyStatsGroupView.setVisible()
        recyclerView.setGone()
    }

    override fun showGameInfo(gameInfo: List<BaseballMatchupItem>) {
        emptyStatsGroupView.setGone()
        recyclerView.setVisible()
        adapter.setEntities(gameInfo)
    }
}
