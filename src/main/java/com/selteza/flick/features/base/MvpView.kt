package com.selteza.flick.features.base

import androidx.annotation.StringRes
import com.selteza.flick.R

/**
 * Base interface that every view of the MVP pattern implements; presenters talk to their screen
 * through it.
 */
interface MvpView {

    fun navigateToLink(url: String)

    fun showBlockingSpinner(show: Boolean, key: String = DEFAULT_SPINNER_KEY)

    fun showGeneralError(@StringRes messageResource: Int = R.string.general_error)

    fun showError() = showGeneralError()

    companion object {
        const val DEFAULT_SPINNER_KEY = "defaultSpinnerKey"
    }
}
