package com.selteza.flick.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.selteza.flick.FlickApplication
import com.selteza.flick.features.launch.LaunchActivity
import com.selteza.flick.features.signup.SignupActivity
import com.selteza.flick.features.userhome.UserHomeActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import local.server.LocalServer
import local.server.Seed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/**
 * The app's start (README): the application and the launcher as the manifest declares them, with
 * the local server running and the Firestore stand-in filled from the seed file; prints what each
 * screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    fun start() {
        System.setProperty("flick.api.baseUrl", LocalServer.start())
        System.setProperty("flick.cloudinary.baseUrl", LocalServer.start())
        Seed.load(Paths.get(System.getProperty("flick.server.data", "stubs/local/server/data"), "seed.json"))
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun stop() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        FirebaseAuth.getInstance().signOut()
    }

    private fun <T : Activity> open(activityClass: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${activityClass.simpleName} shows: ${texts(controller.get().window.decorView)}")
        return controller.get()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aSeededSignedInUserGoesFromLaunchToHome() {
        System.setProperty("flick.auth.uid", "demo-user")
        System.setProperty("flick.auth.name", "Dana Fan")
        FirebaseAuth.getInstance().signInLocalUser("phone")
        FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager().preferencesWrapper.setUserName("Dana Fan")

        val launch = open(LaunchActivity::class.java)
        val next = shadowOf(launch).nextStartedActivity
        assertEquals(UserHomeActivity::class.java.name, next.component?.className)
        open(UserHomeActivity::class.java, next)
    }

    @Test
    fun aNewUserIsSentFromLaunchToSignUp() {
        val launch = open(LaunchActivity::class.java)
        val next = shadowOf(launch).nextStartedActivity
        assertEquals(SignupActivity::class.java.name, next.component?.className)
        open(SignupActivity::class.java, next)
    }
}
