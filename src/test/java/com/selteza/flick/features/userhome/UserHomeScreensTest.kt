/*
 * Opens the home activity for the demo user signed in on seeded local data and checks its shell.
 * The checks cover the profile tab and its edit row, the stored push token, and the notifications
 * screen whose switch updates the user document. Before each test the main scheduler is a
 * trampoline and the stored user name is "Dana Fan", which the profile tab is expected to display.
 */
package com.selteza.flick.features.userhome

import com.selteza.flick.resetSchedulersAndSignOut
import com.selteza.flick.signInDemoUser
import com.selteza.flick.startLocalServerOnSeed
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Switch
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.signup.SetUserProfileActivity
import com.selteza.flick.features.userhome.notifications.NotificationsActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home shell on the seeded, signed-in user: tabs, profile, push token, notifications. */
@RunWith(RobolectricTestRunner::class)
class UserHomeScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        startLocalServerOnSeed()
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        signInDemoUser()
        // The profile tab's name check relies on this stored value.
        FlickApplication[app].component.dataManager().preferencesWrapper.setUserName("Dana Fan")
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
    }

    /**
     * Idling after setup lets work posted while the screen is created finish before any assertions
     * run.
     */
    private fun openHome(): UserHomeActivity {
        val activity = Robolectric.buildActivity(UserHomeActivity::class.java, UserHomeActivity.createIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun theProfileTabShowsTheUserAndItsEditRowOpensTheProfileEditor() {
        val home = openHome()
        // Setting the selected item is expected to move the pager to the profile page, index 2.
        home.findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId = R.id.user_profile
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, home.findViewById<ViewPager2>(ViewIds.viewPagerUserHome).currentItem)
        assertEquals("Dana Fan", home.findViewById<TextView>(ViewIds.userProfileUsernameTextView).text.toString())
        home.findViewById<View>(ViewIds.userProfileEditNameRow).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(SetUserProfileActivity::class.java.name, next.component?.className)
        // The edit row opens the profile editor in edit mode, unlike the sign-up path.
        assertEquals(true, next.getBooleanExtra("IS_EDIT_MODE", false))
    }

    @Test
    fun openingHomeStoresThePushToken() {
        openHome()
        // The token is stored under the user's id and only needs to exist.
        val token = FirebaseFirestore.getInstance().collection("pushTokens").document("demo-user").get().result!!
        assertEquals(true, token.exists())
    }

    @Test
    fun theBellOpensNotificationsWhoseSwitchIsStoredOnTheUser() {
        val home = openHome()
        home.findViewById<ImageView>(ViewIds.homeNotificationsIcon).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(NotificationsActivity::class.java.name, next.component?.className)
        val notifications = Robolectric.buildActivity(NotificationsActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The switch starts on, so the body first reads as receiving.
        assertEquals(app.getString(R.string.receiving_notifications), notifications.findViewById<TextView>(ViewIds.notificationsBodyText).text.toString())
        // One tap is expected both to store notificationsEnabled false on the user and to flip the
        // body text.
        notifications.findViewById<Switch>(ViewIds.notificationsSwitch).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val user = FirebaseFirestore.getInstance().collection("users").document("demo-user").get().result!!
        assertEquals(false, user.data!!["notificationsEnabled"])
        assertEquals(app.getString(R.string.not_receiving_notifications), notifications.findViewById<TextView>(ViewIds.notificationsBodyText).text.toString())
    }
}
