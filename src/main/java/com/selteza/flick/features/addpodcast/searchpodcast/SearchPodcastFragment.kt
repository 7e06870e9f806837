/*
 * Wires the podcast search screen into its fragment lifecycle. Injection runs in onCreate, the
 * results list and search box are wired in onViewCreated, and the presenter is attached only after
 * that wiring and detached again in onDestroyView, so it reaches the view only while the layout
 * exists. The group id travels in the arguments bundle under one key, which newInstance writes and
 * groupId reads. The view callbacks switch between three states: progress bar shown, a message
 * shown with the list emptied, or results shown with both the bar and the message hidden.
 */
package com.selteza.flick.features.addpodcast.searchpodcast

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.PodcastiTunes
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject

/**
 * Searches iTunes for podcasts as the admin types; a tapped result becomes the group's podcast
 * feed and the screen closes.
 */
class SearchPodcastFragment : BaseFragment(), SearchPodcastMvpView {

    companion object {
        /**
         * groupId() returns null if the fragment was built without this factory, because arguments
         * are then unset.
         */
        fun newInstance(groupId: String) = SearchPodcastFragment().apply {
            arguments = Bundle().apply { putString("GROUP_ID", groupId) }
        }
    }

    @Inject
    lateinit var presenter: SearchPodcastPresenter

    /**
     * Built at construction, before injection; the lambda reads presenter only when a row is
     * tapped, and by then onCreate has set it.
     */
    private val podcastAdapter = PodcastAdapter { feedUrl -> presenter.submitFeedUrl(feedUrl) }

    override fun getLayoutId() = R.layout.fragment_search_podcast

    override fun getContentView(): View = requireView().findViewById<LinearLayout>(ViewIds.recyclerViewLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getFragmentComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = podcastAdapter
        }
        view.findViewById<EditText>(ViewIds.addRSSFeedSearchPodcastEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after every edit, including one that empties the box, so the presenter also
            // receives an empty string.
            override fun afterTextChanged(s: Editable) = presenter.onSearchTextChanged(s.toString())
        })
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun groupId(): String? = arguments?.getString("GROUP_ID")

    override fun showSearchingState() {
        requireView().findViewById<View>(ViewIds.searchPodcastProgressBar).setVisible()
        requireView().findViewById<View>(ViewIds.emptySearchTextView).setGone()
    }

    override fun setLoading(show: Boolean) {
        if (show) requireView().findViewById<View>(ViewIds.searchPodcastProgressBar).setVisible()
        else requireView().findViewById<View>(ViewIds.searchPodcastProgressBar).setGone()
    }

    /**
     * Resetting only hides the progress bar; the message and the list stay as they were.
     */
    override fun resetState() = setLoading(false)

    override fun showTextView(textRes: Int) {
        // Emptying the adapter first keeps old results from showing under the message.
        podcastAdapter.setPodcasts(emptyList())
        requireView().findViewById<View>(ViewIds.searchPodcastProgressBar).setGone()
        requireView().findViewById<TextView>(ViewIds.emptySearchTextView).apply { setText(textRes); setVisible() }
    }

    override fun displayPodcasts(podcasts: List<PodcastiTunes>) {
        requireView().findViewById<View>(ViewIds.searchPodcastProgressBar).setGone()
        requireView().findViewById<View>(ViewIds.emptySearchTextView).setGone()
        podcastAdapter.setPodcasts(podcasts)
    }

    override fun finishActivity() {
        activity?.finish()
    }
}
