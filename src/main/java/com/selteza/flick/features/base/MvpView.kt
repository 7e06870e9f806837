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

    fun showLoading(show: Boolean) = showBlockingSpinner(show)

    fun setLoading(loading: Boolean) = showLoading(loading)

    fun showProgress(show: Boolean) = showLoading(show)

    fun getString(@StringRes resId: Int): String

    companion object {
        const val DEFAULT_SPINNER_KEY = "defaultSpinnerKey"
    }
}
