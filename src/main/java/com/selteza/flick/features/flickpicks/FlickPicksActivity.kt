/*
 * Shows a list of flick picks in a RecyclerView and hands every decision to an injected presenter.
 * onCreate injects dependencies, wires up the list, passes the group and flick-picks ids from the
 * launching intent to the presenter, and then attaches itself as the view. The presenter calls
 * back through displayPicks and the two navigation methods. The adapter's row clicks go to the
 * presenter, and its back callback reuses onBackPressed.
 */
package com.selteza.flick.features.flickpicks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.FlickPicksListEntity
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.flickpicks.playerselect.SelectFlickPicksActivity
import com.selteza.flick.features.flickpicks.tutorial.FlickPicksTutorialActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_flick_picks.*

class FlickPicksActivity : BaseActivity(), FlickPicksMvpView {

    // Lazy, so the adapter is created on first access, in setupRecyclerView, and receives function
    // references instead of a listener object.
    private val adapter: FlickPicksAdapter by lazy {
        FlickPicksAdapter(::onClickSelectPlayer, ::onBackPressed)
    }

    @Inject
    lateinit var presenter: FlickPicksPresenter

    override fun rootView(): View = flickPicksLayout

    override fun getLayoutResId(): Int = R.layout.activity_flick_picks

    override fun displayPicks(flickPicks: List<FlickPicksListEntity>) = adapter.submitFlickPicks(flickPicks)

    override fun goToSelectPlayerActivity(
        groupId: String,
        matchId: String,
        flickPicksId: String,
        pickIndex: Int,
        newPick: Boolean
    ) = startActivity(
        SelectFlickPicksActivity.createIntent(
            this,
            groupId,
            matchId,
            flickPicksId,
            pickIndex,
            newPick
        )
    )

    override fun goToTutorial() = startActivity(FlickPicksTutorialActivity.createIntent(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the presenter is used below, because presenter is lateinit and reading
        // it earlier throws UninitializedPropertyAccessException.
        activityComponent().inject(this)
        showHomeButton(HomeButtonType.BACK, true)
        setupRecyclerView()
        loadIntentIds()
        // The ids are handed over before the view is attached.
        presenter.attachView(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_flick_picks, menu)
        return true
    }

    override fun onDestroy() {
        // Pairs with the attachView call in onCreate.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes the tutorial item, while every other item, such as the home
        // button, goes to the base handling.
        return if (item.itemId == R.id.tutorial) {
            presenter.openTutorial()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setupRecyclerView() {
        // The safe call skips setup silently if the layout has no such view.
        flickPicksRecyclerView?.apply {
            layoutManager = LinearLayoutManager(this@FlickPicksActivity)
            // The qualified this is needed because inside apply a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@FlickPicksActivity.adapter
        }
    }

    private fun loadIntentIds() {
        // With no extras, setIds is never called. A missing key or a non-String value makes the
        // casts below throw.
        val extras = intent.extras ?: return
        presenter.setIds(
            extras["GROUP_ID"] as String, extras["FLICK_PICKS_ID"] as String
        )
    }

    private fun onClickSelectPlayer(pickPosition: Int, newPick: Boolean) =
        presenter.onSelectPlayer(pickPosition, newPick)

    companion object IntentFactory {
        // These keys must match the ones read in loadIntentIds.
        fun createIntent(context: Context, groupId: String, flickPicksId: String): Intent {
            val intent = Intent(context, FlickPicksActivity::class.java)
            intent.putExtra("GROUP_ID", groupId)
            intent.putExtra("FLICK_PICKS_ID", flickPicksId)
            return intent
        }
    }
}
