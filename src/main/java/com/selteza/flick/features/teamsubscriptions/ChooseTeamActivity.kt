/*
 * Shows a list of selectable teams and hands every user choice to an injected presenter, which
 * answers through the view methods here. The presenter shows or hides the submit button, fills the
 * list, opens the confirmation dialogs and picks where to navigate. The screen's inputs come from
 * the extras that createIntent writes, read lazily from the launching intent. The presenter must
 * be injected and attached in onCreate before the adapter is first used, and it is detached in
 * onDestroy.
 */
package com.selteza.flick.features.teamsubscriptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Team
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.globalcontests.GlobalContestActivity
import com.selteza.flick.features.teamsubscriptions.adapter.SelectableTeamAdapter
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.util.ViewFader
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_choose_team.*

/**
 * This class displays a list of potential {@link Team} and allows the user to select them
 */
class ChooseTeamActivity : BaseActivity(), ChooseTeamMvpView {

    // When the extra is missing this is false, so the flow counts as not creating a group.
    private val isGroupCreation by lazy { intent.getBooleanExtra("IS_GROUP_CREATION", false) }
    override val groupId by lazy { intent.getStringExtra("GROUP_ID") }
    override val leagueId by lazy { intent.getStringExtra("LEAGUE_ID") }
    // The source travels as an enum ordinal. A missing extra gives 0, the first TeamScreen
    // constant, and reordering TeamScreen changes what existing intents mean.
    override val flowSource by lazy { TeamScreen.values()[intent.getIntExtra("SOURCE", 0)] }
    private val animationUtil = ViewFader()
    // This is lazy because the bound reference presenter::onTeamSelected reads the lateinit
    // presenter. Touching it before inject in onCreate would throw
    // UninitializedPropertyAccessException.
    private val adapter by lazy {
        SelectableTeamAdapter(presenter::onTeamSelected)
    }

    override fun rootView() = teamRecyclerView

    @Inject lateinit var presenter: ChooseTeamPresenter

    override fun getLayoutResId() = R.layout.activity_choose_team

    override fun displaySubmitButton() {
        animationUtil.show(btnChooseTeamSubmit)
    }

    override fun
        displayTeams(teams: List<SelectableTeam>) {
        adapter.setTeams(teams)
    }

    override fun hideSubmitButton() {
        animationUtil.hide(btnChooseTeamSubmit)
    }

    override fun navigateToGlobalContest(contestId: String, challengerId: String) {
        // Finishing first keeps this screen off the back stack. The stack that follows puts the
        // contest on top of the home screen, so Back from the contest returns home.
        finish()

        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntent(UserHomeActivity.createIntent(this))
        stackBuilder.addNextIntent(GlobalContestActivity.createContestIntent(
                this, contestId, challengerId))
        stackBuilder.startActivities()
    }

    override fun navigateToHomeScreen(teamId: String?) {
        startActivity(UserHomeActivity.createIntent(
                this, sourceId = teamId))
    }

    override fun navigateToTeamSubscriptions(groupId: String) {
        startActivity(TeamSubscriptionsActivity
                .createIntent(this, groupId, isGroupCreation).apply {
            // If a TeamSubscriptionsActivity is already in the task, the activities above it, this
            // one among them, are cleared instead of stacking another copy.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showHomeButton(HomeButtonType.BACK, true)

        // Injection has to come before attachView and before the adapter is first used below.
        activityComponent().inject(this)
        presenter.attachView(this)

        teamRecyclerView.layoutManager = LinearLayoutManager(this)
        teamRecyclerView.adapter = adapter
        teamRecyclerView.addItemDecoration(
                DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // The button only forwards to the presenter, which decides what linking means for the
        // current flow.
        btnChooseTeamSubmit.setOnClickListener { presenter.linkTeamToUser() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into a destroyed view.
        presenter.detachView()
    }

    override fun showAlreadySubscribedDialog(team: Team) {
        MaterialDialog.Builder(this)
                .content(getString(R.string.already_subscribed_body, team.name))
                .positiveText(R.string.ok)
                .show()
    }

    override fun showSubscriptionConfirmationDialog(team: Team) {
        MaterialDialog.Builder(this)
                .title(getString(R.string.subscribe_confirmation_title, team.name))
                .content(getString(R.string.subscribe_confirmation_body, team.name))
                .negativeText(R.string.cancel)
                .positiveText(R.string.subscribe)
                .onPositive { dialog, _ ->
                    presenter.linkTeamToGroup(team)
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * {@link Intent} factory for the {@link ChooseTeamActivity}
     */
    companion object {
        fun createIntent(
            context: Context,
            groupId: String?,
            leagueId: String,
            isGroupCreation: Boolean,
            flowSource: TeamScreen
        ): Intent {
            val intent = Intent(context, ChooseTeamActivity::class.java)
            // A null groupId is stored as a null extra, so groupId above reads back as null.
            intent.putExtra("GROUP_ID", groupId)
            intent.putExtra("LEAGUE_ID", leagueId)
            intent.putExtra("IS_GROUP_CREATION", isGroupCreation)
            intent.putExtra("SOURCE", flowSource.ordinal)

            return intent
        }
    }
}
