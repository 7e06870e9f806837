/*
 * Keeps the current carousel page and, on each Next, tells the view which button label, dot and
 * page layout to show. Past the last page it instead disables the carousel in preferences and
 * navigates away.
 */
package com.selteza.flick.features.carousel

import com.selteza.flick.R
import com.selteza.flick.data.DataSources
import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.features.base.BasePresenter
import javax.inject.Inject

class CarouselPresenter @Inject constructor(dataManager: DataSources)
    : BasePresenter<CarouselMvpView>() {

    private val userPrefs: AppPreferences = dataManager.preferencesWrapper

    /*
     * NB: This class hard-codes the number and order of the carousel fragments as well the
     * Activity's layout (resource name: "activity_carousel") with 4 dot-views.
     */

    private var currentPage = 1

    private val pageCount = 4

    /**
     * Values outside 2..4 fall back to page one's layout.
     */
    private fun getFragmentLayoutRes(): Int {
        return when (currentPage) {
            2 -> R.layout.fragment_carousel_2
            3 -> R.layout.fragment_carousel_3
            4 -> R.layout.fragment_carousel_4
            else -> R.layout.fragment_carousel_1
        }
    }

    private fun highlightCurrentDot() {
        when (currentPage) {
            2 -> mvpView?.highlightDot2()
            3 -> mvpView?.highlightDot3()
            4 -> mvpView?.highlightDot4()
            else -> mvpView?.highlightDot1()
        }
    }

    /**
     * Trace: on page 3 the label becomes lets_go and page 4 is shown. Next on page 4 disables the
     * carousel and returns without incrementing, so currentPage never exceeds 4.
     */
    fun onNextClicked() {
        if (currentPage == pageCount - 1) {
            mvpView?.setNextButtonText(R.string.lets_go)
        } else if (currentPage == pageCount) {
            userPrefs.disableCarousel()
            mvpView?.navigateToGroup()
            return
        } else {
            mvpView?.setNextButtonText(R.string.next)
        }

        currentPage++
        highlightCurrentDot()
        mvpView?.replaceWithNextFragment(getFragmentLayoutRes())
    }

}
