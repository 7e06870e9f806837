/*
 * Shows one type of poll in a list, as the view that PollsPresenter drives. newInstance stores the
 * poll type's enum name in the fragment arguments, and it is read back lazily when the presenter
 * calls getPollType. The presenter is injected in onViewCreated, attached in onStart and detached
 * in onStop. It pushes rows through displayPolls into the adapter, and item clicks and long clicks
 * go back to it.
 */
package com.selteza.flick.features.home.polls

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selteza.flick.R
import com.selteza.flick.home.adapter.HomeEntity
import com.selteza.flick.home.adapter.HomeFeedAdapter
import com.selteza.flick.data.model.entities.GenericHomeDataItem
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.userhome.UserHomeMvpView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_recycler_view.*

const val EXTRA_POLL_TYPE = "EXTRA_POLL_TYPE"

class PollsFragment : BaseFragment(), PollsListMvpView {
    @Inject
    lateinit var presenter: PollsPresenter

    private val adapter: HomeFeedAdapter by lazy {
        // Only the click and long-click callbacks are wired; the others do nothing. The last
        // lambda reads icon URLs from presenter state on each call, so it relies on injection
        // having run first.
        HomeFeedAdapter(
            ::onClickItem,
            ::onLongClickItem,
            {},
            { _, _ -> },
            { _, _ -> },
            { _, _, _ -> },
            {},
            { presenter.userHomeScreenState.iconUrls }
        )
    }
    private val pollTypeArgument: Poll.PollType by lazy {
        val extraPollType = arguments?.getString(EXTRA_POLL_TYPE) ?: ""
        // Arguments must come from newInstance; with no argument, the empty fallback matches no
        // constant and valueOf throws.
        Poll.PollType.valueOf(extraPollType)
    }
    /**
     * Starts true for each instance and changes only through setNewFragment.
     */
    private var newFragment = true

    companion object {
        fun newInstance(pollType: Poll.PollType): PollsFragment {
            val pollsFragment = PollsFragment()

            val bundle = Bundle()
            bundle.putString(EXTRA_POLL_TYPE, pollType.name)
            pollsFragment.arguments = bundle

            return pollsFragment
        }
    }

    private fun onClickItem(item: GenericHomeDataItem) {
        presenter.onItemClicked(item)
    }

    private fun onLongClickItem(item: GenericHomeDataItem) {
        presenter.longClickedDiscussionItem(item)
    }

    override fun onStart() {
        super.onStart()
        // The host activity must implement UserHomeMvpView, or this cast throws.
        presenter.attachView(activity as UserHomeMvpView, this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Runs before onStart, so presenter is set when attachView needs it.
        resolveFragmentComponent().inject(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_recycler_view

    override fun displayPolls(views: List<HomeEntity>) = adapter.updateItems(views)

    override fun isNewFragment() = newFragment

    override fun setNewFragment(newFragment: Boolean) {
        this.newFragment = newFragment
    }

    override fun updateAvatarsForUserId(userId: String) {
        adapter.updateAvatarsForUserId(userId)
    }

    override fun getPollType(): Poll.PollType = pollTypeArgument

    override fun getContentView() = recyclerView

    override fun navigateToHomeTab() {
        // Does nothing if the fragment is no longer attached.
        activity?.onBackPressed()
    }
}
