/*
 * Opens the pixel shop from its intent factory, with products and owned purchases set through the
 * billing client's test hooks and pixel credits checked in Firestore. Each test signs in a new
 * random user id, so the pixels documents of one test never show up in another. The first test
 * checks that the offered packs are listed by pixel count and that tapping buy credits nothing.
 * The second test starts with an owned purchase, which the shop credits through the local server,
 * consumes and then closes on. The test hooks and the identifier property are cleared after each
 * test.
 */
package com.selteza.flick.features.buypixels

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.ViewIds
import com.selteza.flick.checkActivitiesAgainstManifest
import com.selteza.flick.features.shown
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import local.server.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

/** The pixel shop opened from its intent factory: the billing stand-in answers unpaid, so only a purchase a test sets is credited. */
@RunWith(RobolectricTestRunner::class)
class BuyPixelsScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new id per test instance keeps pixels documents apart between tests.
     */
    private val uid = "u-" + UUID.randomUUID()

    @Before
    fun signIn() {
        checkActivitiesAgainstManifest()
        // The API base URL points at the local server, which credits purchases.
        System.setProperty("flick.api.baseUrl", LocalServer.start())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // The preferences, the auth property and the local sign-in all carry the same uid, so the
        // app and Firestore see one user.
        FlickApplication[app].component.dataManager().preferencesWrapper.setUserId(uid)
        System.setProperty("flick.auth.uid", uid)
        FirebaseAuth.getInstance().signInLocalUser("password")
    }

    @After
    fun clear() {
        // Called without arguments, these empty the owned purchases and the products set by the
        // last test.
        BillingClient.setOwnedPurchasesForTest()
        BillingClient.setProductsForTest()
        System.clearProperty("flick.rc.android_iap_identifiers")
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Idling the main looper for one second lets posts delayed by up to that long run, such as
     * loading products or handling purchases.
     */
    private fun openShop() = Robolectric.buildActivity(BuyPixelsActivity::class.java,
        BuyPixelsActivity.FACTORY.createIntent(app, "group-rovers-fans", true, true)).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    /**
     * Pixels are kept at users/{uid}/pixels/{uid}.
     */
    private fun pixels() = FirebaseFirestore.getInstance().collection("users").document(uid)
        .collection("pixels").document(uid).get().result!!

    /**
     * trimMargin strips the "|" margin from the second line; in the raw string "$$pixels" becomes
     * a dollar sign followed by the count, so 500 gives "$500".
     */
    private fun product(pixels: Int) = SkuDetails("""{"productId":"pixels_$pixels","type":"inapp","title":"$pixels Pixels",
        |"description":"$pixels pixel pack","price":"$$pixels"}""".trimMargin())

    @Test
    fun theShopListsTheOfferedPacksByPixelCountAndBuyingLeavesTheStoreUnpaid() {
        // The identifiers are given with 500 first, and the expected list puts 100 first, so the
        // shop sorts by pixel count.
        System.setProperty("flick.rc.android_iap_identifiers", "pixels_500,pixels_100")
        BillingClient.setProductsForTest(product(500), product(100))
        val activity = openShop()
        val list = activity.findViewById<RecyclerView>(ViewIds.buyPixelsRecyclerView)
        // measure(0, 0) passes UNSPECIFIED specs, so the list can size its rows before the layout
        // call gives it a 1080 x 2000 frame.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        assertEquals(listOf("100 pixel pack", "500 pixel pack"), shown(list, ViewIds.pixelProductName).map { (it as TextView).text.toString() })

        // The first button belongs to the 100-pixel pack; with no purchase set, nothing is
        // credited and the shop stays open.
        shown(list, ViewIds.pixelProductBuyButton).first().performClick()
        assertFalse(pixels().exists())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anOwnedPurchaseIsCreditedThroughTheServerConsumedAndTheShopCloses() {
        // The token carries the uid, so each test's purchase is distinct; the signature is left
        // empty.
        BillingClient.setOwnedPurchasesForTest(Purchase(
            """{"packageName":"com.selteza.flick","productId":"pixels_100","purchaseToken":"t-$uid"}""", ""))
        val activity = openShop()
        assertEquals(100L, pixels().data!!["availablePixels"])
        // An empty list of owned purchases after opening shows that the purchase was consumed.
        assertTrue(BillingClient.newBuilder(null).build().queryPurchases(BillingClient.SkuType.INAPP).purchasesList.isEmpty())
        assertTrue(activity.isFinishing)
    }
}
