/*
 * Opens the carousel, the host-pixels overlay, the Flick Picks tutorial, the earnings screen and
 * the pixel shop, each built straight from its own intent. Each test starts the local server on
 * the seed data, runs main-thread Rx work inline and signs in the demo user. Every test checks
 * what one screen shows and where its buttons lead, either by finishing or by starting the next
 * activity. The main looper is drained by hand after clicks that post work.
 */
package com.selteza.flick.features.carousel

import com.selteza.flick.resetSchedulersAndSignOut
import com.selteza.flick.signInDemoUser
import com.selteza.flick.startLocalServerOnSeed
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.ViewIds
import com.selteza.flick.features.buypixels.BuyPixelsActivity
import com.selteza.flick.features.earnings.EarningsActivity
import com.selteza.flick.features.invite.InvitePeopleActivity
import com.selteza.flick.features.flickpicks.tutorial.FlickPicksTutorialActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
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

/** Carousel, pixels overlay, Flick Picks tutorial and earnings, each opened from its own intent on seeded data. */
@RunWith(RobolectricTestRunner::class)
class PixelsAndOnboardingScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The server must be running on the seed data before sign-in, which goes through it.
        startLocalServerOnSeed()
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        signInDemoUser()
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
    }

    /**
     * Runs all main-looper tasks that are due at the current time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun carouselPagesThroughFourPagesAndTheLastTurnsItOff() {
        // The carousel is built without an intent.
        val activity = Robolectric.buildActivity(CarouselActivity::class.java).setup().get()
        val next = activity.findViewById<Button>(ViewIds.carouselNextButton)
        // Three clicks move from page one to page four, where the button text becomes lets_go.
        repeat(3) { next.performClick(); idle() }
        assertEquals(activity.getString(com.selteza.flick.R.string.lets_go), next.text.toString())
        assertFalse(activity.isFinishing)
        // A fourth click, on the last page, finishes the carousel.
        next.performClick(); idle()
        assertTrue(activity.isFinishing)
        val prefs = app.getSharedPreferences("flick_pref_file", Context.MODE_PRIVATE)
        // The default passed here is true, so the check fails if the preference was never written.
        assertFalse(prefs.getBoolean("SHOW_CAROUSEL", true))
    }

    @Test
    fun pixelsOverlayShowsTheHostTextAndNextCloses() {
        // The overlay to show is chosen by this id string.
        val intent = InformationOverlayActivity.createIntent(app, "OVERLAY_ID_HOST_PIXELS")
        val activity = Robolectric.buildActivity(InformationOverlayActivity::class.java, intent).setup().get()
        assertEquals(activity.getString(com.selteza.flick.R.string.information_host_pixels_title),
            activity.findViewById<TextView>(ViewIds.informationHostPixelsTitle).text.toString())
        activity.findViewById<Button>(ViewIds.informationOverlayNextButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun flickPicksTutorialButtonReturns() {
        val activity = Robolectric.buildActivity(FlickPicksTutorialActivity::class.java,
            FlickPicksTutorialActivity.createIntent(app)).setup().get()
        activity.findViewById<Button>(ViewIds.flickPicksTutorialButton).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun earningsShowTheHostsPixels() {
        // The pixels are written before the screen opens, so its first read already sees 420.
        FirebaseFirestore.getInstance().collection("users").document("demo-user")
            .collection("pixels").document("demo-user").set(mapOf("availablePixels" to 420L))
        val activity = Robolectric.buildActivity(EarningsActivity::class.java, EarningsActivity.newIntent(app)).setup().get()
        idle()
        assertEquals("420", activity.findViewById<TextView>(ViewIds.earningsPixelsTextView).text.toString())
    }

    @Test
    fun buyPixelsReferAFriendOpensInviteAndCloseLeaves() {
        // Same factory arguments as the shop test, for the seeded group.
        val intent = BuyPixelsActivity.FACTORY.createIntent(app, "group-rovers-fans", true, true)
        val activity = Robolectric.buildActivity(BuyPixelsActivity::class.java, intent).setup().get()
        idle()
        activity.findViewById<View>(ViewIds.referAFriendButton).performClick()
        // Refer a friend only starts the invite screen; the shop stays open until close is
        // pressed.
        assertEquals(InvitePeopleActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.findViewById<View>(ViewIds.buyPixelsCloseButton).performClick()
        assertTrue(activity.isFinishing)
    }
}
