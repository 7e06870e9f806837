package com.selteza.flick.features.home.contests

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

class ContestsFragment : BaseFragment(), ContestsMvpView {

    companion object {
        fun newInstance(): ContestsFragment {
            return ContestsFragment()
        }
    }

    /**
     * Set by the inject call in onViewCreated, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: ContestsPresenter

    // Only item clicks are handled here; the remaining adapter callbacks do nothing.
    private val adapter by lazy {
        // The icon-URL lambda reads the presenter only when the adapter calls it, so the adapter
        // can be built before the presenter is injected.
        HomeFeedAdapter(
                this::onClickItem, this::onLongClickItem,
                {}, { _, _ -> }, { _, _ -> }, { _, _, _ -> }, {},
                { presenter.userHomeScreenState.iconUrls })
    }

    override fun onPause() {
        super.onPause()
        presenter.detachView()
    }

    /**
     * Attaching on resume and detaching on pause means the presenter reaches this view only while
     * the fragment is resumed. The cast throws if the host activity is not a UserHomeMvpView.
     */
    override fun onResume() {
        super.onResume()
        presenter.attachView(activity as UserHomeMvpView, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assigning the adapter here creates the lazy adapter.
        view.findViewById<RecyclerView>(ViewIds.recyclerView).run {
            layoutManager = LinearLayoutManager(this@ContestsFragment.context)
            adapter = this@ContestsFragment.adapter
        }

        resolveFragmentComponent().inject(this)
    }

    override fun getContentView(): View {
        // Throws if called before the view exists or after it is destroyed.
        return view!!.findViewById<RecyclerView>(ViewIds.recyclerView)
    }

    override fun displayContests(views: List<HomeEntity>) {
        // The adapter receives the whole list the presenter built.
        adapter.updateItems(views)
    }

    override fun navigateToHomeTab() {
        // Does nothing when the fragment is detached and activity is null.
        activity?.onBackPressed()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_view
    }

    private fun onClickItem(genericHomeDataItem: GenericHomeDataItem) {
        presenter.clickedDiscussionItem(genericHomeDataItem)
    }

    private fun onLongClickItem(genericHomeDataItem: GenericHomeDataItem) {
        presenter.longClickedDiscussionItem(genericHomeDataItem)
    }

}
