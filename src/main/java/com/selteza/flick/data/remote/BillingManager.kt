/*
 * Wraps the Play Billing client in RxJava types for one-time in-app products. querySkuDetails or
 * queryPurchasesAsync builds a fresh client bound to the caller's PurchasesUpdatedListener, then
 * connects and queries it on subscription. The client sits in a shared lateinit field, so
 * consumePurchase and launchBillingFlow must run only after one of those two methods, and each
 * later query replaces the client in use. getFirstPurchase reads from the client built last and
 * logs rather than failing when none exists yet.
 */
package com.selteza.flick.data.remote

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.Maybe
import io.reactivex.Single
import timber.log.Timber

class BillingManager(private val context: Context) {

    /**
     * Assigned only by querySkuDetails and queryPurchasesAsync; reading it before either has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Consumes a purchase by its token so the same product can be bought again; the callback runs
     * once the billing response arrives but never sees that response.
     */
    fun consumePurchase(purchase: Purchase, onConsumeResponse: () -> (Unit) = {}) {
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        billingClient.consumeAsync(consumeParams, ConsumeResponseAdapter(onConsumeResponse))
    }

    /**
     * Adapts the no-argument Kotlin callback to ConsumeResponseListener, discarding the
     * BillingResult and the token.
     */
    private class ConsumeResponseAdapter(private val onConsumeResponse: () -> (Unit)) : ConsumeResponseListener {

        override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
            onConsumeResponse()
        }
    }

    fun querySkuDetails(
        inAppProductsIds: List<String>,
        purchaseUpdatedListener: PurchasesUpdatedListener
    ): Single<List<SkuDetails>> {

        // A new client is built as soon as this method is called, before any subscription, and the
        // listener given here receives every later purchase update from it.
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(purchaseUpdatedListener)
            .build()

        // The connection and the product query start only when the Single is subscribed;
        // tryOnError keeps a disconnect that arrives after the Single has finished or been
        // disposed from throwing.
        return Single.create { emitter ->
            billingClient.startConnection(object : BillingClientStateListener {

                override fun onBillingServiceDisconnected() {
                    emitter.tryOnError(Throwable("Billing Service disconnected"))
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        val skuDetailsParams =
                            SkuDetailsParams.newBuilder()
                                .setSkusList(inAppProductsIds)
                                .setType(BillingClient.SkuType.INAPP)
                                .build()

                        // Both setup and query must return OK, and a null list counts as failure;
                        // an OK empty list still succeeds with no items.
                        billingClient.querySkuDetailsAsync(skuDetailsParams) { billingResult2, skuDetailsList ->
                            if (billingResult2.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                emitter.onSuccess(skuDetailsList)
                            } else {
                                emitter.tryOnError(Throwable("Error getting in-app products"))
                            }
                        }
                    } else {
                        emitter.tryOnError(Throwable("Error getting in-app products"))
                    }
                }
            })
        }
    }

    /**
     * Opens the purchase screen for the given product; the outcome reaches the
     * PurchasesUpdatedListener passed to the query that built the current client.
     */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        val billingFlowParams =
            BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetails)
                .build()
        billingClient.launchBillingFlow(activity, billingFlowParams)
    }

    fun queryPurchasesAsync(purchaseUpdatedListener: PurchasesUpdatedListener): Maybe<Purchase> {

        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(purchaseUpdatedListener)
            .build()

        // Emits the first in-app purchase found, completes empty when there is none, and errors if
        // setup fails or the service disconnects.
        return Maybe.create { emitter ->
            billingClient.startConnection(
                object : BillingClientStateListener {

                    override fun onBillingServiceDisconnected() {
                        emitter.tryOnError(Throwable("Billing Service disconnected"))
                    }

                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // queryPurchases answers synchronously, so the result is ready inside
                            // this callback.
                            val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                            if (result.purchasesList != null && result.purchasesList.isNotEmpty()) {
                                val firstPurchase = result.purchasesList.first()
                                emitter.onSuccess(firstPurchase)
                            } else {
                                emitter.onComplete()
                            }
                        } else {
                            emitter.tryOnError(Throwable("Error querying purchases"))
                        }
                    }
                }
            )
        }
    }

    /**
     * Reads the first in-app purchase without connecting; returns null when no client was ever
     * built or it holds no purchases.
     */
    fun getFirstPurchase(): Purchase? {
        var purchase: Purchase? = null
        if (::billingClient.isInitialized) {
            val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
            if (!result.purchasesList.isNullOrEmpty()) {
                purchase = result.purchasesList.first()
            }
        } else {
            Timber.e("billingClient hasn't been initialized")
        }

        return purchase
    }
}
