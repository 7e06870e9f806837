/*
 * Screen that lists the user's followed teams and joined groups in two lists and lets the user
 * unfollow a team, leave a group or go add more. Row button taps go straight to the presenter,
 * which picks the dialog to show through the view interface. Confirming a dialog calls back into
 * the presenter with the team or group id. The presenter is injected and attached in onCreate,
 * detached in onDestroy, and sends data in through displayTeams and displayGroups.
 */
package com.selteza.flick.features.manageteamsgroups

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.GroupMetadata
import com.selteza.flick.data.model.entities.Team
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.home.discovery.DiscoveryActivity
import com.selteza.flick.features.teamsubscriptions.ChooseLeagueActivity
import com.selteza.flick.features.teamsubscriptions.TeamScreen
import com.selteza.flick.util.getColorCompat
import javax.inject.Inject

class ManageTeamsGroupsActivity : BaseActivity(), ManageTeamsGroupsMvpView {

    /**
     * The teams list, not the layout root, is reported as the root view.
     */
    override fun rootView(): View = findViewById(R.id.manageTeamsRecyclerView)

    override fun getLayoutResId() = R.layout.activity_manage_teams_groups

    @Inject lateinit var presenter: ManageTeamsGroupsPresenter

    /**
     * Created lazily because the bound reference presenter::onUnfollowTeamClicked reads the
     * lateinit presenter when the adapter is built; if the adapter is first used before injection,
     * that read throws.
     */
    private val teamsAdapter: TeamsAdapter by lazy {
        TeamsAdapter(
            onClickItem = presenter::onUnfollowTeamClicked
        )
    }

    private val groupsAdapter: GroupsAdapter by lazy {
        GroupsAdapter(
            onClickItem = presenter::onLeaveGroupClicked
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showHomeButton(HomeButtonType.BACK, true)
        // Injection must come before attachView and the adapter assignments below, since both read
        // the presenter.
        activityComponent().inject(this)
        presenter.attachView(this)

        findViewById<RecyclerView>(R.id.manageTeamsRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@ManageTeamsGroupsActivity)
            adapter = teamsAdapter
        }

        findViewById<RecyclerView>(R.id.manageGroupsRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@ManageTeamsGroupsActivity)
            adapter = groupsAdapter
        }

        findViewById<TextView>(R.id.addTeamsButton).setOnClickListener {
            navigateToChooseTeamFlow()
        }

        findViewById<TextView>(R.id.createOrJoinGroupButton).setOnClickListener {
            navigateToCreateOrJoinGroup()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter.detachView()
    }

    /**
     * Opens the league picker in TeamScreen.EDIT_TEAMS mode; the null and false arguments are
     * passed as they stand.
     */
    override fun navigateToChooseTeamFlow() {
        startActivity(
            ChooseLeagueActivity.createIntent(
                this,
                null,
                false,
                TeamScreen.EDIT_TEAMS
            )
        )
    }

    override fun navigateToCreateOrJoinGroup() {
        startActivity(DiscoveryActivity.createIntent(this))
    }

    override fun displayGroups(groups: List<GroupMetadata>) {
        groupsAdapter.setGroups(groups)
    }

    override fun displayTeams(teams: List<Team>) {
        teamsAdapter.setTeams(teams)
    }

    /**
     * Informational only: one OK button and no callback, so nothing is changed.
     */
    override fun showMustFollowOneTeamDialog() {
        MaterialDialog.Builder(this).apply {
            title(getString(R.string.title_favourite_team))
            content(getString(R.string.must_follow_one_team_body))
            positiveText(R.string.ok)
            positiveColor(this@ManageTeamsGroupsActivity.getColorCompat(R.color.flick_blue_darker))
        }.show()
    }

    override fun showUnfollowTeamDialog(team: Team) {
        MaterialDialog.Builder(this).apply {
            title(getString(R.string.unfollow_team_question))
            content(getString(R.string.unfollow_team_group_body, team.name))
            negativeText(R.string.cancel)
            negativeColor(this@ManageTeamsGroupsActivity.getColorCompat(R.color.flick_grey_two))
            positiveText(R.string.unfollow)
            // Only the positive button has a handler; it sends the team id to the presenter and
            // closes the dialog, while Cancel has no handler of its own.
            onPositive { dialog, _ ->
                presenter.unfollowTeam(team.id)
                dialog.dismiss()
            }
        }.show()
    }

    override fun showLeaveGroupDialog(group: GroupMetadata) {
        MaterialDialog.Builder(this).apply {
            title(getString(R.string.unfollow_group_question))
            content(getString(R.string.unfollow_team_group_body, group.name))
            negativeText(R.string.cancel)
            positiveText(R.string.leave)
            // Same flow as the team dialog, but it sends the group id to leaveGroup.
            onPositive { dialog, _ ->
                presenter.leaveGroup(group.id)
                dialog.dismiss()
            }
        }.show()
    }

    override fun showLeaveOwnGroupDialog() {
        MaterialDialog.Builder(this).apply {
            content(getString(R.string.cant_leave_own_group_body))
            positiveText(R.string.ok)
        }.show()
    }

    companion object {
        /**
         * Builds the intent callers use to open this screen; it carries no extras.
         */
        fun newInstance(context: Context) = Intent(context, ManageTeamsGroupsActivity::class.java)
    }
}
