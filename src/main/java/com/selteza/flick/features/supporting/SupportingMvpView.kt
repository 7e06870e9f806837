package com.selteza.flick.features.supporting

import com.selteza.flick.data.model.entities.SupportedGroup
import com.selteza.flick.features.base.MvpView

/**
 * The groups the user supports with a subscription.
 */
interface SupportingMvpView : MvpView {

    fun displaySupportedGroups(supportedGroups: List<SupportedGroup>)
    fun showConfirmCancelSubscriptionDialog(groupId: String)
    fun showSubscriptionCancelledDialog()
}
