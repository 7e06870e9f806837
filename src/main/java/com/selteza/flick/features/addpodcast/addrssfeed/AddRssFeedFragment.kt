/*
 * Screen where the user pastes an RSS feed link and submits it, or taps a search field to switch
 * to podcast search. The presenter is injected in onCreate. onViewCreated wires the link field,
 * the submit button and the search field, then hands the fragment to the presenter through
 * attachView(this). The overridden view methods below show or clear the invalid state, enable or
 * disable the button, and close the activity.
 */
package com.selteza.flick.features.addpodcast.addrssfeed

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.addpodcast.AddPodcastFeedActivity
import com.selteza.flick.features.addpodcast.searchpodcast.SearchPodcastFragment
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject

class AddRssFeedFragment : BaseFragment(), AddRSSFeedMvpView {

    @Inject
    lateinit var presenter: AddRssFeedPresenter

    /**
     * Read from the arguments on first use; the double-bang throws if the fragment was built
     * without a GROUP_ID argument, which newInstance always sets.
     */
    private val groupIdLazy by lazy { arguments?.getString("GROUP_ID")!! }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AddPodcastFeedActivity).showHomeButton(HomeButtonType.CLOSE, true)
        (activity as AddPodcastFeedActivity).supportActionBar?.setBackgroundDrawable(ColorDrawable(getColorCompat(R.color.flick_color_primary)!!))

        attachLinkWatcher()

        requireView().findViewById<Button>(ViewIds.addRSSFeedButton).setOnClickListener {
            val editText = requireView().findViewById<EditText>(ViewIds.addRSSFeedLinkEditText)
            // The raw text goes to the presenter unchecked; deciding whether the link is valid is
            // left to it.
            presenter.submitFeedUrl(editText.text.toString())
        }

        // This EditText acts as a button: a click opens the search screen instead of taking input
        // here.
        requireView().findViewById<EditText>(ViewIds.addRSSFeedSearchPodcastEditText).setOnClickListener {
            openSearchPodcast()
        }
        // Attached last, after every listener is in place, so the view is fully wired before the
        // presenter can call back into it.
        presenter.attachView(this)
    }

    private fun attachLinkWatcher() {
        val linkEditText = requireView().findViewById<EditText>(ViewIds.addRSSFeedLinkEditText)
        linkEditText.addTextChangedListener(object : TextWatcher {
            // A separate copy of the starting text, because the watcher is handed the same mutable
            // Editable each time; keeping a reference to that object would make the comparison
            // below always equal.
            private var lastText: Editable? = Editable.Factory.getInstance().newEditable(linkEditText.text)

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Only a real change of content clears the invalid state, which also re-enables
                // the button via showSubmittable; callbacks where the text stays the same leave an
                // error message in place.
                if (s.toString() != lastText.toString()) {
                    showInvalid(false)
                }
                lastText = Editable.Factory.getInstance().newEditable(s)
            }
        })
    }

    /**
     * Replaces this fragment in the host activity with the search screen and passes the same group
     * id on.
     */
    private fun openSearchPodcast() {
        (activity as AddPodcastFeedActivity).replaceFragment(SearchPodcastFragment.newInstance(groupIdLazy))
    }

    override fun getLayoutId() = R.layout.fragment_add_rss_feed

    override fun getContentView() = requireView().findViewById<ConstraintLayout>(ViewIds.addRSSFeedFragmentLayout)

    override fun groupId() = groupIdLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection happens in onCreate, which the lifecycle runs before onViewCreated, so
        // presenter is set when the listeners and attachView use it.
        getFragmentComponent().inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with attachView in onViewCreated.
        presenter.detachView()
    }

    /**
     * true gives the link field a pink border, shows the invalid message and disables submission;
     * false restores the plain border, hides the message and enables the button again.
     */
    override fun showInvalid(show: Boolean) {
        if (show) {
            requireView().findViewById<EditText>(ViewIds.addRSSFeedLinkEditText).setBackgroundResource(R.drawable.rounded_edittext_pink_border)
            requireView().findViewById<TextView>(ViewIds.addRSSFeedInvalidTextView).setVisible()
            showNotSubmittable()
        } else if (!show) {
            requireView().findViewById<EditText>(ViewIds.addRSSFeedLinkEditText).setBackgroundResource(R.drawable.rounded_empty_edittext_border)
            requireView().findViewById<TextView>(ViewIds.addRSSFeedInvalidTextView).setGone()
            showSubmittable()
        }
    }

    /**
     * Dimmed to 20% opacity and made unclickable; showSubmittable undoes exactly these three
     * properties.
     */
    override fun showNotSubmittable() {
        with(requireView().findViewById<Button>(ViewIds.addRSSFeedButton)) {
            alpha = 0.2f
            isEnabled = false
            isClickable = false
        }
    }

    override fun showSubmittable() {
        with(requireView().findViewById<Button>(ViewIds.addRSSFeedButton)) {
            alpha = 1.0f
            isEnabled = true
            isClickable = true
        }
    }

    /**
     * The url is not used here; the call closes the whole hosting activity.
     */
    override fun uploadFeed(url: String) {
        activity?.finish()
    }

    companion object {

        /**
         * The only shown way to supply GROUP_ID, which groupIdLazy requires.
         */
        fun newInstance(groupId: String): AddRssFeedFragment {
            val fragment = AddRssFeedFragment()
            val bundle = Bundle()
            bundle.putString("GROUP_ID", groupId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
