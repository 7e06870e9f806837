/*
 * Tests the rules of four presenters by feeding them Firestore data written under a random id and
 * watching a recorded proxy view: the league chooser's ordering, team management's refusal to
 * unfollow the last team, group creation's length limits, and member roles. Every view method
 * call, getters included, is appended to `calls`, and each getter returns the value given in its
 * answers map or null. setUp makes the Rx io and main schedulers trampolines and stores the test's
 * own user id. settle drains the main looper several times so that Firestore updates reach the
 * presenters before the next step.
 */
package com.selteza.flick.features.teamsubscriptions

import android.os.Looper
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.League
import com.selteza.flick.data.model.entities.Team
import com.selteza.flick.data.repository.TeamGroupRepositoryFactory
import com.selteza.flick.data.repository.FriendUserRepositoryFactory
import com.selteza.flick.data.repository.GroupRoleManagerFactory
import com.selteza.flick.data.repository.UserGroupRepositoryFactory
import com.selteza.flick.data.repository.FileUploadRepositoryFactory
import com.selteza.flick.features.common.CommonPlaceholderFactory
import com.selteza.flick.features.creategroup.CreateGroupMvpView
import com.selteza.flick.features.creategroup.CreateGroupPresenter
import com.selteza.flick.features.manageteamsgroups.ManageTeamsGroupsMvpView
import com.selteza.flick.features.manageteamsgroups.ManageTeamsGroupsPresenter
import com.selteza.flick.features.userpermissions.UserPermissionsMvpView
import com.selteza.flick.features.userpermissions.UserPermissionsPresenter
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.UUID

/** Rules of the league chooser, team management, group creation and member roles, through their presenters. */
@RunWith(RobolectricTestRunner::class)
class GroupsAndTeamsPresentersTest {
    private val dataSources = FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager()
    private val placeholder = CommonPlaceholderFactory.getInstance()
    /**
     * `groups` is a factory that is asked for a repository in each test; `teams` is already
     * resolved.
     */
    private val groups = UserGroupRepositoryFactory.create({ dataSources }, placeholder)
    private val teams = TeamGroupRepositoryFactory.create({ dataSources }, placeholder).get()
    private val db = FirebaseFirestore.getInstance()
    /**
     * A random id namespaces every document and the sport, so runs don't see each other's data.
     */
    private val id = UUID.randomUUID().toString()
    private val me = "u-$id"
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    /**
     * Records each call with its arguments, then answers from `answers` by method name; unlisted
     * methods return null.
     */
    private inline fun <reified T> view(answers: Map<String, Any?> = emptyMap()): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name to (args?.toList() ?: emptyList())
            answers[method.name]
        } as T

    /**
     * Returns the argument lists of every recorded call to `name`, in order.
     */
    private fun argsOf(name: String) = calls.filter { it.first == name }.map { it.second }

    /**
     * Three passes let callbacks that post further callbacks run as well.
     */
    private fun settle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        dataSources.preferencesWrapper.setUserId(me)
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun leaguesOfTheFriendLinksSportComeAvailableFirstThenBySortOrderCountryAndName() {
        val sport = "sport-$id"
        // Writes one league; sportType defaults to this test's sport, and a null sortOrder is
        // stored as null.
        fun league(name: String, status: String, order: Long?, country: String, sportType: String = sport) =
            db.collection("leagues").document("$name-$id").set(mapOf("id" to "$name-$id", "name" to name,
                "sportType" to sportType, "leagueStatus" to status, "sortOrder" to order, "countryName" to country))
        league("soon", "coming_soon", 9, "A")
        league("low", "available", 1, "B")
        league("lowFirstCountry", "available", 1, "A")
        league("high", "available", 5, "Z")
        league("unordered", "available", null, "A")
        league("otherSport", "available", 7, "A", sportType = "other-$id")
        // The link carries the sport in upper case while the leagues store it in lower case, yet
        // the expected list still selects that sport.
        dataSources.preferencesWrapper.setPendingLink("https://flick.example/friend?sportType=${sport.uppercase()}")

        val presenter = ChooseLeaguePresenter(teams, FlickApplication[RuntimeEnvironment.getApplication()].component.linkingUseCase())
        presenter.attachView(view<ChooseLeagueMvpView>())
        settle()

        @Suppress("UNCHECKED_CAST")
        val shown = argsOf("displayLeagues").last()[0] as List<League>
        // Available leagues come first, with higher sortOrder before lower: high(5) before
        // lowFirstCountry(1, A) before low(1, B). unordered(null) follows them. soon is last
        // despite sortOrder 9 because it is coming_soon, and otherSport is left out.
        assertEquals(listOf("high", "lowFirstCountry", "low", "unordered", "soon"), shown.map { it.name })
        presenter.detachView()
    }

    @Test
    fun theOnlyFollowedTeamCannotBeUnfollowed() {
        db.collection("teams").document("a-$id").set(mapOf("id" to "a-$id", "name" to "A"))
        db.collection("teams").document("b-$id").set(mapOf("id" to "b-$id", "name" to "B"))
        // The user follows only team A, so unfollowing it must be refused.
        db.collection("users").document(me).set(mapOf("id" to me, "linkedTeamsIds" to listOf("a-$id")))
        val presenter = ManageTeamsGroupsPresenter(FriendUserRepositoryFactory.create({ dataSources }, placeholder).get(), teams, groups.get())
        presenter.attachView(view<ManageTeamsGroupsMvpView>())
        settle()

        presenter.onUnfollowTeamClicked(Team(id = "a-$id", name = "A"))
        // Following a second team and settling lets the presenter see the new list before the same
        // request is made again.
        db.collection("users").document(me).set(mapOf("id" to me, "linkedTeamsIds" to listOf("a-$id", "b-$id")))
        settle()
        presenter.onUnfollowTeamClicked(Team(id = "a-$id", name = "A"))

        // The order shows the refusal came first and the confirm dialog second.
        assertEquals(listOf("showMustFollowOneTeamDialog", "showUnfollowTeamDialog"),
            calls.map { it.first }.filter { it == "showMustFollowOneTeamDialog" || it == "showUnfollowTeamDialog" })
        presenter.detachView()
    }

    @Test
    fun aGroupNeedsANameOfAtMost25CharactersAndAWelcomeOfAtMost2000() {
        val presenter = CreateGroupPresenter(groups.get(), FileUploadRepositoryFactory.create { dataSources }.get())
        // The welcome getter is answered so the presenter starts with a welcome text.
        presenter.attachView(view<CreateGroupMvpView>(mapOf("getInitialWelcomeMessage" to "Welcome")))
        // Gives whichever of the two submit-state calls was recorded last.
        fun lastState() = calls.last { it.first == "showSubmittable" || it.first == "showNotSubmittable" }.first

        // With no name yet the form starts unsubmittable.
        assertEquals("showNotSubmittable", lastState())
        // The raw string is 28 characters, but it passes as 25, so the surrounding spaces are
        // trimmed before the length is checked.
        presenter.onNameChanged("  " + "a".repeat(25) + " ")
        assertEquals("showSubmittable", lastState())
        // The first value is the name's remaining characters, 25 − 25 = 0; the second is 2000
        // while no welcome change has been reported.
        assertEquals(listOf(0, 2000), argsOf("setEditTextsCharacters").last())
        presenter.onNameChanged("a".repeat(26))
        assertEquals("showNotSubmittable", lastState())
        // 26 characters leaves −1 remaining and blocks submit.
        assertEquals(listOf(-1, 2000), argsOf("setEditTextsCharacters").last())
        presenter.onNameChanged("Chess")
        // A valid name does not make up for a 2001-character welcome.
        presenter.onWelcomeChanged("w".repeat(2001))
        assertEquals("showNotSubmittable", lastState())
        presenter.detachView()
    }

    @Test
    fun noSecondAdminIsMadeAndAnAdminCannotDropTheirOwnAdminRole() {
        val groupId = "g-$id"
        // Role documents give each role a rank, with admin as 0.
        listOf("admin" to 0L, "moderator" to 1L, "member" to 2L).forEach { (role, rank) ->
            db.collection("groups").document("$groupId/roles/$role").set(mapOf("id" to role, "rank" to rank))
        }
        db.collection("groups").document("$groupId/members/$me").set(mapOf("id" to me, "name" to "Me", "roles" to listOf("admin")))
        db.collection("groups").document("$groupId/members/other").set(mapOf("id" to "other", "name" to "Other", "roles" to listOf("member")))
        // Each presenter is settled after attach, so the member's data is loaded before a role is
        // chosen.
        fun presenterFor(memberId: String) = UserPermissionsPresenter(groups.get(), GroupRoleManagerFactory.create(placeholder, groups).get()).apply {
            attachView(view<UserPermissionsMvpView>(mapOf("groupId" to groupId, "memberId" to memberId)))
            settle()
        }

        // Making a second admin is refused while the test user already holds admin.
        presenterFor("other").onRoleSelected(RoleType.ADMIN)
        // The only admin choosing member for themselves is refused too.
        presenterFor(me).onRoleSelected(RoleType.MEMBER)

        // Each dialog is recorded once, with MEMBER as its argument.
        assertEquals(listOf(listOf<Any?>(RoleType.MEMBER)), argsOf("showCantHaveSecondAdminDialog"))
        assertEquals(listOf(listOf<Any?>(RoleType.MEMBER)), argsOf("showCantHaveNoAdminDialog"))
        // The first presenter shows the other member's member view, and the second shows the test
        // user's admin view; loading views are filtered out.
        assertEquals(listOf("showMemberView", "showAdminView"), calls.map { it.first }.filter { it.startsWith("show") && it.endsWith("View") && it != "showLoadingView" })
    }
}
