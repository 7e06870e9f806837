/*
 * Hosts a four-page carousel as the view half of a presenter pair. A Next click is forwarded to
 * the injected CarouselPresenter, which calls back through CarouselMvpView to relabel the button,
 * highlight one of four dots and swap the page fragment in the container. Page one is shown on
 * creation to match the presenter's starting page. The presenter is attached only after injection
 * and detached before destruction. Back presses are ignored; on the Next path the carousel ends
 * when the presenter calls navigateToGroup, which finishes the activity.
 */
package com.selteza.flick.features.carousel

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.util.getDrawableCompat
import javax.inject.Inject

@Suppress("unused")
class CarouselActivity : BaseActivity(), CarouselMvpView {

    /**
     * Set by activityComponent().inject in onCreate; lateinit throws if it is read before that.
     */
    @Inject lateinit var presenter: CarouselPresenter

    override fun getLayoutResId() = R.layout.activity_carousel

    override fun rootView(): View {
        return findViewById<ConstraintLayout>(ViewIds.carouselActivityConstraintLayout)
    }

    /**
     * Each highlightDotN paints dot N blue and the other three white, so exactly one dot is blue
     * after any call, whatever was highlighted before.
     */
    override fun highlightDot1() {
        findViewById<View>(ViewIds.carouselDot1).background =
                this.getDrawableCompat(R.drawable.round_background_blue)
        findViewById<View>(ViewIds.carouselDot2).background =
                this.getDrawableCompat(R.drawable.round_background_white)
        findViewById<View>(ViewIds.carouselDot3).background =
                this.getDrawableCompat(R.drawable.round_background_white)
        findViewById<View>(ViewIds.carouselDot4).background =
                this.getDrawableCompat(R.drawable.round_background_white)
    }

    override fun highlightDot2() {
        findViewById<View>(ViewIds.carouselDot1).background =
                this.getDrawableCompat(R.drawable.round_background_white)
        findViewById<View>(ViewIds.carouselDot2).background =
                this.getDrawableCompat(R.drawable.round_background_blue)
        findViewById<View>(ViewIds.carouselDot3).background =
                this.getDrawableCompat(R.drawable.round_background_white)
        findViewById<View>(ViewIds.carouselDot4).background =
                this.getDrawableCompat(R.drawable.round_background_white)
    }

    override fun highlightDot3() {
        findViewById<View>(ViewIds.carouselDot1).background =
                this.getDrawableCompat(R.drawable.round_background_white)
        findViewById<View>(ViewIds.carouselDot2).background =
                this.getDrawableCompat(R.drawable.round_background_white)
        findViewById<View>(ViewIds.carouselDot3).background =
                this.getDrawableCompat(R.drawable.round_background_blue)
        findViewById<View>(ViewIds.carouselDot4).background =
                this.getDrawableCompat(R.drawable.round_background_white)
    }

    override fun highlightDot4() {
        findViewById<View>(ViewIds.carouselDot1).background =
                this.getDrawableCompat(R.drawable.round_background_white)
        findViewById<View>(ViewIds.carouselDot2).background =
                this.getDrawableCompat(R.drawable.round_background_white)
        findViewById<View>(ViewIds.carouselDot3).background =
                this.getDrawableCompat(R.drawable.round_background_white)
        findViewById<View>(ViewIds.carouselDot4).background =
                this.getDrawableCompat(R.drawable.round_background_blue)
    }

    override fun navigateToGroup() {
        this.finish()
    }

    /**
     * With no super call, Back is swallowed and the activity stays open until something finishes
     * it.
     */
    override fun onBackPressed() {
        return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView and before the Next listener can fire, since both
        // read presenter.
        activityComponent().inject(this)

        // Page one is shown first because the presenter's page counter starts at 1, so the two
        // must stay in step.
        replaceFragment(R.id.carousel_fragment_container,
                CarouselFragment.newInstance(R.layout.fragment_carousel_1))
        findViewById<Button>(ViewIds.carouselNextButton).setOnClickListener {
            presenter.onNextClicked()
        }

        presenter.attachView(this)

        // Portrait is forced only below API 26; on Android O and later this code leaves
        // orientation as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onDestroy() {
        // The presenter is detached before super.onDestroy so its callbacks are cut off first.
        presenter.detachView()
        super.onDestroy()
    }

    override fun replaceWithNextFragment(fragmentLayoutRes: Int) {
        replaceFragment(R.id.carousel_fragment_container,
                CarouselFragment.newInstance(fragmentLayoutRes))
    }

    override fun setNextButtonText(buttonTextRes: Int) {
        findViewById<Button>(ViewIds.carouselNextButton).text = getString(buttonTextRes)
    }

}
