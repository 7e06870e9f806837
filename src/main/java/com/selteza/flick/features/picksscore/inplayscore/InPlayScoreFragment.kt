/*
 * Hosts the in-play pick scores screen as a passive view. It reads the group and pick ids from its
 * arguments, hands itself to the injected presenter once the list is set up, and renders each
 * entry list the presenter pushes.
 */
package com.selteza.flick.features.picksscore.inplayscore

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.chat.PicksScoreListEntity
import com.selteza.flick.features.base.BaseFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_recycler_view.*

class InPlayScoreFragment : BaseFragment(), PicksScoreMvpView {

    @Inject lateinit var presenter: InPlayScorePresenter

    // Read lazily on first access, which the presenter triggers from attachView. A fragment not
    // built through newInstance lacks the argument, and the !! throws.
    override val flickPicksId: String by lazy { arguments?.getString("FLICK_PICKS_ID")!! }
    override val groupId: String by lazy { arguments?.getString("GROUP_ID")!! }
    private val adapter by lazy { PicksScoreAdapter() }


    override fun getLayoutId() = R.layout.fragment_recycler_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before presenter is used below, since the lateinit field stays unset until
        // injection.
        getFragmentComponent().inject(this)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        presenter.attachView(this)
    }

    override fun getContentView(): View {
        return recyclerView
    }

    override fun displayPickScores(items: List<PicksScoreListEntity>) {
        adapter.submitItems(items)
    }

    override fun displayFatalError() {
        showGeneralError()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    companion object {
        fun newInstance(groupId: String, flickPicksId: String): InPlayScoreFragment =
            InPlayScoreFragment().apply {
                arguments = Bundle().apply {
                    putString("GROUP_ID", groupId)
                    putString("FLICK_PICKS_ID", flickPicksId)
                }
            }
    }

}
