/*
 * Shows the chat list in a RecyclerView and passes taps and long presses to ChatsPresenter. The
 * presenter sends back rows, avatar refreshes, toasts and back navigation through the ChatsMvpView
 * methods. It is injected in onViewCreated, attached in onResume and detached in onPause, so it
 * drives this view only while the fragment is resumed.
 */
package com.selteza.flick.chats.tab

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.GenericHomeDataItem
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.home.chats.ChatsMvpView
import com.selteza.flick.features.home.chats.ChatsPresenter
import com.selteza.flick.features.userhome.UserHomeMvpView
import com.selteza.flick.home.adapter.HomeEntity
import com.selteza.flick.home.adapter.HomeFeedAdapter
import javax.inject.Inject

class ChatsTabFragment : BaseFragment(), ChatsMvpView {
    @Inject
    lateinit var presenter: ChatsPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_tab
    }

    /**
     * Only the tap, long-press and icon-URL callbacks do any work; the other callbacks are empty.
     * The icon lambda reads presenter.userHomeScreenState when the adapter calls it, not when the
     * adapter is created.
     */
    private val adapter: HomeFeedAdapter by lazy {
        HomeFeedAdapter(
                { item: GenericHomeDataItem -> onClickItem(item) },
                { item: GenericHomeDataItem -> onLongClickItem(item) },
                {},
                { _, _ -> },
                { _, _ -> },
                { _, _, _ -> }, {},
                { presenter.userHomeScreenState.iconUrls }
        )
    }

    // Fragment lifecycle callback; detaches the presenter.
    override fun onPause() {
        super.onPause()
        presenter.detachView()
    }

    // Fragment lifecycle callback; attaches the presenter to the host screen.
    override fun onResume() {
        super.onResume()
        // The host activity must implement UserHomeMvpView, or this cast throws.
        presenter.attachView(activity as UserHomeMvpView, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(ViewIds.chatsRecyclerView).run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ChatsTabFragment.adapter
        }
        // Injection comes after the adapter is set, which works because the presenter is first
        // used in onResume, and onResume runs after this method.
        resolveFragmentComponent().inject(this)
    }

    override fun getContentView(): View {
        return requireView().findViewById(ViewIds.chatsRecyclerView)
    }

    private fun onClickItem(item: GenericHomeDataItem) {
        presenter.clickedDiscussionItem(item)
    }

    private fun onLongClickItem(item: GenericHomeDataItem) {
        presenter.longClickedDiscussionItem(item)
    }

    // Implementation of ChatsMvpView
    override fun displayListData(newItems: List<HomeEntity>) {
        // Hands the whole new list to the adapter.
        adapter.updateItems(newItems)
    }

    override fun navigateToHomeTab() {
        // Does nothing when the fragment is not attached to an activity.
        activity?.onBackPressed()
    }

    override fun showToast(@StringRes messageRes: Int) {
        Toast.makeText(requireContext(), messageRes, Toast.LENGTH_SHORT).show()
    }

    override fun updateAvatarsForUserId(userId: String) {
        adapter.updateAvatarsForUserId(userId)
    }

    companion object {
        fun create(): ChatsTabFragment {
            return ChatsTabFragment()
        }
    }
}
