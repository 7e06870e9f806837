/*
 * Shows a screen where the user can create a group, join one, or browse and search public groups,
 * while an injected presenter makes the decisions and the activity only toggles views and starts
 * other screens. Injection happens in onCreate, and the presenter is attached in onStart and
 * detached in onStop. Text typed in the toolbar SearchView goes to the presenter, which answers
 * through the display and show methods here. The list adapter and the group dialog share the same
 * click handlers, so both lead to the same presenter calls or navigation.
 */
package com.selteza.flick.features.home.discovery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.common.FlickDialogController
import com.selteza.flick.features.creategroup.CreateGroupActivity
import com.selteza.flick.features.joingroup.JoinGroupActivity
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.datetime.show
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.hideSoftKeyboard
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject

class DiscoveryActivity : BaseActivity(), DiscoveryMvpView {
    @Inject
    lateinit var presenter: DiscoveryPresenter

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, DiscoveryActivity::class.java)
    }

    /**
     * Built on first access in onCreate, with three callbacks passed in this order: join by code,
     * open a group, and group click; the adapter chooses which one a row fires.
     */
    private val adapter: PublicGroupsAdapter by lazy {
        PublicGroupsAdapter(
            this::onClickJoinPublicGroup,
            this::onClickNavigateToGroup,
            this::onClickGroup
        )
    }

    private val flickDialog: FlickDialogController by lazy { FlickDialogController(this) }

    /**
     * Returns the create-group button view, not the layout's root, as this screen's root view.
     */
    override fun rootView(): View = findViewById(R.id.welcomeFragmentCreateGroupButton)

    override fun getLayoutResId() = R.layout.activity_discovery

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any presenter access, since the lateinit presenter throws if read while
        // unset; the click lambdas below only read it when tapped.
        activityComponent().inject(this)

        showHomeButton(HomeButtonType.BACK, true)
        findViewById<View>(R.id.welcomeFragmentCreateGroupButton).setOnClickListener { presenter.onCreateGroupClick() }
        findViewById<CardView>(R.id.welcomeFragmentJoinGroupButton).setOnClickListener { presenter.onJoinGroupClick() }

        // The layout manager is set before the adapter, and both go on the same RecyclerView id.
        findViewById<RecyclerView>(R.id.welcomeFragmentPublicGroupsRecyclerView).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.welcomeFragmentPublicGroupsRecyclerView).adapter =
            adapter
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)

        val searchView = menu?.findItem(R.id.action_search)

        // Expanding the search action hides the buttons and title, and collapsing brings them back
        // and asks the presenter for the full public list, so leaving search resets what is shown;
        // returning true lets the expand or collapse go ahead.
        searchView?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                findViewById<androidx.constraintlayout.widget.Group>(R.id.discoveryButtonsAndTitleGroup)?.setVisible()
                presenter.showAllPublicGroups()
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                findViewById<androidx.constraintlayout.widget.Group>(R.id.discoveryButtonsAndTitleGroup)?.setGone()
                return true
            }
        })
        // The menu item's action view is cast to SearchView, so both helpers act on the same
        // instance.
        setupQueryListener(searchView?.actionView as SearchView?)
        styleSearchView(searchView?.actionView as SearchView?)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onStart() {
        super.onStart()
        // Attaching here and detaching in onStop ties presenter callbacks to the started state.
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    /**
     * Search results hide the spinner, the buttons and title, and the empty message, and show only
     * the list.
     */
    override fun displayPublicGroupsSearch(groupsMatchSearch: List<Group>) {
        findViewById<FrameLayout>(R.id.searchGroupProgressBar)?.setGone()
        findViewById<androidx.constraintlayout.widget.Group>(R.id.discoveryButtonsAndTitleGroup)?.setGone()
        findViewById<TextView>(R.id.emptySearchTextView)?.setGone()
        findViewById<RecyclerView>(R.id.welcomeFragmentPublicGroupsRecyclerView)?.setVisible()
        adapter.setPublicGroups(groupsMatchSearch)
    }

    /**
     * Leaves the buttons and title group as they are, since the collapse listener is what shows
     * them again.
     */
    override fun displayAllPublicGroups(publicGroups: List<Group>) {
        findViewById<RecyclerView>(R.id.welcomeFragmentPublicGroupsRecyclerView)?.setVisible()
        findViewById<FrameLayout>(R.id.searchGroupProgressBar)?.setGone()
        findViewById<TextView>(R.id.emptySearchTextView)?.setGone()
        adapter.setPublicGroups(publicGroups)
    }

    /**
     * An empty result hides the list and shows the empty-search message instead.
     */
    override fun displayEmptySearch() {
        findViewById<FrameLayout>(R.id.searchGroupProgressBar)?.setGone()
        findViewById<androidx.constraintlayout.widget.Group>(R.id.discoveryButtonsAndTitleGroup)?.setGone()
        findViewById<TextView>(R.id.emptySearchTextView)?.setVisible()
        findViewById<RecyclerView>(R.id.welcomeFragmentPublicGroupsRecyclerView)?.setGone()
    }

    /**
     * Shows the spinner and hides both the list and the empty message, leaving the buttons and
     * title group alone.
     */
    override fun showSearchingState() {
        findViewById<FrameLayout>(R.id.searchGroupProgressBar)?.setVisible()
        findViewById<TextView>(R.id.emptySearchTextView)?.setGone()
        findViewById<RecyclerView>(R.id.welcomeFragmentPublicGroupsRecyclerView)?.setGone()
    }

    override fun showNotificationDotInMenu(show: Boolean) {
        findViewById<ImageView>(R.id.menuDrawerNotificationDot)
            .apply {
                // Inside apply, show refers to the imported extension and receives the Boolean
                // parameter.
                show(show)
            }
    }

    override fun showGroupDialog(group: Group) {
        // Passes the same join and navigate handlers as the adapter, so the dialog and the list
        // behave the same way.
        flickDialog.showGroup(
            group,
            this::onClickJoinPublicGroup,
            this::onClickNavigateToGroup
        )
    }

    override fun hideDiscoverCommunitiesSection() {
        findViewById<RecyclerView>(R.id.welcomeFragmentPublicGroupsRecyclerView)?.setGone()
    }

    override fun navigateToNewGroup(groupId: String) {
        // The keyboard is hidden before the new screen starts, and null is passed as the second
        // argument to createIntent.
        hideSoftKeyboard()
        startActivity(UserHomeActivity.createIntent(this, null, groupId))
    }

    override fun navigateToCreateGroup() {
        startActivity(CreateGroupActivity.createIntent(this))
    }

    override fun navigateToJoinGroup() {
        startActivity(JoinGroupActivity.createIntent(this))
        // Only the join screen opens with a fade transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun showUserBannedDialog() {
        with(MaterialDialog.Builder(this)) {
            // String.format is called with no arguments, so the resource text is used as written.
            content(String.format(resources.getString(R.string.user_banned_dialog_content)))
            positiveText(R.string.ok)
            show()
        }
    }

    private fun onClickGroup(groupId: String) {
        presenter.onGroupClick(groupId)
    }

    private fun onClickJoinPublicGroup(groupJoinCode: String) {
        // The join code goes to the presenter, which reports back through navigateToNewGroup or
        // showUserBannedDialog.
        presenter.onJoinCodeSubmitted(groupJoinCode)
    }

    private fun onClickNavigateToGroup(groupId: String) {
        hideSoftKeyboard()
        startActivity(UserHomeActivity.createIntent(this, null, groupId))
    }

    /**
     * Finds the SearchView's inner text field, close button and plate by their appcompat ids and
     * recolours them.
     */
    private fun styleSearchView(searchView: SearchView?) {
        (searchView?.findViewById<View>(R.id.search_src_text) as SearchView.SearchAutoComplete).apply {
            hint = getString(R.string.search_group_hint)
            setHintTextColor(getColorCompat(R.color.flick_grey_two))
            setTextColor(getColorCompat(R.color.flick_text_one))
        }

        (searchView.findViewById<View>(R.id.search_close_btn) as ImageView).apply {
            setColorFilter(getColorCompat(R.color.flick_grey_two))
        }

        val searchPlate: View = searchView.findViewById(R.id.search_plate)
        searchPlate.setBackgroundColor(getColorCompat(R.color.window_background))
    }

    private fun setupQueryListener(searchView: SearchView?) {
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit to the SearchView's default handling, because
                // searching is driven only by text changes.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text becomes an empty string, so clearing the field still sends a search
                // update.
                presenter.onSearchTextChanged(newText ?: "")
                return true
            }
        })
    }
}
