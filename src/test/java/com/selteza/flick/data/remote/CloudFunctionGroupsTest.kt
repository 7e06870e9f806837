package com.selteza.flick.data.remote

import com.selteza.flick.data.model.apiobject.ApiBlockMemberFromGroup
import com.selteza.flick.data.model.apiobject.ApiChangeMemberRole
import com.selteza.flick.data.model.apiobject.ApiCreateGroup
import com.selteza.flick.data.model.apiobject.ApiEditGroup
import com.selteza.flick.data.model.apiobject.ApiFlagMemberAsTroll
import com.selteza.flick.data.model.apiobject.ApiJoinGroup
import com.selteza.flick.data.model.apiobject.ApiMuteMember
import com.selteza.flick.data.model.apiobject.ApiShadowMuteMember
import com.selteza.flick.data.model.apiobject.ApiUpdateRoleInfoInGroup
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.GroupMetadata
import com.selteza.flick.data.model.entities.Role
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException

/** Groups, joining, members and roles through CloudFunctionApi against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CloudFunctionGroupsTest {
    private val server = LocalServerFixture()
    private val api = server.api

    @Test
    fun createGroupMakesTheCreatorItsAdminAndRefusesATakenJoinCode() {
        val owner = server.newUser("Owner")
        val (groupId, code) = server.newGroup(owner)

        val group = server.doc("groups/$groupId").toObject(Group::class.java)!!
        assertEquals(1, group.memberCount)
        assertEquals(owner, group.creatorId)
        assertEquals(listOf("admin"), server.doc("groups/$groupId/members/$owner").data!!["roles"])
        assertEquals("Club", server.doc("users/$owner/groups/$groupId").toObject(GroupMetadata::class.java)!!.name)
        val taken = api.createGroup(server.token(owner), ApiCreateGroup.Request("Other", code.uppercase(), "", "", false))
            .ignoreElement()
        assertEquals(409, server.status(taken))
        assertEquals(code + "2", api.getAvailableJoinCode(server.token(owner), code).blockingGet()!!.joinCode)
        assertEquals(code, api.getAvailableJoinCodeFromExistingGroup(server.token(owner), groupId, code).blockingGet()!!.joinCode)
    }

    @Test
    fun joinByCodeJoinsOnceThenAnswersAlreadyInGroup() {
        val (groupId, code) = server.newGroup(server.newUser())
        val fan = server.newUser()

        assertEquals(200, server.join(fan, code))
        assertEquals(208, server.join(fan, code))
        assertEquals(2, server.doc("groups/$groupId").toObject(Group::class.java)!!.memberCount)
        assertEquals(listOf("member"), server.doc("groups/$groupId/members/$fan").data!!["roles"])
        assertEquals(404, server.join(fan, "no-such-code"))
    }

    @Test
    fun inviteLinkJoinsUntilANewerInviteReplacesIt() {
        val owner = server.newUser()
        val (groupId, _) = server.newGroup(owner)
        val first = api.createGroupInvite(groupId, server.token(owner)).blockingGet().linkId
        val second = api.createGroupInvite(groupId, server.token(owner)).blockingGet().linkId
        val fan = server.newUser()

        fun joinWith(invite: String?) = api.joinGroup(groupId = groupId, bearerToken = server.token(fan),
            request = ApiJoinGroup.Request(userId = fan, joinCode = invite)).blockingGet()!!.response()!!.code()
        assertEquals(ApiJoinGroup.JoinGroupResultType.EXPIRED.code, joinWith(first))
        assertEquals(ApiJoinGroup.JoinGroupResultType.JOINED_GROUP.code, joinWith(second))
        assertEquals(ApiJoinGroup.JoinGroupResultType.ALREADY_IN_GROUP.code, joinWith(null))
        assertFalse(server.doc("groups/$groupId/invites/$first").data!!["enabled"] as Boolean)
    }

    @Test
    fun moderationNeedsTheRolePermissionAndSparesAdmins() {
        val owner = server.newUser()
        val (groupId, code) = server.newGroup(owner)
        val fan = server.newUser()
        val other = server.newUser()
        server.join(fan, code)
        server.join(other, code)

        val byMember = api.muteMember(bearerToken = server.token(fan), request = ApiMuteMember.Request(muteDays = 1),
            groupId = groupId, userId = other).ignoreElement()
        assertEquals(403, server.status(byMember))
        api.muteMember(server.token(owner), ApiMuteMember.Request(3), groupId, other).blockingGet()
        assertTrue((server.doc("groups/$groupId/members/$other").data!!["muteUntil"] as Timestamp) > Timestamp.now())

        api.changeMemberRole(server.token(owner), groupId, fan, ApiChangeMemberRole.Request(listOf("moderator"))).blockingAwait()
        assertEquals(listOf("moderator"), server.doc("groups/$groupId/members/$fan").data!!["roles"])
        assertEquals(403, server.status(api.muteMember(server.token(fan), ApiMuteMember.Request(1), groupId, owner).ignoreElement()))
        api.shadowMuteMember(bearerToken = server.token(fan), userId = other, request = ApiShadowMuteMember.Request(groupId = groupId)).blockingAwait()
        api.flagMemberAsTroll(bearerToken = server.token(fan), userId = other, request = ApiFlagMemberAsTroll.Request(groupId = groupId)).blockingAwait()
        val flagged = server.doc("users/$other").data!!
        assertNotNull((flagged["shadowBanExpiryTimes"] as Map<*, *>)[groupId])
        assertNotNull(flagged["flaggedAsTrollUntil"])
        assertEquals(403, server.status(api.changeMemberRole(server.token(fan), groupId, other, ApiChangeMemberRole.Request(listOf("admin")))))
    }

    @Test
    fun adminsSetRolePermissionsButNotTheAdminRole() {
        val owner = server.newUser()
        val (groupId, code) = server.newGroup(owner)
        val fan = server.newUser()
        server.join(fan, code)

        api.updateRoleInfoInGroup(server.token(owner), groupId, "member", ApiUpdateRoleInfoInGroup.Request(listOf("add_people", "create_poll"))).blockingAwait()
        assertEquals(listOf("add_people", "create_poll"), server.doc("groups/$groupId/roles/member").toObject(Role::class.java)!!.permissions)
        assertEquals(403, server.status(api.updateRoleInfoInGroup(server.token(owner), groupId, "admin", ApiUpdateRoleInfoInGroup.Request(emptyList()))))
        assertEquals(403, server.status(api.updateRoleInfoInGroup(server.token(fan), groupId, "member", ApiUpdateRoleInfoInGroup.Request(emptyList()))))
    }

    @Test
    fun membersLeaveButTheCreatorCannotAndBlockedUsersCannotRejoin() {
        val owner = server.newUser()
        val (groupId, code) = server.newGroup(owner)
        val fan = server.newUser()
        val troll = server.newUser()
        server.join(fan, code)
        server.join(troll, code)

        api.removeMemberFromGroup(bearerToken = server.token(fan), groupId = groupId, userId = fan).blockingAwait()
        assertFalse(server.doc("groups/$groupId/members/$fan").exists())
        assertFalse(server.doc("users/$fan/groups/$groupId").exists())
        assertEquals(403, server.status(api.removeMemberFromGroup(server.token(owner), groupId, owner)))

        api.blockMemberFromGroup(bearerToken = server.token(owner), groupId = groupId,
            request = ApiBlockMemberFromGroup.Request(userId = troll)).blockingAwait()
        assertEquals(ApiJoinGroup.JoinGroupResultType.BANNED.code, server.join(troll, code))
        assertEquals(1, server.doc("groups/$groupId").toObject(Group::class.java)!!.memberCount)
    }

    @Test
    fun editGroupKeepsJoinCodesUniqueAndDeleteGroupRemovesIt() {
        val owner = server.newUser()
        val (groupId, _) = server.newGroup(owner)
        val (_, otherCode) = server.newGroup(owner)
        server.set("groups/$groupId", server.doc("groups/$groupId").data!! + ("customInviteImageURL" to "file:/invite.png"))

        val request = ApiEditGroup.Request("Renamed", otherCode, "public", "New", true, null)
        val refused = (api.editGroup(groupId = groupId, bearerToken = server.token(owner), request = request).blockingGet() as HttpException).code()
        assertEquals(409, refused)
        api.editGroup(groupId, server.token(owner), request.copy(joinCode = "mine2")).blockingAwait()
        val group = server.doc("groups/$groupId").toObject(Group::class.java)!!
        assertEquals("Renamed" to "public", group.name to group.visibility)
        assertEquals("Renamed", server.doc("users/$owner/groups/$groupId").toObject(GroupMetadata::class.java)!!.name)
        api.deleteInviteImage(bearerToken = server.token(owner), groupId = groupId).blockingAwait()
        assertEquals(null, server.doc("groups/$groupId").toObject(Group::class.java)!!.customInviteImageURL)

        api.deleteGroup(groupId, server.token(owner)).blockingAwait()
        assertFalse(server.doc("groups/$groupId").exists())
        assertFalse(server.doc("groups/$groupId/members/$owner").exists())
        assertFalse(server.doc("users/$owner/groups/$groupId").exists())
    }
}
