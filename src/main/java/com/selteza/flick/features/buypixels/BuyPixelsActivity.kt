/*
 * Lists purchasable pixel products and relays taps and Play Billing results to an injected
 * BuyPixelsPresenter, which drives this activity as its MVP view. The group id and the two
 * permission flags arrive as Intent extras written by PixelsIntentFactory. They are read lazily
 * and passed on unchanged when the invite screen is opened. onCreate must inject before it touches
 * the presenter, then wires the list and buttons and attaches the view last; onDestroy detaches
 * it. Purchase outcomes reach onPurchasesUpdated, which hands each purchase to the presenter and
 * reports success or failure for tracking.
 */
package com.selteza.flick.features.buypixels

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.PixelProduct
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.invite.InvitePeopleActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_buy_pixels.*
import timber.log.Timber

class BuyPixelsActivity : BaseActivity(), BuyPixelsMvpView, PurchasesUpdatedListener {

    companion object {
        @JvmField
        val FACTORY = PixelsIntentFactory()
    }

    /**
     * The keys here must match those written in PixelsIntentFactory.createIntent; each value is
     * read once, on first access.
     */
    override val groupId: String by lazy {
        intent.getStringExtra("GROUP_ID")
    }

    override val editGroupInvitesPermission: Boolean by lazy {
        intent.getBooleanExtra("EDIT_GROUP_INVITE_LINKS_PERMISSION", false)
    }

    override val groupOwnerPermission: Boolean by lazy {
        intent.getBooleanExtra("GROUP_OWNER_PERMISSION", false)
    }

    @Inject
    lateinit var presenter: BuyPixelsPresenter

    /**
     * The adapter is built on first use, and tapping a row starts the purchase flow through the
     * presenter, passing this activity.
     */
    private val adapter by lazy {
        PixelProductAdapter { product ->
            onClickBuyPixels(product)
        }
    }

    private fun onClickBuyPixels(pixelProduct: PixelProduct) {
        presenter.purchasePixelProduct(this, pixelProduct)
    }

    override fun getLayoutResId(): Int = R.layout.activity_buy_pixels

    override fun rootView(): View {
        return buyPixelsLayout
    }

    override fun displayPixelProducts(pixelProducts: List<PixelProduct>) {
        adapter.setPixelProducts(pixelProducts)
    }

    override fun showContentView(show: Boolean) {
        showBlockingSpinner(show, "LOAD_PIXEL_PRODUCTS")
    }

    override fun showErrorView() {
        showGeneralError(R.string.general_error)
    }

    /**
     * Asks the presenter to fetch in-app products, passing this activity.
     */
    override fun getPurchaseUpdatedListener() {
        presenter.fetchInAppProducts(this)
    }

    override fun navigateToChatScreen() {
        finish()
    }

    override fun navigateToReferAFriendScreen() {
        startActivity(
            InvitePeopleActivity.createIntent(
                this,
                groupId,
                editGroupInvitesPermission,
                groupOwnerPermission
            )
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // presenter is lateinit, so any use of it before this injection would throw
        // UninitializedPropertyAccessException.
        activityComponent().inject(this)
        buyPixelsRecyclerView.run {
            this.layoutManager = LinearLayoutManager(this@BuyPixelsActivity)
            this.adapter = this@BuyPixelsActivity.adapter
        }


        buyPixelsCloseButton.setOnClickListener {
            navigateToChatScreen()
        }

        referAFriendButton.setOnClickListener {
            navigateToReferAFriendScreen()
        }

        presenter.attachView(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }


    /**
     * A null billingResult matches neither code check and lands in the last branch. With OK and
     * three purchases, handlePurchase and trackPurchaseResult(true) each run three times. With OK
     * but a null list, the last branch tracks one failure.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult?, pushes: MutableList<Purchase>?) {
        if (billingResult?.responseCode == BillingClient.BillingResponseCode.OK && pushes != null) {

            for (push in pushes) {
                presenter.handlePurchase(push)
                presenter.trackPurchaseResult(true)
            }

        } else if (billingResult?.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Timber.d("User Canceled" + billingResult?.responseCode)
            presenter.trackPurchaseResult(false)
        } else {
            // Handle any other error codes.
            Timber.d("Other code" + billingResult?.responseCode)
            presenter.trackPurchaseResult(false)
        }
    }

    /**
     * The internal constructor keeps creation inside this module, so other callers use the shared
     * FACTORY instance.
     */
    class PixelsIntentFactory internal constructor() {
        fun createIntent(
            context: Context,
            groupId: String,
            editGroupInvitesPermission: Boolean,
            groupOwnerPermission: Boolean
        ): Intent {
            return Intent(context, BuyPixelsActivity::class.java).apply {
                putExtra(
                    "GROUP_ID",
                    groupId
                )

                putExtra(
                    "EDIT_GROUP_INVITE_LINKS_PERMISSION",
                    editGroupInvitesPermission
                )

                putExtra(
                    "GROUP_OWNER_PERMISSION",
                    groupOwnerPermission
                )
            }
        }
    }


}
