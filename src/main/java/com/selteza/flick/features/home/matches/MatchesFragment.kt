/*
 * Shows the games list in a RecyclerView backed by a lazily built HomeFeedAdapter and forwards
 * clicks to the injected MatchesPresenter. The presenter is attached in onResume and detached in
 * onPause, so it drives the view only while the fragment is resumed. Injection runs at the end of
 * onViewCreated, which comes before onResume reads presenter.
 */
package com.selteza.flick.features.home.matches

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.GenericHomeDataItem
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.userhome.UserHomeMvpView
import com.selteza.flick.home.adapter.HomeEntity
import com.selteza.flick.home.adapter.HomeFeedAdapter

/**
 * The GAMES sub-section of the home tab: recent matches of the selected team or group, with
 * their stats, lineups, predictions and chat buttons.
 */
class MatchesFragment : BaseFragment(), MatchesMvpView {

    companion object {
        fun newInstance(): MatchesFragment {
            return MatchesFragment()
        }
    }

    lateinit var presenter: MatchesPresenter

    /**
     * Only item clicks, match button clicks and the icon URL lookup reach the presenter; the other
     * callbacks do nothing. These lambdas read presenter only when invoked, so building the
     * adapter before injection does not touch the uninitialised field.
     */
    private val adapter by lazy {
        HomeFeedAdapter(
                this::onClickItem, {},
                {}, { _, _ -> }, { _, _ -> },
                { action, match, pollId -> presenter.onMatchButtonClicked(action, match, pollId) }, {},
                { presenter.userHomeScreenState.iconUrls })
    }

    override fun onPause() {
        super.onPause()
        presenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // The hosting activity must implement UserHomeMvpView, otherwise this cast throws.
        presenter.attachView(activity as UserHomeMvpView, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(ViewIds.matchesRecyclerView).run {
            layoutManager = LinearLayoutManager(this@MatchesFragment.context)
            adapter = this@MatchesFragment.adapter
        }

        resolveFragmentComponent().inject(this)
    }

    override fun getContentView(): View {
        return requireView().findViewById<RecyclerView>(ViewIds.matchesRecyclerView)
    }

    override fun getLayoutId(): Int = R.layout.fragment_matches

    override fun displayMatchEntities(entities: List<HomeEntity>) {
        adapter.updateItems(entities)
    }

    override fun navigateToHomeTab() {
        activity?.onBackPressed()
    }

    private fun onClickItem(genericHomeDataItem: GenericHomeDataItem) {
        presenter.clickedDiscussionItem(genericHomeDataItem)
    }
}
