/*
 * Shows a vertical list of leagues and, when one is tapped, opens ChooseTeamActivity for that
 * league. The group id, group-creation flag and screen given to createIntent live in the intent
 * extras and are forwarded unchanged to the team chooser. The injected presenter is attached in
 * onStart and detached in onStop, so the view is attached only while the activity is started.
 */
package com.selteza.flick.features.teamsubscriptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.League
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_recyclerview.*

/**
 * Lists the leagues; picking one opens the team chooser of that league for the same flow.
 */
class ChooseLeagueActivity : BaseActivity(), ChooseLeagueMvpView {

    companion object {
        private const val GROUP_ID = "GROUP_ID"
        private const val IS_GROUP_CREATION = "IS_GROUP_CREATION"
        private const val SCREEN = "SCREEN"

        /**
         * The screen is stored by its ordinal, so reordering TeamScreen constants changes what an
         * existing intent decodes to in navigateToChooseTeam.
         */
        fun createIntent(context: Context, groupId: String?, isGroupCreation: Boolean, screen: TeamScreen): Intent =
            Intent(context, ChooseLeagueActivity::class.java)
                .putExtra(GROUP_ID, groupId)
                .putExtra(IS_GROUP_CREATION, isGroupCreation)
                .putExtra(SCREEN, screen.ordinal)
    }

    @Inject
    lateinit var presenter: ChooseLeaguePresenter

    // Lazy so that the adapter is built after inject() has set presenter, because the bound
    // reference presenter::onLeagueSelected reads the lateinit field when it is created and would
    // throw if read earlier.
    private val adapter by lazy { LeagueAdapter(presenter::onLeagueSelected) }

    override fun getLayoutResId(): Int = R.layout.activity_recyclerview

    override fun rootView(): View = recyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the adapter is first read two lines below.
        activityComponent().inject(this)
        showHomeButton(HomeButtonType.BACK, true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun displayLeagues(leagues: List<League>) {
        adapter.setLeagues(leagues)
    }

    override fun navigateToChooseTeam(leagueId: String) {
        // A missing SCREEN extra falls back to ordinal 0, the first TeamScreen constant, a missing
        // IS_GROUP_CREATION falls back to false, and GROUP_ID may be null.
        startActivity(ChooseTeamActivity.createIntent(
            this,
            intent.getStringExtra(GROUP_ID),
            leagueId,
            intent.getBooleanExtra(IS_GROUP_CREATION, false),
            TeamScreen.values()[intent.getIntExtra(SCREEN, 0)]
        ))
    }
}
