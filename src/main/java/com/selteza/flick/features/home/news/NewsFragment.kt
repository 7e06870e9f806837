/*
 * Shows a list of home feed items in a recycler view and hands item clicks and long clicks to an
 * injected presenter. The presenter is attached in onResume, with the host activity cast to
 * UserHomeMvpView, and detached in onPause. So list data, navigation and avatar updates can only
 * arrive while the fragment is resumed. The adapter is built lazily on first use and reads icon
 * URLs from the presenter's current screen state whenever it calls its lambda.
 */
package com.selteza.flick.features.home.news

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selteza.flick.R
import com.selteza.flick.home.adapter.HomeEntity
import com.selteza.flick.home.adapter.HomeFeedAdapter
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.GenericHomeDataItem
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.chat.ChatActivity
import com.selteza.flick.features.userhome.UserHomeMvpView
import com.selteza.flick.util.setVisible
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_recycler_view.*

class NewsFragment : BaseFragment(), NewsMvpView {
    companion object {
        fun create() = NewsFragment()
    }

    @Inject lateinit var presenter: NewsPresenter
    private val adapter by lazy {
        // Only item clicks are handled on this screen; the remaining callbacks do nothing.
        HomeFeedAdapter(
            ::onClickItem, ::onLongClickItem, {}, { _, _ -> },
            { _, _ -> }, { _, _, _ -> }, {}) {
            presenter.userHomeScreenState.iconUrls
        }
    }

    private fun onClickItem(item: GenericHomeDataItem) {
        presenter.clickedDiscussionItem(item)
    }

    private fun onLongClickItem(item: GenericHomeDataItem) {
        // The string resource is handed on with the item so the presenter has the news-channel
        // delete description.
        presenter.longClickedDiscussionItem(item, R.string.delete_news_channel_description_dialog)
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }

    override fun onPause() {
        super.onPause()
        presenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // The cast throws ClassCastException if the host activity does not implement
        // UserHomeMvpView.
        presenter.attachView(activity as UserHomeMvpView, this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_recycler_view

    override fun getContentView(): View = recyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Injection runs before onResume, which needs the presenter to be set.
        resolveFragmentComponent().inject(this)
    }

    override fun displayListData(newItems: List<HomeEntity>) {
        // recyclerView may be null here, which skips the visibility change, but the adapter still
        // receives the items.
        recyclerView?.setVisible()
        adapter.updateItems(newItems)
    }

    override fun navigateToChannel(channel: Channel) {
        startActivity(ChatActivity.createIntent(requireContext(), channel, "group"))
    }

    override fun returnToHomeScreen() {
        activity?.onBackPressed()
    }

    override fun updateAvatarsForUserId(userId: String) {
        adapter.updateAvatarsForUserId(userId)
    }
}
