/*
 * Shows a group's members in a scrolling list with a toolbar search and an add-member action, and
 * hands every user action to an injected presenter, which answers through the GroupMembersMvpView
 * methods below. The group id, name and join code travel as intent extras written by createIntent
 * and are read lazily on first use. onCreate injects, builds the toolbar and list, and only then
 * attaches the presenter, so any display call made on attach reaches a list that already has its
 * adapter. The list, the search spinner and the empty-search text form three states, and each
 * display method shows exactly one of them.
 */
package com.selteza.flick.features.groupmembers

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.invite.InvitePeopleActivity
import com.selteza.flick.features.miniprofile.MiniProfileActivity
import com.selteza.flick.features.miniprofile.MiniProfileSource
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_group_members.*

class GroupMembersActivity : BaseActivity(), GroupMembersMvpView {

    override fun getLayoutResId(): Int = R.layout.activity_group_members

    override fun rootView(): View = listLayout

    @Inject
    lateinit var presenter: GroupMembersPresenter
    // The activity must be started with these extras: a missing bundle fails the !! check, and a
    // missing key fails the cast to a non-null String.
    private val groupId by lazy { intent.extras!!.get(GROUP_ID) as String }
    private val groupName by lazy { intent.extras!!.get(GROUP_NAME) as String }
    private val joinCode by lazy { intent.extras!!.get(GROUP_JOIN_CODE) as String }

    // The adapter gets a reference to onClickMember, so a row tap reaches the presenter through
    // onMemberClicked.
    private val adapter by lazy { MemberListAdapter(::onClickMember) }

    companion object IntentFactory {
        private const val GROUP_ID = "GROUP_ID"
        private const val GROUP_NAME = "GROUP_NAME"
        private const val GROUP_JOIN_CODE = "GROUP_JOIN_CODE"

        /**
         * The key constants are private, so this factory is the only code shown that writes the
         * extras the lazy properties read back.
         */
        fun createIntent(context: Context, groupId: String, groupName: String, joinCode: String): Intent {
            val intent = Intent(context, GroupMembersActivity::class.java)
            intent.putExtra(GROUP_ID, groupId)
            intent.putExtra(GROUP_NAME, groupName)
            intent.putExtra(GROUP_JOIN_CODE, joinCode)
            return intent
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true consumes the tap. Any other item falls through to the base handling,
            // such as the close home button.
            R.id.add_member -> {
                presenter.openInviteScreen()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before any use of the lateinit presenter, or the first access
        // throws.
        activityComponent().inject(this)
        setSupportActionBar(groupMembersToolbar)
        showHomeButton(HomeButtonType.CLOSE, true)
        setupRecyclerView()
        presenter.attachView(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_members_list, menu)

        // This item is captured here so the expand and collapse callbacks below can hide and show
        // it.
        val addMemberItem = menu?.findItem(R.id.add_member)
        menu?.findItem(R.id.add_member)?.icon?.setTint(getColorCompat(android.R.color.white))
        menu?.findItem(R.id.action_member_search)?.icon?.setTint(getColorCompat(android.R.color.white))

        menu?.findItem(R.id.action_member_search)?.apply {
            setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                    // While search is expanded, the toolbar takes the search colour and the add
                    // action is hidden. Returning true lets the expansion go ahead.
                    supportActionBar?.setBackgroundDrawable(ColorDrawable(getColorCompat(R.color.expanded_search_color)))
                    addMemberItem?.isVisible = false
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                    supportActionBar?.setBackgroundDrawable(ColorDrawable(getColorCompat(R.color.flick_color_primary)))
                    // This rebuilds the options menu, which runs onCreateOptionsMenu again and
                    // re-applies the tints and listeners.
                    invalidateOptionsMenu()
                    addMemberItem?.isVisible = true
                    return true
                }

            })
        }

        // The item must carry a SearchView action view, because this non-null cast throws on a
        // null result.
        val searchView = menu?.findItem(R.id.action_member_search)?.actionView as SearchView
        bindSearchListener(searchView)
        searchView.apply {
            styleSearchView(this)
        }
        return true
    }

    // The SearchView's inner views are found by their appcompat ids. Each cast throws if a view is
    // missing or has another type.
    private fun styleSearchView(searchView: SearchView) {
        (searchView.findViewById(R.id.search_src_text) as SearchView.SearchAutoComplete).apply {
            hint = getString(R.string.search_member_hint)
            setHintTextColor(getColorCompat(R.color.flick_grey_two))
            setTextColor(getColorCompat(R.color.flick_text_one))
        }

        (searchView.findViewById(R.id.search_close_btn) as ImageView).apply {
            setColorFilter(getColorCompat(R.color.flick_grey_two))
        }

        searchView.findViewById<View>(R.id.search_plate).apply {
            setBackgroundColor(getColorCompat(R.color.expanded_search_color))
        }
    }

    private fun bindSearchListener(searchView: SearchView?) {
        searchView?.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            // Submit is left to the default handling, because filtering already happens on every
            // change.
            override fun onQueryTextSubmit(query: String?) = false

            override fun onQueryTextChange(query: String?): Boolean {
                // A null query is sent as an empty string, so clearing the field still notifies
                // the presenter.
                presenter.onSearchTextChanged(query ?: "")
                return true
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached on destroy, so it should not call into this view after this
        // point.
        presenter.detachView()
    }

    private fun onClickMember(member: Member) {
        presenter.onMemberClicked(member)
    }

    private fun setupRecyclerView() {
        listRecyclerView?.apply {
            layoutManager = LinearLayoutManager(this@GroupMembersActivity)
            adapter = this@GroupMembersActivity.adapter
        }
        listRecyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Counts come from listRecyclerView, not the callback parameter, and may be null.
                // For example, with 20 items, 8 on screen and item 12 first visible, the presenter
                // receives (8, 20, 12).
                val recyclerView: RecyclerView? = listRecyclerView
                val layoutManager = recyclerView?.layoutManager as LinearLayoutManager?
                val totalItemCount: Int? = layoutManager?.getItemCount()
                val visibleItemCount: Int? = layoutManager?.getChildCount()
                val firstVisibleItem: Int? = layoutManager?.findFirstVisibleItemPosition()
                presenter.onScrolled(visibleItemCount, totalItemCount, firstVisibleItem)
            }
        })
    }

    override fun groupId(): String = groupId

    override fun groupName(): String = groupName

    override fun joinCode(): String = joinCode

    override fun navigateToInviteToGroupScreen(groupId: String, groupName: String, expireLinkPermission: Boolean, groupOwnerPermission: Boolean) {
        // The group id and both permission flags are passed on to the invite screen's factory.
        startActivity(InvitePeopleActivity.FACTORY.createIntent(this, groupId, expireLinkPermission, groupOwnerPermission))
    }

    // This is the results state. Members arrive grouped by role along with a total count, and the
    // adapter lays them out.
    override fun displayMembers(admins: List<Member>, moderators: List<Member>, members: List<Member>, memberCount: Int) {
        listRecyclerView.setVisible()
        searchMemberProgressBar.setGone()
        emptyMemberSearchTextView.setGone()
        adapter.setGroupedMembers(admins, moderators, members, memberCount)
    }

    override fun navigateToMiniProfile(memberId: String, groupId: String, groupName: String) {
        startActivity(MiniProfileActivity.createIntent(this, memberId, groupId, groupName, MiniProfileSource.GROUP_MEMBER_LIST))
        // The fade pair replaces the default transition into the mini profile.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun showProgressBarInList() {
        // This only appends a loading row to the adapter, and the visibility of the list and the
        // spinner stays as it is.
        adapter.addProgressBar()
    }

    override fun displaySearchedMembers(members: List<Member>) {
        listRecyclerView.setVisible()
        searchMemberProgressBar.setGone()
        emptyMemberSearchTextView.setGone()
        // Search results replace the adapter contents as one flat list rather than grouped by
        // role.
        adapter.setMembers(members = members)
    }

    override fun showSearchingState() {
        // This is the searching state: the spinner replaces the list until results or the empty
        // state arrive.
        listRecyclerView.setGone()
        searchMemberProgressBar.setVisible()
        emptyMemberSearchTextView.setGone()
    }

    override fun displayEmptySearch() {
        // This is the empty state: only the no-results text stays visible.
        listRecyclerView.setGone()
        searchMemberProgressBar.setGone()
        emptyMemberSearchTextView.setVisible()
    }
}
