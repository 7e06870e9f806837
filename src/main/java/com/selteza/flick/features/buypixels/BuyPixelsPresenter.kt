/*
 * Drives the pixel-bundle purchase screen. Attaching a view fetches product identifiers from
 * remote config. SKU details for those identifiers are then queried from the billing wrapper,
 * cached by SKU, and shown as PixelProduct items sorted by pixel count. Picking a product launches
 * the billing flow from the cached SkuDetails. A completed Purchase becomes a receipt that is sent
 * through the repository with retries; after a successful send the purchase is consumed and the
 * view navigates to the chat screen. Async work runs on an IO scheduler and reports back on the
 * main thread, and view calls are null-safe so a detached view is skipped.
 */
package com.selteza.flick.features.buypixels

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.selteza.flick.data.model.entities.PixelProduct
import com.selteza.flick.data.repository.PixelPurchaseRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.FlowableRetryBackoff
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import timber.log.Timber

class BuyPixelsPresenter(private val pixelsUseCase: PixelPurchaseRepository)
  : BasePresenter<BuyPixelsMvpView>() {

  /**
   * Pixel count of the last product passed to purchasePixelProduct, used only in the
   * pixels_credited event; still 0 if this presenter has not launched a flow, e.g. when
   * handlePurchase is reached via checkPendingPurchase.
   */
  private var pendingPixelCount: Int = 0
  private val firebaseRemoteConfigWrapper = pixelsUseCase.dataManager.firebaseRemoteConfigWrapper
  private val billingManager = pixelsUseCase.dataManager.googlePlayBillingWrapper
  private val analyticsTracker = pixelsUseCase.dataManager.analyticsWrapper
  private val userSession = pixelsUseCase.dataManager.preferencesWrapper

  /**
   * Written by loadInAppProductIds and read by fetchInAppProducts, so the SKU query uses whatever
   * the last successful remote-config fetch stored and is empty before that.
   */
  private val inAppProductIds = mutableListOf<String>()
  /**
   * Keyed by SKU in displaySkuDetails; purchasePixelProduct looks up PixelProduct.id here, which
   * matches because each product is built with it.sku as its id.
   */
  private val cachedSkuDetails = hashMapOf<String, SkuDetails>()

  override fun attachView(mvpView: BuyPixelsMvpView) {
    super.attachView(mvpView)
    loadInAppProductIds()
  }

  fun purchasePixelProduct(activity: Activity, pixelProduct: PixelProduct) {
    analyticsTracker.trackEvent("pixel_bundle_purchase_selected", mapOf(
        "number_of_pixels" to pixelProduct.numberOfPixels,
        "price" to pixelProduct.price))

    // Requires fetchInAppProducts to have already loaded this product's details; the !! throws
    // otherwise.
    val skuDetails = cachedSkuDetails[pixelProduct.id]!!
    billingManager.launchBillingFlow(activity, skuDetails)
    pendingPixelCount = pixelProduct.numberOfPixels
  }

  fun fetchInAppProducts(purchaseUpdatedListener: PurchasesUpdatedListener) {
    val disposable = billingManager
        .querySkuDetails(inAppProductIds, purchaseUpdatedListener)
        .compose(SchedulerUtils.ioToMain())
        .subscribeBy(
            onSuccess = {
              checkPendingPurchase()
              displaySkuDetails(it)
            },
            onError = {
              mvpView?.apply {
                showContentView(false)
                showErrorView()
              }
              Timber.e(it)
            }
        )

    compositeDisposable.add(disposable)
  }

  fun handlePurchase(purchase: Purchase) {
    mvpView?.showBlockingSpinner(true, "HANDLE_PURCHASE")

    val receipt = pixelsUseCase.buildReceiptJson(purchase)
    // FlowableRetryBackoff(2) retries the send before onError runs; consumePurchase is called only
    // in onSuccess, so a failed credit leaves the purchase unconsumed.
    pixelsUseCase.purchasePixels2(receipt)
        .retryWhen(FlowableRetryBackoff(2))
        .compose(SchedulerUtils.ioToMain())
        .subscribeBy(
            onSuccess = {
              mvpView?.showBlockingSpinner(false, "HANDLE_PURCHASE")
              billingManager.consumePurchase(purchase)
              analyticsTracker.trackEvent("pixels_credited", mapOf(
                  "user_id" to userSession.userId,
                  "number_of_pixels" to pendingPixelCount,
                  "source" to "in_app_purchase"))
              mvpView?.navigateToChatScreen()
            },
            onError = {
              mvpView?.apply {
                showBlockingSpinner(false, "HANDLE_PURCHASE")
                showErrorView()
              }
              Timber.e(it)
              // Return to the chat screen after a short delay
              Completable.timer(1L, TimeUnit.SECONDS)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribeBy(onComplete = { mvpView?.navigateToChatScreen() })
            }
        )
  }

  fun trackPurchaseResult(success: Boolean) {
    analyticsTracker.trackEvent("in_app_purchase_complete", mapOf(
        "type" to "pixel_bundle",
        "success" to success))
  }

  private fun checkPendingPurchase() {
    val purchase = billingManager.getFirstPurchase()
    purchase?.let { handlePurchase(it) }
  }

  private fun loadInAppProductIds() {
    // Paired with showContentView(false), which is called in each error branch and in
    // displaySkuDetails.
    mvpView?.showContentView(true)

    val disposable = firebaseRemoteConfigWrapper.fetchIapIdentifiers()
        .compose(SchedulerUtils.ioToMain())
        .subscribeBy(
            onSuccess = {
              inAppProductIds.clear()
              inAppProductIds.addAll(it)
              mvpView?.getPurchaseUpdatedListener()
            },
            onError = {
              mvpView?.apply {
                showContentView(false)
                showErrorView()
              }
              Timber.e(it)
            }
        )

    compositeDisposable.add(disposable)
  }

  private fun displaySkuDetails(skuDetailsList: List<SkuDetails>) {
    // Caching happens inside map, so every returned SKU is stored before sorting.
    val pixelProducts = skuDetailsList.map {
      cachedSkuDetails[it.sku] = it
      PixelProduct(it.sku, it.title, it.description, it.price)
    }.sortedWith(PixelProductComparator())

    mvpView?.showContentView(false)
    mvpView?.displayPixelProducts(pixelProducts)
  }

  /**
   * Orders ascending by numberOfPixels, e.g. bundles of 500, 50 and 100 pixels are listed 50, 100,
   * 500; T is cast to PixelProduct, so it only works on lists of PixelProduct.
   */
  internal class PixelProductComparator<T> : Comparator<T> {

    override fun compare(lhs: T, rhs: T) = compareValues(
        (lhs as PixelProduct).numberOfPixels,
        (rhs as PixelProduct).numberOfPixels
    )
  }
}
