/*
 * Shows the details of one match: the match id and the starting tab come from the launching
 * Intent, and the injected presenter is attached as soon as the activity is created. The presenter
 * then drives the screen through the view callbacks. It sets up the sport's tabs, fills the score
 * header and shows or hides the baseball and American football info panels. The four set*Tabs
 * methods share tabAdapter as a once-only guard. Only the first of them to run installs a pager
 * adapter and links the tab strip, and later calls do nothing. The presenter is detached in
 * onDestroy.
 */
package com.selteza.flick.features.gameinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.MatchTeam
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.datetime.show
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.gameinfo.baseballpager.BaseballPagerAdapter
import com.selteza.flick.features.gameinfo.basketballpager.BasketballPagerAdapter
import com.selteza.flick.features.gameinfo.nflpager.NflPagerAdapter
import com.selteza.flick.features.gameinfo.soccerpager.SoccerPagerAdapter
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_game_info.*

class GameInfoActivity : BaseActivity(), GameInfoMvpView {

    @Inject lateinit var presenter: GameInfoPresenter
    // The !! throws if the Intent has no match id. createIntent always puts one, so starting the
    // screen through it keeps this safe. The value is read on first access, not at construction.
    private val matchIdExtra: String by lazy { intent.getStringExtra(KEY_MATCH_ID)!! }
    override fun getMatchId(): String = matchIdExtra
    // This falls back to 0, the first tab, when the extra is absent.
    private val tabPositionExtra: Int by lazy { intent.getIntExtra(KEY_TAB_POSITION, 0) }
    override fun getSelectedTabPosition(): Int = tabPositionExtra
    // This stays null until the first set*Tabs call. While it is non-null, every other set*Tabs
    // call is skipped. So repeated callbacks never rebuild the pager or attach a second mediator,
    // and a call for a different sport is ignored.
    private var tabAdapter: FragmentStateAdapter? = null

    override fun rootView(): View = gameInfoLayout
    override fun getLayoutResId(): Int = R.layout.activity_game_info

    companion object Factory {
        const val KEY_MATCH_ID = "MATCH_ID"
        const val KEY_TAB_POSITION = "TAB_POSITION_ID"

        /**
         * tabPosition defaults to 0. It is later passed to getTabAt, so any index with no tab
         * simply leaves the default selection.
         */
        fun createIntent(context: Context,
                         matchId: String,
                         tabPosition: Int = 0): Intent {
            return Intent(context, GameInfoActivity::class.java).also {
                it.putExtra(KEY_MATCH_ID, matchId)
                it.putExtra(KEY_TAB_POSITION, tabPosition)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before attachView. Reading the lateinit presenter earlier throws
        // UninitializedPropertyAccessException.
        activityComponent().inject(this)
        showHomeButton(HomeButtonType.CLOSE, true)
        presenter.attachView(this)
    }

    // The presenter is detached here, so it holds no reference to a destroyed activity.
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun setAmericanFootballTabs(position: Int) {
        if (tabAdapter == null) {
            // This keeps up to two pages on each side of the current one alive. With three tabs,
            // every page stays created whichever tab is showing.
            gameInfoViewPager.offscreenPageLimit = 2
            tabAdapter = NflPagerAdapter(this, matchId)
            gameInfoViewPager.adapter = tabAdapter
            // The mediator asks for a title for each page position. Positions without a case get
            // an empty title.
            TabLayoutMediator(gameInfoTabLayout,
                    gameInfoViewPager,
                    TabLayoutMediator.TabConfigurationStrategy { tab, pos ->
                        tab.setText(when (pos) {
                            0 -> getString(R.string.matchup)
                            1 -> getString(R.string.box_score)
                            2 -> getString(R.string.play_by_play)
                            else -> ""
                        })
                    }).attach()
            // Tabs exist only after attach(), so selection must come afterwards. If the position
            // has no tab, getTabAt returns null and the ?. skips the selection.
            gameInfoTabLayout.getTabAt(position)?.select()
        }
    }

    // This is the same once-only setup as the football tabs, but titles are defined only for
    // positions 0 and 1.
    override fun setBaseballTabs(position: Int) {
        if (tabAdapter == null) {
            gameInfoViewPager.offscreenPageLimit = 2
            tabAdapter = BaseballPagerAdapter(this, matchId)
            gameInfoViewPager.adapter = tabAdapter
            TabLayoutMediator(gameInfoTabLayout,
                    gameInfoViewPager,
                    TabLayoutMediator.TabConfigurationStrategy { tab, pos ->
                        tab.setText(when (pos) {
                            0 -> getString(R.string.matchup)
                            1 -> getString(R.string.box_score)
                            else -> ""
                        })
                    }).attach()
            gameInfoTabLayout.getTabAt(position)?.select()
        }
    }

    override fun setBasketballTabs(position: Int) {
        if (tabAdapter == null) {
            gameInfoViewPager.offscreenPageLimit = 2
            tabAdapter = BasketballPagerAdapter(this, matchId)
            gameInfoViewPager.adapter = tabAdapter
            TabLayoutMediator(gameInfoTabLayout,
                    gameInfoViewPager,
                    TabLayoutMediator.TabConfigurationStrategy { tab, pos ->
                        tab.setText(when (pos) {
                            0 -> getString(R.string.matchup)
                            1 -> getString(R.string.box_score)
                            else -> ""
                        })
                    }).attach()
            gameInfoTabLayout.getTabAt(position)?.select()
        }
    }

    override fun setSoccerTabs(position: Int) {
        if (tabAdapter == null) {
            gameInfoViewPager.offscreenPageLimit = 2
            tabAdapter = SoccerPagerAdapter(this, matchId)
            gameInfoViewPager.adapter = tabAdapter
            TabLayoutMediator(gameInfoTabLayout,
                    gameInfoViewPager,
                    TabLayoutMediator.TabConfigurationStrategy { tab, pos ->
                        tab.setText(when (pos) {
                            // resources.getString returns the same string that getString would
                            // here.
                            0 -> resources.getString(R.string.lineups)
                            1 -> getString(R.string.stats)
                            2 -> getString(R.string.game_events)
                            else -> ""
                        })
                    }).attach()
            gameInfoTabLayout.getTabAt(position)?.select()
        }
    }

    override fun hideAmericanFootballExtraInfo() {
        americanFootballExtraInfoGroup.setGone()
    }

    // teamLogoURL may be null. In that case it is still handed to loadImage, and the visibility
    // flag comes out false.
    override fun showAmericanFootballExtraInfo(extraInfoString: String,
                                               teamLogoURL: String?) {
        americanFootballExtraInfoGroup.setVisible()
        americanFootballExtraInfoTextView.text = extraInfoString
        americanFootballExtraImageView.loadImage(teamLogoURL)
        americanFootballExtraImageView.show(teamLogoURL.isNotNullOrEmpty())
    }

    override fun hideBaseballExtraInfo() {
        baseballExtraInfoGroup.setGone()
    }

    override fun showBaseballExtraInfo(match: Match) {
        baseballExtraInfoGroup.setVisible()
        // Missing counts print as 0. For example, balls=2, strikes=null and outs=1 give "B:2 S:0
        // O:1".
        val baseballInfo = StringBuilder()
                .append("B:${match.currentBalls ?: 0} ")
                .append("S:${match.currentStrikes ?: 0} ")
                .append("O:${match.currentOuts ?: 0}").toString()
        baseballExtraInfoTextView.text = baseballInfo
        // Each base is tri-state. True and false set the full or empty icon. A null leaves
        // whatever image the view already had, either from the layout or from an earlier update.
        if (match.firstBaseLoaded == true) {
            baseOneImageView.setImageResource(R.drawable.icon_base_full)
        } else if (match.firstBaseLoaded == false) {
            baseOneImageView.setImageResource(R.drawable.icon_base_empty)
        }
        if (match.secondBaseLoaded == true) {
            baseTwoImageView.setImageResource(R.drawable.icon_base_full)
        } else if (match.secondBaseLoaded == false) {
            baseTwoImageView.setImageResource(R.drawable.icon_base_empty)
        }
        if (match.thirdBaseLoaded == true) {
            baseThreeImageView.setImageResource(R.drawable.icon_base_full)
        } else if (match.thirdBaseLoaded == false) {
            baseThreeImageView.setImageResource(R.drawable.icon_base_empty)
        }
    }

    override fun showMatchDetails(match: Match) {
        supportActionBar?.setTitle(match.infoTitleString())

		// Index 0 is used as the home badge and index 1 as the away badge. The cast throws
		// ClassCastException if an element is not a MatchTeam. Fewer than two teams throws
		// IndexOutOfBoundsException.
		homeTeamBadgeImageView.loadImage((match.teams[0] as MatchTeam).logoURL)

		awayTeamBadgeImageView.loadImage((match.teams[1] as MatchTeam).logoURL)

        val scoreText = match.infoScoreString()
        liveGameScoreTextView.text = scoreText
		scoreSeparatorTextView.text = match.infoStateString()
        // When the match reports no state icon, drawable stays null. The call below then clears
        // any start drawable set by an earlier update.
        val drawable = match.stateDrawableStartId()?.let {
            getDrawableCompat(it)
        }
        // The tint is applied before the drawable is attached to the text view.
        drawable?.setTint(getColorCompat(R.color.flick_text_one))
        scoreSeparatorTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

	// Only the title and the score text are reset here. Badges, tabs and the info panels keep
	// their current state.
	override fun showNoMatchView() {
		supportActionBar?.setTitle("")
		liveGameScoreTextView.text = "0  -  0"
	}

	// Only the positive button finishes the activity. The dialog is built and shown in a single
	// apply block.
	override fun showUpdateAppError() {
		MaterialDialog.Builder(this).apply {
			title(R.string.dialog_update_app_title)
			content(R.string.info_update_app_body)
			positiveText(R.string.ok)
			onPositive { _, _ ->
				finish()
			}
			show()
		}
	}

}
