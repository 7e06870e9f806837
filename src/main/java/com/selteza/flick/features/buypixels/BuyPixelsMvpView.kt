/*
 * Declares what the buy-pixels presenter reads from its screen, the group id and two permission
 * flags, and the calls it makes back to show products, content or an error, or to navigate.
 */
package com.selteza.flick.features.buypixels

import com.selteza.flick.data.model.entities.PixelProduct
import com.selteza.flick.features.base.MvpView

/**
 * The buy-pixels screen as its presenter sees it.
 */
interface BuyPixelsMvpView : MvpView {

    val groupId: String

    val editGroupInvitesPermission: Boolean

    val groupOwnerPermission: Boolean

    fun displayPixelProducts(pixelProducts: List<PixelProduct>)

    fun getPurchaseUpdatedListener()

    fun navigateToChatScreen()

    fun navigateToReferAFriendScreen()

    fun showContentView(show: Boolean)

    fun showErrorView()
}
