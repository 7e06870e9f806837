package com.selteza.flick.features.buypixels

import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.data.repository.PixelPurchaseRepository
import com.selteza.flick.features.common.CommonPlaceholderFactory
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import local.server.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.UUID

/** Buying pixels: the billing stand-in answers unpaid, so only a purchase a test sets is credited. */
@RunWith(RobolectricTestRunner::class)
class BuyPixelsPresenterTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty("flick.api.baseUrl", LocalServer.start())
        }
    }

    private val dataSources = FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager()
    private val repository = PixelPurchaseRepository(dataSources, CommonPlaceholderFactory.getInstance().get())
    private val presenter = BuyPixelsPresenter(repository)
    private val uid = "u-" + UUID.randomUUID()
    private val calls = mutableListOf<String>()

    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BuyPixelsMvpView::class.java)) { proxy, method, _ ->
        calls += method.name
        if (method.name == "getPurchaseUpdatedListener") presenter.fetchInAppProducts(PurchasesUpdatedListener { _, _ -> })
        if (method.name == "getGroupId") "g1" else if (method.name.startsWith("get")) false else null
    } as BuyPixelsMvpView

    private fun pixelsDocument() = FirebaseFirestore.getInstance().collection("users").document(uid)
        .collection("pixels").document(uid).get().result!!

    @Before
    fun signIn() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        dataSources.preferencesWrapper.setUserId(uid)
        System.setProperty("flick.auth.uid", uid)
        FirebaseAuth.getInstance().signInLocalUser("password")
    }

    @After
    fun clear() {
        BillingClient.setOwnedPurchasesForTest()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun attachAndSettle() {
        presenter.attachView(view)
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun withTheStoreUnpaidNothingIsCreditedAndTheScreenStays() {
        attachAndSettle()

        assertTrue("getPurchaseUpdatedListener" in calls)
        assertFalse("navigateToChatScreen" in calls)
        assertFalse(pixelsDocument().exists())
    }

    @Test
    fun aPurchaseTheTestOwnsIsCreditedThroughTheServerAndConsumed() {
        BillingClient.setOwnedPurchasesForTest(Purchase(
            """{"packageName":"com.selteza.flick","productId":"pixels_100","purchaseToken":"t-$uid"}""", ""))

        attachAndSettle()

        assertTrue("navigateToChatScreen" in calls)
        assertEquals(100, repository.getUserPixels().blockingFirst().availablePixels)
        assertTrue(BillingClient.newBuilder(null).build().queryPurchases(BillingClient.SkuType.INAPP).purchasesList.isEmpty())
    }
}
