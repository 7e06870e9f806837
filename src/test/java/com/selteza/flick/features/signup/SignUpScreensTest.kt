package com.selteza.flick.features.signup

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.ViewIds
import com.selteza.flick.features.teamsubscriptions.ChooseLeagueActivity
import com.selteza.flick.features.teamsubscriptions.TeamScreen
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import local.server.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The sign-up steps after sign-in: profile (S13) and the favourite-team splash (S14). */
@RunWith(RobolectricTestRunner::class)
class SignUpScreensTest {

    @Before
    fun start() {
        System.setProperty("flick.api.baseUrl", LocalServer.start())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun stop() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun aNewUserSavesNameAndBioAndIsSentToTheTeamSplash() {
        System.setProperty("flick.auth.uid", "s6-new-user")
        FirebaseAuth.getInstance().signInLocalUser("phone")
        FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager().preferencesWrapper.setUserId("s6-new-user")
        val activity = Robolectric.buildActivity(SetUserProfileActivity::class.java,
            SetUserProfileActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get()
        activity.findViewById<EditText>(ViewIds.etUserName).setText("Robin New")
        activity.findViewById<EditText>(ViewIds.etUserBio).setText("First season")
        activity.findViewById<Button>(ViewIds.btnSaveProfile).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val user = FirebaseFirestore.getInstance().collection("users").document("s6-new-user").get().result!!
        assertEquals(listOf("Robin New", "First season"), listOf(user.data!!["name"], user.data!!["bio"]))
        assertEquals(FavouriteTeamSplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun pickMyTeamOpensTheLeagueChooserInSplashMode() {
        val activity = Robolectric.buildActivity(FavouriteTeamSplashActivity::class.java,
            FavouriteTeamSplashActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get()
        activity.findViewById<Button>(ViewIds.btnPickMyTeam).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ChooseLeagueActivity::class.java.name, next.component?.className)
        assertEquals(TeamScreen.SPLASH_SCREEN.ordinal, next.getIntExtra("SCREEN", -1))
    }
}
