/*
 * Shows a match's events in a list, or an empty-state group instead, as GameEventsPresenter
 * directs through GameEventsMvpView. onViewCreated injects the presenter and sets up the
 * RecyclerView. onStart then attaches the view, which makes the presenter start loading, and
 * onStop detaches it, so updates only arrive between start and stop.
 */
package com.selteza.flick.features.gameinfo.soccer.events

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.MatchEvent
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject

class GameEventsFragment : BaseFragment(), GameEventsMvpView {

    @Inject
    lateinit var presenter: GameEventsPresenter

    /**
     * Read by the presenter when it attaches, and this throws if the fragment was not built
     * through newInstance.
     */
    override val matchId: String by lazy { arguments?.getString("MATCH_ID")!! }

    /**
     * The fragment holds the adapter, not the view, so it keeps its list across view recreation
     * and is set on the RecyclerView again in onViewCreated.
     */
    private val adapter: GameEventsAdapter by lazy { GameEventsAdapter() }

    companion object {
        fun newInstance(matchId: String): GameEventsFragment {
            val fragment = GameEventsFragment()
            val args = Bundle()
            args.putString("MATCH_ID", matchId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun getLayoutId() = R.layout.fragment_game_info_tab

    override fun getContentView(): View {
        return requireView().findViewById(ViewIds.recyclerView)
    }

    /**
     * This method and showGameEvents swap the two views, so they are never visible together.
     */
    override fun showEmptyStatsView() {
        requireView().findViewById<Group>(ViewIds.emptyStatsGroupView).setVisible()
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).setGone()
    }

    override fun showGameEvents(events: List<MatchEvent>) {
        requireView().findViewById<Group>(ViewIds.emptyStatsGroupView).setGone()
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.setVisible()

        adapter.submitEvents(events)
        // Every update scrolls back to the first item.
        recyclerView.smoothScrollToPosition(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before onStart, so the presenter is set by the time it is attached.
        getFragmentComponent().inject(this)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GameEventsFragment.adapter
        }
    }
}
