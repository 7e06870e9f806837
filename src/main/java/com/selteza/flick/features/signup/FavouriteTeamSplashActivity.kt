/*
 * Shows a splash screen whose single button opens the league chooser. Other screens build the
 * launch intent with the companion's createIntent. The button click hands off to
 * ChooseLeagueActivity with TeamScreen.SPLASH_SCREEN as the origin.
 */
package com.selteza.flick.features.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.teamsubscriptions.ChooseLeagueActivity
import com.selteza.flick.features.teamsubscriptions.TeamScreen

class FavouriteTeamSplashActivity : BaseActivity() {
    override fun getLayoutResId() = R.layout.activity_favourite_team_splash

    /**
     * Gives the base class the title text view instead of the layout's outer container.
     */
    override fun rootView(): View = findViewById<TextView>(ViewIds.favouriteTeamTitleText)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<Button>(ViewIds.btnPickMyTeam).setOnClickListener {
            navigateToChooseLeagueScreen()
        }
    }

    /*
     *  Private Functions
     */
    private fun navigateToChooseLeagueScreen() {
        // Starts the league chooser without finishing this activity, so pressing back returns
        // here.
        startActivity(
            ChooseLeagueActivity.createIntent(
                this,
                null,
                false,
                TeamScreen.SPLASH_SCREEN
            )
        )
    }

    companion object {
        /**
         * The caller supplies isSignUp, which is stored as a boolean extra under the "IS_SIGNUP"
         * key.
         */
        fun createIntent(context: Context, isSignUp: Boolean): Intent {
            val intent = Intent(context, FavouriteTeamSplashActivity::class.java)
            intent.putExtra("IS_SIGNUP", isSignUp)
            return intent
        }
    }
}
