/*
 * Shows a list of players for one pick and sends each tap to an injected presenter that drives the
 * screen. The Intent built by createIntent carries five extras. onCreate reads them back and hands
 * them to the presenter before attaching the view. The presenter then calls back through the view
 * methods to fill the list, show or hide a touch-blocking spinner, open the tutorial or close the
 * screen. The presenter is detached again in onDestroy.
 */
package com.selteza.flick.features.flickpicks.playerselect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.SelectFlickPicksListEntity
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.datetime.isVisible
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.flickpicks.tutorial.FlickPicksTutorialActivity
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_select_flick_picks.*

class SelectFlickPicksActivity : BaseActivity(), SelectFlickPicksMvpView {

    @Inject
    lateinit var presenter: FlickPicksPlayerSelectPresenter

    override fun rootView(): View {
        return selectFlickPicksLayout
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_select_flick_picks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because loadIntentExtras and the adapter's callback both use
        // presenter.
        activityComponent().inject(this)
        showHomeButton(HomeButtonType.BACK, true)
        setupRecyclerView()
        // The arguments are passed before attachView, so the presenter already has them when it
        // gets the view.
        loadIntentExtras()
        presenter.attachView(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_flick_picks, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true marks the tutorial item as handled; any other item falls through to
            // the base class.
            R.id.tutorial -> {
                presenter.showTutorial()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun closeScreen() {
        // Closing goes through back navigation, so it behaves the same as pressing the back
        // button.
        onBackPressed()
    }

    override fun goToTutorial() {
        startActivity(FlickPicksTutorialActivity.createIntent(this))
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy stops the presenter from calling back into a view that
        // is being torn down.
        presenter.detachView()
        super.onDestroy()
    }

    override fun setListData(newItems: List<SelectFlickPicksListEntity>) {
        adapter.setItems(newItems)
    }

    override fun showPickSelectSpinner() {
        selectPicksLoadingSpinner.setVisible()
        // While the spinner shows, the whole window ignores touches, so the list cannot be tapped
        // again until hidePickSelectSpinner runs.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun hidePickSelectSpinner() {
        // The touch flag is cleared only when the spinner was shown, so a hide without a matching
        // show leaves the window flags untouched.
        if (selectPicksLoadingSpinner.isVisible()) {
            selectPicksLoadingSpinner.setGone()
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    // The adapter is created lazily on its first use in setupRecyclerView. Each row tap reaches
    // onPlayerSelected with the player's id.
    private val adapter: PlayerSelectAdapter by lazy {
        PlayerSelectAdapter(::onPlayerSelected)
    }

    private fun onPlayerSelected(playerId: String) {
        presenter.selectPlayer(playerId)
    }

    private fun loadIntentExtras() {
        // Each extra uses a non-null cast, so a missing extra or a null extras bundle throws. The
        // Intent must therefore come from createIntent.
        val groupId = intent.extras?.get(GROUP_ID) as String
        val matchId = intent.extras?.get(MATCH_ID) as String
        val flickPicksId = intent.extras?.get(FLICK_PICKS_ID) as String
        val flickPicksIndex = intent.extras?.get(FLICK_PICKS_INDEX) as Int
        val newPick = intent.extras?.get(NEW_PICK) as Boolean
        presenter.setArguments(groupId, matchId, flickPicksId, flickPicksIndex, newPick)
    }

    private fun setupRecyclerView() {
        selectFlickPicksList.layoutManager = LinearLayoutManager(this)
        selectFlickPicksList.adapter = adapter
    }

    companion object Launcher {

        /**
         * Puts all five values under the same keys that loadIntentExtras reads back.
         */
        fun createIntent(
            context: Context,
            groupId: String,
            matchId: String,
            flickPicksId: String,
            flickPicksIndex: Int,
            newPick: Boolean
        ) =

            Intent(context, SelectFlickPicksActivity::class.java).apply {
                putExtra(GROUP_ID, groupId)
                putExtra(MATCH_ID, matchId)
                putExtra(FLICK_PICKS_ID, flickPicksId)
                putExtra(FLICK_PICKS_INDEX, flickPicksIndex)
                putExtra(NEW_PICK, newPick)
            }

        /**
         * These keys are shared by createIntent and loadIntentExtras, so both sides must use the
         * same names.
         */
        private const val GROUP_ID = "GROUP_ID"
        private const val MATCH_ID = "MATCH_ID"
        private const val FLICK_PICKS_ID = "FLICK_PICKS_ID"
        private const val FLICK_PICKS_INDEX = "FLICK_PICKS_INDEX"
        private const val NEW_PICK = "NEW_PICK"
    }
}
