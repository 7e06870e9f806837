package com.selteza.flick.features.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.features.chat.ChatMessageAdapter

/**
 * An base [RecyclerView.Adapter] that lets the adapter know when it needs to load more data.
 * A [LoadingItem] can be added to the start of the adapter while more data is loading. When the adapter
 * needs to load more data, [loadMoreListener] will be invoked.
 */
abstract class LoadMoreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var loadMoreListener: OnLoadMoreListener? = null
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var onScrollUp: () -> Unit
    private lateinit var onScrollToBottom: () -> Unit
    /**
     * One shared marker instance. LoadingItem does not override equals, so indexOf and != below
     * match only this exact object.
     */
    private val loadingItem: LoadingItem = LoadingItem()
    /**
     * Blocks further onLoadMore calls until removeLoadingItem resets it, so the owner must call
     * removeLoadingItem after every load, even a failed one.
     */
    private var loading = false

    abstract fun getItems(): MutableList<Any>
    abstract fun getContentViewType(position: Int): Int
    abstract fun bindContent(holder: RecyclerView.ViewHolder, position: Int)
    abstract fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    fun removeLoadingItem() {
        // If the marker is absent, indexOf gives -1 and nothing is removed, but loading is still
        // reset.
        val index: Int = getItems().indexOf(loadingItem)
        if (index != -1) {
            getItems().removeAt(index)
            notifyItemRemoved(index)
        }
        loading = false
    }

    private inner class LoadMoreScrollListener : RecyclerView.OnScrollListener() {

        private fun isNearTop(): Boolean {
            // Near the top means findFirstVisibleItemPosition() is at most 20. attachLoadMore must have set layoutManager
            // first, or the !! throws.
            return layoutManager!!.findFirstVisibleItemPosition() <= 20
        }

        private fun findLastMessage(view: RecyclerView): Message? {
            // The attached adapter must be a ChatMessageAdapter; any other non-null adapter throws
            // on this cast.
            val adapter: ChatMessageAdapter? = view.adapter as ChatMessageAdapter?
            if (adapter == null) return null
            // Takes the first Message in list order, passing over the loading marker at index 0.
            return adapter.getItems().firstOrNull { it is Message } as Message?
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val isScrolledUp: Boolean = recyclerView.adapter?.let {
                // With 30 items, findLastVisibleItemPosition() returning 27 counts as scrolled up, and only 29 counts as at
                // the bottom. With no adapter, this is false.
                val lastVisibleItemPosition: Int = layoutManager!!.findLastVisibleItemPosition()
                lastVisibleItemPosition < it.itemCount - 1
            } ?: false

            // Exactly one of the two callbacks runs on every scroll event, including ones with dy
            // == 0.
            when {
                isScrolledUp -> onScrollUp()
                !isScrolledUp -> onScrollToBottom()
            }

            // We want to load messages only when the user scrolls up
            // We don't want another request to be in flight while another one is also in flight
            if (!loading && dy < 0 && isNearTop()) {
                // Set before calling onLoadMore, so a scroll raised during that call cannot start
                // a second request. If no Message is found, it stays true until removeLoadingItem.
                loading = true
                val lastMessage = findLastMessage(recyclerView)
                if (lastMessage != null) loadMoreListener?.onLoadMore(lastMessage)
            }
        }
    }

    /**
     * Attach an [OnLoadMoreListener] to the Adapter, [RecyclerView] and its [LinearLayoutManager].
     */
    fun attachLoadMore(recyclerView: RecyclerView, onLoadMoreListener: OnLoadMoreListener, onScrollUp: () -> Unit, onScrollToBottom: () -> Unit) {
        this.loadMoreListener = onLoadMoreListener
        this.onScrollUp = onScrollUp
        this.onScrollToBottom = onScrollToBottom
        // Each call adds another listener, so attaching twice handles every scroll twice.
        recyclerView.addOnScrollListener(LoadMoreScrollListener())
        // The layout manager must be a LinearLayoutManager; any other type throws here.
        layoutManager = recyclerView.layoutManager as LinearLayoutManager?
    }

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Adds a loading item to the start of the adapter. The loading item
     * is displayed as a progress bar.
     */
    fun addLoadingItem() {
        /**
         * Inserts only when the marker is not already first, so repeated calls show a single
         * spinner.
         */
        if (getItems().isEmpty() || getItems()[0] != loadingItem) {
            getItems().add(0, loadingItem)
            notifyItemInserted(0)
        }
    }

    /**
     * View type 1 is reserved for the marker. getContentViewType must never return 1, or content
     * rows would get the progress holder.
     */
    override fun getItemViewType(position: Int): Int {
        val item: Any = getItems()[position]
        return when(item) {
            is LoadingItem -> 1
            else -> getContentViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // Use a progress bar or just no data in particular if viewType is LoadingItem
            1 -> bindProgress()
            else -> bindContent(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> createProgressViewHolder(parent);
            else -> createContentViewHolder(parent, viewType)
        }
    }

    /**
     * The progress row has no data to bind.
     */
    private fun bindProgress() = Unit

    private fun createProgressViewHolder(group: ViewGroup): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(group.context).inflate(R.layout.list_progress_bar, group, false)
        return ProgressViewHolder(view)
    }

    private class LoadingItem
}
