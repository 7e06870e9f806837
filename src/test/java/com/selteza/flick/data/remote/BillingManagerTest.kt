/*
 * Drives BillingManager against a BillingClient whose owned purchases are set per test and cleared
 * after each. Updates delivered to the listener are recorded in order. With nothing owned, queries
 * complete without a value. A launched purchase flow reports a non-OK result with no purchases. An
 * owned purchase is emitted once and is gone after consumePurchase, and consuming before any query
 * throws.
 */
package com.selteza.flick.data.remote

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {

    /**
     * Each listener callback is stored as a result and purchase-list pair; the buying test expects
     * exactly one.
     */
    private val updates = mutableListOf<Pair<BillingResult?, List<Purchase>?>>()
    private val listener = PurchasesUpdatedListener { result, purchases -> updates.add(result to purchases) }
    private val billingManager = BillingManager(RuntimeEnvironment.getApplication())

    @After
    fun clearStore() {
        // Called with no purchases, so the owned list set by one test does not leak into the next.
        BillingClient.setOwnedPurchasesForTest()
    }

    @Test
    fun withNoPurchaseOwnedNothingIsCredited() {
        billingManager.queryPurchasesAsync(listener).test().assertComplete().assertNoValues()
        assertNull(billingManager.getFirstPurchase())
    }

    @Test
    fun buyingMakesNoPurchase() {
        // The query returns no details, so the test builds its own SkuDetails from JSON to launch
        // the flow.
        billingManager.querySkuDetails(listOf("pixels_100"), listener).test().assertValue(emptyList())
        val pack = SkuDetails("""{"productId":"pixels_100","type":"inapp","title":"100 pixels"}""")

        billingManager.launchBillingFlow(Robolectric.buildActivity(Activity::class.java).get(), pack)

        // single() fails unless the flow produced exactly one update.
        val (result, purchases) = updates.single()
        assertNotEquals(BillingClient.BillingResponseCode.OK, result!!.responseCode)
        assertNull(purchases)
    }

    @Test
    fun anOwnedPurchaseIsHandedOnceThenConsumed() {
        val purchase = Purchase("""{"packageName":"com.selteza.flick","productId":"pixels_100","purchaseToken":"t1"}""", "")
        BillingClient.setOwnedPurchasesForTest(purchase)

        billingManager.queryPurchasesAsync(listener).test().assertValue(purchase)
        var consumed = false
        billingManager.consumePurchase(purchase) { consumed = true }

        assertTrue(consumed)
        // The same query now completes with no value, so consuming removed the purchase from the
        // owned list.
        billingManager.queryPurchasesAsync(listener).test().assertComplete().assertNoValues()
    }

    /**
     * Consuming relies on state a query sets up first; without one, an uninitialized lateinit
     * property is read and throws.
     */
    @Test(expected = UninitializedPropertyAccessException::class)
    fun consumingBeforeAnyQueryThrows() {
        val purchase = Purchase("""{"purchaseToken":"t1"}""", "")
        billingManager.consumePurchase(purchase)
    }
}
