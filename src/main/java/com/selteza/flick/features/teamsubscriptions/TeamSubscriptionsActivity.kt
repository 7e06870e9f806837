/*
 * Shows the teams a group is subscribed to, lets the user remove teams or add new ones through
 * league choice, and, while a group is being created, offers Done or Skip to move on. The group id
 * and creation flag come from the intent extras that createIntent writes. The injected presenter
 * is attached at the end of onCreate, detached in onDestroy, and drives the screen by calling the
 * view methods here. A removal runs from the row's close icon to presenter.confirmUnsubscribe,
 * then the confirmation dialog, then presenter.unsubscribeTeam.
 */
package com.selteza.flick.features.teamsubscriptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Team
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.teamsubscriptions.adapter.RemoveTeamAdapter
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import kotlinx.android.synthetic.main.activity_team_subscriptions.*
import javax.inject.Inject

class TeamSubscriptionsActivity : BaseActivity(), TeamSubscriptionsMvpView {

    @Inject
    lateinit var presenter: TeamSubscriptionsPresenter

    /**
     * Null when the intent carries no such extra, and that null is passed on to the presenter and
     * to navigation as is.
     */
    private val groupId by lazy { intent.getStringExtra("GROUP_ID") }
    /**
     * Defaults to false, so an intent without this extra gives the normal edit flow, including a
     * working back button.
     */
    override val isGroupCreation by lazy { intent.getBooleanExtra("IS_GROUP_CREATION", false) }
    /**
     * The method reference lets each row's close tap reach onClickCloseIcon without the adapter
     * knowing about the presenter.
     */
    private val adapter by lazy { RemoveTeamAdapter(::onClickCloseIcon) }

    override fun rootView(): View = teamSubscriptionsView

    override fun getLayoutResId(): Int {
        return R.layout.activity_team_subscriptions
    }

    override fun groupId(): String? {
        return groupId
    }

    /**
     * The list and its top line are always hidden together here and shown together in
     * showTeamSubscriptions.
     */
    override fun hideTeamsRecyclerView() {
        topLineRecyclerView.setGone()
        subscribedTeamsRecyclerView.setGone()
    }

    override fun showConfirmUnsubscribeTeamDialog(team: Team) {
        // The team's name fills the format placeholder in the title; only the positive button
        // unsubscribes, and cancel just dismisses the dialog.
        MaterialDialog.Builder(this)
            .title(String.format(getString(R.string.confirm_unsubscribe_dialog_title), team.name))
            .content(R.string.confirm_unsubscribe_dialog_content)
            .positiveText(R.string.unsubscribe)
            .negativeText(R.string.cancel)
            .negativeColor(getColorCompat(R.color.flick_grey_two))
            .onPositive { _, _ -> presenter.unsubscribeTeam(team) }
            .show()
    }

    override fun setGroupCreationState() {
        // With teams present during group creation, Done is shown in place of the skip area and
        // leads to the group screen.
        doneTeamSubscriptionsButton.setVisible()
        skipButtonView.setGone()
        doneTeamSubscriptionsButton.setOnClickListener { presenter.goToGroupScreen() }
    }

    override fun setGroupCreationEmptyState() {
        // The empty-state counterpart shows the skip area instead of Done, so only one of the two
        // ways forward is visible.
        doneTeamSubscriptionsButton.setGone()
        skipButtonView.setVisible()
        skipButton.setOnClickListener { presenter.onContinueClick() }
    }

    override fun showTeamSubscriptions(teams: List<Team>) {
        topLineRecyclerView.setVisible()
        subscribedTeamsRecyclerView.setVisible()
        adapter.setTeams(teams)
    }

    override fun navigateToGroupScreen() {
        startActivity(UserHomeActivity.createIntent(this, null, groupId))
    }

    override fun navigateToChooseLeagueScreen() {
        startActivity(
            ChooseLeagueActivity.createIntent(
                context = this,
                groupId = groupId,
                isGroupCreation = isGroupCreation,
                screen = TeamScreen.TEAM_SUBSCRIPTIONS
            )
        )
    }

    override fun hideCloseBtnFromToolbar() {
        showHomeButton(HomeButtonType.NONE, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before any presenter use, or the lateinit presenter would throw.
        activityComponent().inject(this)
        showHomeButton(HomeButtonType.CLOSE, true)
        addNewTeamSubscriptionButton.setOnClickListener({ presenter.openChooseLeague() })

        subscribedTeamsRecyclerView.layoutManager = LinearLayoutManager(this)
        subscribedTeamsRecyclerView.adapter = adapter
        subscribedTeamsRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // Attached last, so the adapter and listeners are already in place when the presenter
        // starts calling view methods.
        presenter.attachView(this)
    }

    private fun onClickCloseIcon(team: Team) {
        presenter.confirmUnsubscribe(team)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Opens the group home screen and then still falls through to the default handling
                // below.
                startActivity(UserHomeActivity.createIntent(
                    this,
                    null,
                    groupId))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // During group creation back is ignored, leaving Done, Skip or the toolbar button as the
        // only ways out.
        if (!isGroupCreation) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detachView()
    }

    companion object {
        fun createIntent(
            context: Context,
            groupId: String,
            isGroupCreation: Boolean = false
        ): Intent {
            val intent = Intent(context, TeamSubscriptionsActivity::class.java)
            // These keys must match the ones read by the lazy properties above, or the values
            // arrive as null and false.
            intent.putExtra("GROUP_ID", groupId)
            intent.putExtra("IS_GROUP_CREATION", isGroupCreation)
            return intent
        }
    }
}
