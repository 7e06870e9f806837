package com.selteza.flick.features.base
// TEMP for trial compile (area10) - do not commit
interface MvpView {
    fun navigateToLink(url: String)
    fun showBlockingSpinner(show: Boolean, key: String)
    fun showGeneralError(messageResource: Int)
    fun showError() {}
    fun showLoading(show: Boolean) {}
}
