/*
 * Shows a list of sportsbooks in a RecyclerView and reports the confirmed choice to the host
 * through a callback. SelectSportsBookPresenter loads the data and decides which row is selected,
 * then drives this view. A row tap goes to the presenter, which redraws the list and reveals the
 * confirm button. Tapping confirm sends the selection back through
 * confirmSelectedSportsBookToCallback. The callback comes only from newInstance, so the fragment
 * must be created through it.
 */
package com.selteza.flick.features.selectsportsbook

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.SportsBook
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.common.views.FlickBlockingSpinner
import com.selteza.flick.features.selectsportsbook.adapter.SportsBookAdapter
import com.selteza.flick.util.setVisible
import com.selteza.flick.datetime.show

class SelectSportsBookFragment : BaseFragment(), SelectSportsBookMvpView {
    lateinit var presenter: SelectSportsBookPresenter

    private lateinit var adapter: SportsBookAdapter

    override fun getLayoutId(): Int = R.layout.fragment_select_sportsbook

    /**
     * Uses requireView, so this is only valid between onViewCreated and onDestroyView.
     */
    override fun getContentView(): View = requireView().findViewById<TextView>(ViewIds.selectSportsBookHeading)

    /**
     * Read once, on first access. It is null when newInstance got no id, and then the presenter
     * preselects the user's preferred sportsbook instead.
     */
    override val unsavedSportsbookId: String? by lazy { arguments?.getString("unsavedSportsbookId") }

    // The confirmation callback is handed over by newInstance. It stays out of the arguments
    // bundle, because a lambda that captures its host cannot be saved with the instance state.
    private lateinit var onConfirmSelection: (sportsbook: SportsBook) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system without newInstance's callback: close, and the host opens it again.
        if (!::onConfirmSelection.isInitialized) parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before attachView below, because attaching starts the load whose
        // result arrives in updateListEntities.
        adapter = SportsBookAdapter {
            presenter.selectSportsBook(it)
        }

        view.findViewById<RecyclerView>(ViewIds.selectSportsBookRecycler).layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<RecyclerView>(ViewIds.selectSportsBookRecycler).adapter = adapter

        // Injection has to come before attachView, since the presenter field is a lateinit set
        // here.
        getFragmentComponent().inject(this)
        presenter.attachView(this)
        FlickBlockingSpinner(requireContext())
        view.findViewById<TextView>(ViewIds.confirmSelectSportsBookButton).setOnClickListener { presenter.confirmSelection() }
    }

    /**
     * Reached only from presenter.confirmSelection, which returns early when nothing is selected.
     */
    override fun confirmSelectedSportsBookToCallback(selectedSportsBook: SportsBook) {
        onConfirmSelection(selectedSportsBook)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attachView in onViewCreated, so each recreated view attaches a fresh
        // time.
        presenter.detachView()
    }

    override fun showConfirmButton() {
        // The safe call on view makes this do nothing once the view is gone.
        view?.findViewById<TextView>(ViewIds.confirmSelectSportsBookButton)?.setVisible()
    }

    override fun showLocalBlockingSpinner(show: Boolean) {
        view?.findViewById<FrameLayout>(ViewIds.sportsbookBlockingSpinner)?.show(show)
    }

    /**
     * Receives the whole list each time, with the selected flag already worked out by the
     * presenter.
     */
    override fun updateListEntities(items: List<SportsBookAdapter.SportsBookEntity>) {
        adapter.submitItems(items)
    }

    companion object factory {
        fun newInstance(
                onConfirmSelection: (sportsbook: SportsBook) -> Unit,
                unsavedSportsbookId: String?  = null
        ): SelectSportsBookFragment {
            // The callback is set as a property, and only the id goes into the arguments. A null
            // id is stored as null and read back as null.
            return SelectSportsBookFragment().apply {
                this.onConfirmSelection = onConfirmSelection
                arguments = Bundle().apply {
                    putString("unsavedSportsbookId", unsavedSportsbookId)
                }
            }
        }
    }
}
