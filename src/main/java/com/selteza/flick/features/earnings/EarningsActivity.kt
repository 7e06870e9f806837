/*
 * Shows the pixel count that EarningsPresenter reports. Injection runs in onCreate, the presenter
 * is attached in onStart and detached in onStop, so each start pairs with one stop.
 */
package com.selteza.flick.features.earnings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.base.BaseActivity
import javax.inject.Inject

/**
 * The host's pixel earnings, opened from the home screen's "see earnings".
 */
class EarningsActivity : BaseActivity(), EarningsMvpView {

    companion object {
        /**
         * JvmStatic lets Java callers write EarningsActivity.newIntent(context) without going
         * through the companion.
         */
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, EarningsActivity::class.java)
    }

    @Inject
    lateinit var presenter: EarningsPresenter

    override fun rootView(): View = findViewById(android.R.id.content)

    override fun getLayoutResId(): Int = R.layout.activity_earnings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onStart, which reads the lateinit presenter and would throw if it
        // were still unset.
        activityComponent().inject(this)
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun showPixels(availablePixels: Int) {
        // The view is looked up on each call, and the number is shown as plain digits, for example
        // 1500 as "1500".
        findViewById<TextView>(ViewIds.earningsPixelsTextView).text = availablePixels.toString()
    }
}
