/*
 * Shows a tutorial screen whose button routes through the injected presenter, and
 * exitTutorialScreen, part of the view contract, leaves by back navigation. The presenter is
 * injected and attached in onCreate and detached in onDestroy.
 */
package com.selteza.flick.features.flickpicks.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import javax.inject.Inject

class FlickPicksTutorialActivity : BaseActivity(), FlickPicksTutorialMvpView {

    companion object Launcher {
        /**
         * The intent carries no extras, so the screen needs no input.
         */
        fun createIntent(context: Context) = Intent(context, FlickPicksTutorialActivity::class.java)
    }

    @Inject lateinit var presenter: FlickPicksTutorialPresenter

    override fun rootView(): View = findViewById<ConstraintLayout>(ViewIds.flickPicksTutorialLayout)

    override fun exitTutorialScreen() = onBackPressed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the presenter is touched below, since reading an unset
        // lateinit property throws.
        activityComponent().inject(this)

        showHomeButton(HomeButtonType.BACK, true)

        presenter.attachView(this)

        // The click asks the presenter to exit instead of finishing directly.
        findViewById<Button>(ViewIds.flickPicksTutorialButton).setOnClickListener {
            presenter.exitTutorial()
        }
    }

    override fun onDestroy() {
        // Pairs with the attachView call in onCreate.
        presenter.detachView()
        super.onDestroy()
    }

    override fun getLayoutResId() = R.layout.activity_flick_picks_tutorial
}
