/*
 * Shows standings entries in a recycler list, with the presenter deciding what to show. The
 * presenter is injected when the view is created. It is attached together with the host activity
 * on resume and detached on pause. While attached, it pushes entries through displayStandings or
 * clears them, and the fragment passes them straight to the adapter.
 */
package com.selteza.flick.features.home.standings

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selteza.flick.R
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.home.standings.holders.StandingsAdapter
import com.selteza.flick.features.home.standings.holders.StandingsEntity
import com.selteza.flick.features.userhome.UserHomeMvpView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_standings.*

class StandingsFragment : BaseFragment(), StandingsMvpView {

    // Filled by the inject call in onViewCreated, so it must not be used before then.
    @Inject
    lateinit var presenter: StandingsPresenter

    private val adapter = StandingsAdapter()

    companion object {

        fun newInstance() = StandingsFragment()
    }

    override fun onPause() {
        // Detached on every pause and reattached in onResume, so the presenter only holds this
        // view while it is resumed.
        presenter.detachView()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The cast throws unless activity is a UserHomeMvpView, including when it is null.
        presenter.attachView(activity as UserHomeMvpView, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The recycler is absent once the fragment's view is gone
        standingsRecycler?.layoutManager = LinearLayoutManager(requireContext())
        standingsRecycler?.adapter = adapter

        // Runs after onViewCreated's recycler setup and before onResume, which is the first place
        // the presenter is used.
        resolveFragmentComponent().inject(this)
    }

    override fun getContentView(): View = standingsRecycler

    override fun clearDisplayedStandings() {
        // Passing an empty list rather than null removes every row.
        adapter.setEntities(listOf())
    }

    override fun displayStandings(entities: List<StandingsEntity>) {
        adapter.setEntities(entities)
    }

    override fun returnToFixtures() {
        // Does nothing when activity is null.
        activity?.onBackPressed()
    }

    override fun getLayoutId(): Int = R.layout.fragment_standings

}
