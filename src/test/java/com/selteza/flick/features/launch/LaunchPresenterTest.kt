/*
 * Runs LaunchPresenter on real repositories over the application's data manager and checks which
 * navigate call it makes for each sign-in state and deep link. The view is a dynamic proxy that
 * logs every call, and the tests compare only the calls whose names start with navigate. Each test
 * signs in a random uid with a chosen name and teams, attaches the proxy, passes a link or null,
 * and idles the main looper.
 */
package com.selteza.flick.features.launch

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.checkActivitiesAgainstManifest
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.GroupInviteRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.PixelPurchaseRepository
import com.selteza.flick.features.common.CommonPlaceholderFactory
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.UUID

/** Where the launch screen sends the user: sign-up, profile, team choice or home. */
@RunWith(RobolectricTestRunner::class)
class LaunchPresenterTest {
    private val dataSources = FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager()
    private val converter: FirestoreSnapshotConverter = CommonPlaceholderFactory.getInstance().get()
    private val linking = GroupInviteRepository(dataSources, converter)
    private val presenter = LaunchPresenter(linking, UserGroupRepository(dataSources, converter),
        PixelPurchaseRepository(dataSources, converter), FriendUserRepository(dataSources, converter))
    private val uid = "u-" + UUID.randomUUID()
    private val calls = mutableListOf<String>()

    /**
     * Each call is logged as its name plus arguments, for example navigateToHomeScreen(null), or
     * with () when there are no arguments; the handler returns null for every call.
     */
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LaunchMvpView::class.java)) { _, method, args ->
        calls += method.name + (args?.joinToString(prefix = "(", postfix = ")") ?: "()")
        null
    } as LaunchMvpView

    @Before
    fun schedulers() {
        checkActivitiesAgainstManifest()
        // The io and main schedulers are swapped for trampoline so the presenter's Rx chains run
        // on the test thread; reset restores them afterwards.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        FirebaseAuth.getInstance().signOut()
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun signIn(name: String, teams: List<String>?) {
        // The uid is set as a system property before the local sign-in, and the first test checks
        // that the presenter then stores this same uid as the user id.
        System.setProperty("flick.auth.uid", uid)
        FirebaseAuth.getInstance().signInLocalUser("phone")
        dataSources.preferencesWrapper.setUserName(name)
        // With null, no user document is written; an empty list writes a user who follows no team.
        if (teams != null) {
            FirebaseFirestore.getInstance().collection("users").document(uid).set(mapOf("id" to uid, "linkedTeamsIds" to teams))
        }
    }

    private fun open(): List<String> {
        presenter.attachView(view)
        presenter.handleDeepLink(null)
        // Three idle passes also let work queued by earlier work run before the navigate calls are
        // read.
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
        return calls.filter { it.startsWith("navigate") }
    }

    @Test
    fun aSignedInUserWithATeamGoesHomeAndTheTeamCheckIsRemembered() {
        signIn("Ann", listOf("team1"))
        assertEquals(listOf("navigateToHomeScreen(null)"), open())
        assertEquals(uid, dataSources.preferencesWrapper.userId)
        assertTrue(dataSources.preferencesWrapper.isFollowingATeam())
    }

    @Test
    fun aSignedInUserOpeningALinkWithNothingToOpenGoesHome() {
        signIn("Ann", listOf("team1"))
        presenter.attachView(view)
        for (link in listOf("https://flick.example/download?source=web", "https://flick.example/friend?sportType=SOCCER")) {
            presenter.handleDeepLink(android.net.Uri.parse(link))
            repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
        }
        assertEquals(listOf("navigateToHomeScreen(null)", "navigateToHomeScreen(null)"), calls.filter { it.startsWith("navigate") })
    }

    @Test
    fun eachMissingStepOfSignUpIsOpenedInTurn() {
        // The steps run in turn on one presenter: signed out leads to sign-up, a blank name to
        // edit profile, and an empty team list to the favourite-team screen.
        assertEquals(listOf("navigateToSignUp()"), open())
        calls.clear()
        signIn("", listOf("team1"))
        assertEquals(listOf("navigateToEditProfile()"), open())
        calls.clear()
        signIn("Ann", emptyList())
        assertEquals(listOf("navigateToFavouriteTeamSplashScreen()"), open())
    }

    @Test
    fun aSignedOutInviteLinkIsKeptWithItsCampaignAndLeadsToSignUp() {
        val link = "https://flick.example/group?groupId=g1&utm_campaign=spring&utm_source=web&utm_medium=chat"
        presenter.attachView(view)
        presenter.handleDeepLink(android.net.Uri.parse(link))
        // A signed-out link sends the user to sign-up without idling the looper. The second link,
        // which has no group id, replaces the stored link, while the campaign stays spring from
        // the first link.
        presenter.handleDeepLink(android.net.Uri.parse("https://flick.example/group?utm_campaign=autumn"))

        assertEquals(listOf("navigateToSignUp()", "navigateToSignUp()"), calls.filter { it.startsWith("navigate") })
        assertEquals("https://flick.example/group?utm_campaign=autumn", linking.getStoredDeepLink())
        assertEquals("spring", linking.getUtmCampaign())
    }
}
