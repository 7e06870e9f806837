/*
 * Handles pixel purchases: it builds receipt JSON from a billing Purchase, sends a receipt to a
 * cloud function for the current user, and observes that user's pixel document in Firestore. The
 * user id comes from the preferences wrapper, and it is read each time a method runs.
 */
package com.selteza.flick.data.repository

import com.android.billingclient.api.Purchase
import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.apiobject.ApiPurchasePixels
import com.selteza.flick.data.model.entities.UserPixels
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class PixelPurchaseRepository (val dataManager: DataSources,
                               private val firestoreSnapshotConverter: FirestoreSnapshotConverter
) {

    private val firestoreWrapper = dataManager.firestoreWrapper
    private val configStore = dataManager.preferencesWrapper
    private val authHelper = dataManager.authWrapper
    private val cloudFunctionApi = dataManager.cloudFunctionApi

    /**
     * Produces compact JSON with packageName, productId (taken from the purchase sku),
     * purchaseToken and subscription fixed to false.
     */
    fun buildReceiptJson(purchase: Purchase): String {
        val jsonObject = JsonObject()
        jsonObject.addProperty("packageName", purchase.packageName)
        jsonObject.addProperty("productId", purchase.sku)
        jsonObject.addProperty("purchaseToken", purchase.purchaseToken)
        jsonObject.addProperty("subscription", false)
        return jsonObject.toString()
    }

    /**
     * Emits a new UserPixels each time the document snapshot is delivered, deserialised through
     * the shared converter.
     */
    fun getUserPixels(): Observable<UserPixels> =
        firestoreWrapper
            .run {
                observeDocument(
                    firestoreWrapper.getUserPixelDocument(configStore.userId)
                )
            }
            .map {
                firestoreSnapshotConverter.deserialiseSnapshot<UserPixels>(
                    it
                )
            }

    /**
     * Sends the receipt with platform "android" after getting a bearer token, then maps the
     * response to one transaction id.
     */
    fun purchasePixels2(receipt: String): Single<String> {
        return authHelper.bearerToken().flatMap {
            cloudFunctionApi
                .purchasePixels(
                    it,
                    configStore.userId,
                    ApiPurchasePixels.Request("android", receipt)
                )
                .subscribeOn(Schedulers.io())
        }.map { TransactionIdExtractor.apply(it) }
    }

    private object TransactionIdExtractor : Function<ApiPurchasePixels.Response, String> {
        override fun apply(t: ApiPurchasePixels.Response): String {
            // Only the first transaction id is kept; an empty list makes first() throw, which the
            // Single reports as an error.
            return t.transactionIds.first()
        }
    }
}
