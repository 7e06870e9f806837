/*
 * Drives the sign-up screens under Robolectric. It covers the outcomes of choosing a sign-in
 * method, the closing of the sign-in sheet and the sportsbook list on recreation, avatar upload
 * through gallery and crop, saving a new user's profile, and the team splash's pick button. Before
 * each sign-in the test sets flick.auth.* system properties, and the assertions expect the
 * signed-in user and the outcome to follow them. signInThrough links the sign-up activity to the
 * sign-in activity it starts and feeds that activity's result back. Every test runs with
 * trampoline Rx schedulers, with a local server whose address is put in flick.api.baseUrl.
 */
package com.selteza.flick.features.signup

import com.selteza.flick.checkActivitiesAgainstManifest
import com.selteza.flick.resetSchedulersAndSignOut
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.KickoffActivity
import android.widget.Button
import android.widget.EditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.common.crop.CropImageActivity
import com.selteza.flick.features.launch.LaunchActivity
import com.selteza.flick.features.selectsportsbook.SelectSportsBookFragment
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.features.teamsubscriptions.ChooseLeagueActivity
import com.selteza.flick.features.teamsubscriptions.TeamScreen
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import local.server.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Taps a sign-in choice on the sign-up screen, lets the sign-in screen run and hands its result back. */
internal fun signInThrough(signup: SignupActivity, tap: () -> Unit) {
    // tap must start an activity for result; otherwise the next line returns null and the
    // following step fails.
    tap()
    // Takes, and removes from the shadow's queue, the intent sign-up started for a result.
    val request = shadowOf(signup).nextStartedActivityForResult
    // Runs the sign-in activity with that same intent through create, start and resume, so it can
    // finish with a result code and intent.
    val kickoff = Robolectric.buildActivity(KickoffActivity::class.java, request.intent).setup().get()
    // Delivers that result to sign-up as if the sign-in activity had returned.
    shadowOf(signup).receiveResult(request.intent, shadowOf(kickoff).resultCode, shadowOf(kickoff).resultIntent)
    // Drains work posted while the result was handled, so the caller's assertions see its effects.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Sign-in outcomes, the avatar step, profile and the favourite-team splash. */
@RunWith(RobolectricTestRunner::class)
class SignUpScreensTest {

    @Before
    fun start() {
        checkActivitiesAgainstManifest()
        // Starts the local server and stores the base address it returns in flick.api.baseUrl.
        System.setProperty("flick.api.baseUrl", LocalServer.start())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
        // Only the error and email properties are cleared; flick.auth.uid is left as is.
        listOf("flick.auth.error", "flick.auth.email").forEach { System.clearProperty(it) }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read after a sign-in to check which user name was stored.
     */
    private val prefs = FlickApplication[app].component.dataManager().preferencesWrapper

    /**
     * Returns null when no snackbar is in the window.
     */
    private fun snackbarText(activity: Activity) =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun aKnownUserReturnsToLaunchWhileAnUnlistedGoogleAccountOrAFailedSignInIsRefused() {
        // A users document for this uid is what makes the account count as known.
        FirebaseFirestore.getInstance().collection("users").document("s11-known").set(mapOf("id" to "s11-known", "name" to "Kim Known"))
        System.setProperty("flick.auth.uid", "s11-known")
        val signup = Robolectric.buildActivity(SignupActivity::class.java).setup().get()
        // Opens the sign-in sheet and idles so its dialog exists, then taps the Google icon inside
        // that dialog.
        fun viaGoogle() = signInThrough(signup) {
            signup.findViewById<View>(ViewIds.signInTextView).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            (signup.supportFragmentManager.findFragmentByTag("signInBottomSheet") as DialogFragment)
                .dialog!!.findViewById<View>(ViewIds.signInBottomSheetGoogleImageView).performClick()
        }
        viaGoogle()
        // Both values are compared in one pair: the started activity must be LaunchActivity and
        // the stored name must come from the users document.
        assertEquals(LaunchActivity::class.java.name to "Kim Known", shadowOf(signup).nextStartedActivity.component?.className to prefs.userName)

        // This uid has no users document, so the same Google path must be refused.
        System.setProperty("flick.auth.uid", "s11-stranger")
        System.setProperty("flick.auth.email", "fan@elsewhere.example")
        viaGoogle()
        // After the refusal no user is left signed in, and a dialog explains that the method is
        // not available.
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(app.getString(R.string.sign_up_method_not_available_dialog_title), (ShadowDialog.getLatestDialog() as MaterialDialog).titleView.text)

        // An error code in the property makes this sign-in fail; here it is NO_NETWORK, which the
        // test expects to surface as the no-connection snackbar.
        System.setProperty("flick.auth.error", ErrorCodes.NO_NETWORK.toString())
        signInThrough(signup) { signup.findViewById<View>(ViewIds.signUpWithPhoneButton).performClick() }
        assertEquals(app.getString(R.string.error_no_connection), snackbarText(signup))
    }

    @Test
    fun theSignInSheetAndTheSportsbookListCloseWhenTheSystemRecreatesTheirScreen() {
        // The controller is kept, not just the activity, so that recreate can be called on it.
        val signup = Robolectric.buildActivity(SignupActivity::class.java).setup()
        signup.get().findViewById<View>(ViewIds.signInTextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Recreating simulates the system destroying and rebuilding the screen while the sheet is
        // open.
        signup.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(signup.get().supportFragmentManager.findFragmentByTag("signInBottomSheet"))

        // The profile screen needs a stored user id before it is built.
        prefs.setUserId("s6-new-user")
        val profile = Robolectric.buildActivity(SetUserProfileActivity::class.java, SetUserProfileActivity.createIntent(app, false)).setup()
        profile.get().findViewById<View>(ViewIds.updateSportsbookButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        profile.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Comparing with an empty list shows any SelectSportsBookFragment that survived.
        assertEquals(emptyList<Any>(), profile.get().supportFragmentManager.fragments.filterIsInstance<SelectSportsBookFragment>())
    }

    @Test
    fun aPickedAvatarIsUploadedUnderTheUserAndHomeOpensOnTheJoinedGroup() {
        // The user id decides the storage path checked at the end.
        prefs.setUserId("s15-user")
        // The intent's group id is expected back as SOURCE_ID on the home screen.
        val activity = Robolectric.buildActivity(SetAvatarActivity::class.java, SetAvatarActivity.createIntent(app, "group-joined")).setup().get()
        activity.findViewById<View>(ViewIds.setAvatarView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).recyclerView.apply { measure(0, 0); layout(0, 0, 1000, 1000) }.getChildAt(1).performClick()
        val gallery = shadowOf(activity).nextStartedActivityForResult
        // Answers the gallery request with a content URI, which the screen then sends on to
        // cropping.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/photo/1")))
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, crop.intent.component?.className)
        // Three known bytes let the upload be identified by its size alone.
        val cropped = File(app.cacheDir, "cropped.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("imagePath", cropped.path))
        shadowOf(Looper.getMainLooper()).idle()

        val uploaded = File(app.filesDir, "storage").walk().filter { it.isFile && it.path.contains("users/s15-user/public/avatars/") }.toList()
        // Exactly one file must land under the user's avatars path, and it must be 3 bytes long,
        // the cropped file unchanged.
        assertEquals(listOf(3L), uploaded.map { it.length() })
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(UserHomeActivity::class.java.name to "group-joined", home.component?.className to home.getStringExtra("SOURCE_ID"))
    }

    @Test
    fun aNewUserSavesNameAndBioAndIsSentToTheTeamSplash() {
        System.setProperty("flick.auth.uid", "s6-new-user")
        FirebaseAuth.getInstance().signInLocalUser("phone")
        // Both the signed-in local user and the stored id are set to the same new user.
        FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager().preferencesWrapper.setUserId("s6-new-user")
        val activity = Robolectric.buildActivity(SetUserProfileActivity::class.java,
            SetUserProfileActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get()
        // the bio and the sportsbook are edit mode's; a new user sees the name and the save button's word
        assertEquals(listOf(View.GONE, View.GONE), listOf(ViewIds.etUserBio, ViewIds.updateSportsbookButton).map { activity.findViewById<View>(it).visibility })
        assertEquals(app.getString(R.string.next), activity.findViewById<Button>(ViewIds.btnSaveProfile).text.toString())
        activity.findViewById<EditText>(ViewIds.etUserName).setText("Robin New")
        activity.findViewById<Button>(ViewIds.btnSaveProfile).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The saved name is read straight from the users document rather than from the screen.
        val user = FirebaseFirestore.getInstance().collection("users").document("s6-new-user").get().result!!
        assertEquals("Robin New", user.data!!["name"])
        assertEquals(FavouriteTeamSplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun pickMyTeamOpensTheLeagueChooserInSplashMode() {
        // The true flag is what this test relies on to open the splash in splash mode.
        val activity = Robolectric.buildActivity(FavouriteTeamSplashActivity::class.java,
            FavouriteTeamSplashActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get()
        activity.findViewById<Button>(ViewIds.btnPickMyTeam).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ChooseLeagueActivity::class.java.name, next.component?.className)
        // SCREEN is sent as an ordinal; -1 as the default separates a missing extra from any real
        // screen.
        assertEquals(TeamScreen.SPLASH_SCREEN.ordinal, next.getIntExtra("SCREEN", -1))
    }
}
