package com.selteza.flick.features.launch

import com.selteza.flick.features.base.MvpView

/** The start screen: it only routes to sign-up, profile, team choice or home. */
interface LaunchMvpView : MvpView {
    fun checkIfOpenIntentIncludesExternalLink(): String?
    fun openExternalLink(externalLink: String)
    fun checkIfOpenedDynamicLink()
    fun navigateToEditProfile()
    fun navigateToFavouriteTeamSplashScreen()
    fun navigateToHomeScreen(sourceId: String?)
    fun navigateToSignUp()
    fun navigateToGlobalContest(contestId: String, challengerId: String)
    fun showExpiredLinkError()
}
