/*
 * Reads a group's roles from Firestore, works out which permissions a member or a role holds, and
 * sends role and permission changes to cloud functions. Each write gets a bearer token from the
 * auth wrapper first, then calls the cloud function API on the io scheduler, so nothing is sent
 * until the returned Completable is subscribed. On the read side, getGroupRoles turns each query
 * snapshot into a list of Role. getRolePermissions passes each such list through
 * RolePermissionsMapper to mark which catalogue entries are on. RoleRankComparator orders roles
 * for findHighestRole, and shouldPromptRoleChange relies on findHighestRole.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.model.apiobject.ApiChangeMemberRole
import com.selteza.flick.data.model.apiobject.ApiUpdateRoleInfoInGroup
import com.selteza.flick.data.model.comms.PermissionType
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.PermissionMetaData
import com.selteza.flick.data.model.entities.Role
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import com.selteza.flick.datetime.isLessThanAWeek
import com.google.firebase.firestore.QuerySnapshot

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Only the data sources of groupUseCase are used; the repository itself is not kept.
 */
class GroupRoleManager(
    private val firestoreSnapshotConverter: FirestoreSnapshotConverter,
    groupUseCase: UserGroupRepository
) {

    /**
     * These wrappers are read from groupUseCase.dataManager once, at construction, and shared by
     * every method below.
     */
    private val firestoreWrapper = groupUseCase.dataManager.firestoreWrapper
    private val authWrapper = groupUseCase.dataManager.authWrapper
    private val cloudFunctionApi = groupUseCase.dataManager.cloudFunctionApi

    /**
     * o is the member before the change and member is the member after it; cachedRoles must hold
     * the group's Role objects so that role ids can be resolved to ranks.
     */
    fun shouldPromptRoleChange(
        o: Member?,
        member: Member,
        cachedRoles: List<Role>
    ): Boolean {
        // A member with no roles, or whose highest role cannot be resolved, counts as MEMBER on
        // either side.
        val newHighestRoleId = findHighestRole(member.roles, cachedRoles)?.id ?: RoleType.MEMBER.roleId
        val oldHighestRoleId = findHighestRole(o?.roles, cachedRoles)?.id ?: RoleType.MEMBER.roleId

        val isGroupMember = oldHighestRoleId == RoleType.MEMBER.roleId &&
                newHighestRoleId == RoleType.MEMBER.roleId

        // Returns false only when both sides are plain MEMBER and the old joined date is less than
        // a week old, as isLessThanAWeek judges it. For example, a week-old-or-newer MEMBER
        // staying MEMBER gives false, but a promotion to MODERATOR gives true whatever the join
        // date.
        return !(o?.joinedDate.isLessThanAWeek() && isGroupMember)
    }

    fun changeMemberRole(groupId: String, memberId: String, roles: List<String>): Completable {

        // The token Single is flat-mapped into the cloud function call, so a token failure ends
        // the Completable with that error and the call is not made.
        return authWrapper.bearerToken().flatMapCompletable {
            cloudFunctionApi
                .changeMemberRole(
                    it,
                    groupId,
                    memberId,
                    ApiChangeMemberRole.Request(roles)
                )
                .subscribeOn(Schedulers.io())
        }
    }

    /**
     * Joins the permission lists of every role id the member has, in role order. Ids missing from
     * roles are skipped, and permissions shared by two roles appear twice.
     */
    fun getMemberPermissions(
        member: Member,
        roles: List<Role>
    ): List<String> {
        val memberPermissions = mutableListOf<String>()
        member.roles.forEach { roleId ->
            val role = roles.find {
                it.id == roleId
            }
            role?.permissions?.run {
                memberPermissions.addAll(this)
            }
        }
        return memberPermissions
    }

    /**
     * Emits again each time getGroupRoles emits, so the toggled state follows the stored roles.
     */
    fun getRolePermissions(groupId: String, roleId: String): Observable<List<PermissionMetaData>> {
        val rolePermissionsMapper = RolePermissionsMapper(
            roleId
        )
        return getGroupRoles(groupId).map(rolePermissionsMapper)
    }

    /**
     * Each emitted QuerySnapshot is deserialised into a List of Role, which is the input type
     * RolePermissionsMapper expects.
     */
    fun getGroupRoles(groupId: String) = firestoreWrapper.run {
        observeQuery(firestoreWrapper.getGroupRoles(groupId))
    }.map { querySnapshot: QuerySnapshot ->
        firestoreSnapshotConverter.deserialiseSnapshot<Role>(
            querySnapshot
        )
    }

    /**
     * Builds a fresh catalogue list on every apply call, so toggles set for one emission never
     * carry into the next.
     */
    private class RolePermissionsMapper(
        private val roleId: String
    ) : Function<List<Role>, List<PermissionMetaData>> {
        override fun apply(groupRoles: List<Role>): List<PermissionMetaData> {
            // With no roles loaded yet, nothing is shown, even for MODERATOR or MEMBER.
            if (groupRoles.isEmpty()) return emptyList()
            val rolePermissions: List<PermissionMetaData> = when {
                roleId == RoleType.MODERATOR.roleId -> {
                    createModeratorPermissions()
                }
                roleId == RoleType.MEMBER.roleId -> {
                    createMemberPermissions()
                }
                else -> return emptyList()
            }
            val permissions = groupRoles.find {
                it.id == roleId
            }?.permissions
            // Entries are only set to true here, never cleared. For example, a stored MEMBER role
            // with permissions equal to the CREATE_POLL id marks only that entry of the three
            // member entries.
            permissions?.run {
                rolePermissions.forEach {
                    if (contains(it.id))
                        it.isToggled = true
                }
            }
            return rolePermissions
        }
    }

    /**
     * Highest means the first role after an ascending sort by rank, so the smallest rank value
     * wins. For example, ranks 3 and 1 give the rank-1 role.
     */
    fun findHighestRole(roleIds: List<String>?, roles: List<Role>): Role? {
        if (roleIds.isNullOrEmpty()) return null
        // An id not found in roles maps to null, and compareValues sorts null before any rank, so
        // such an id makes the result null.
        val sortedRoles = roleIds.map { memberRoleId ->
            roles.find {
                memberRoleId == it.id
            }
        }.sortedWith(RoleRankComparator())
        // first() cannot throw here, because the empty case returned above and map keeps one entry
        // per id.
        return sortedRoles.first()
    }

    /**
     * Like getMemberPermissions but takes raw ids and accepts null, which gives an empty list;
     * duplicates are kept and unknown ids add nothing.
     */
    fun getPermissionsForRoles(roleIds: List<String>?, roles: List<Role>): List<String> {
        if (roleIds == null) return emptyList()
        val permissions = mutableListOf<String>()
        roleIds.forEach { roleId ->
            val role = roles.find { it.id == roleId }
            val rolePermissions = role?.permissions ?: emptyList()
            permissions.addAll(rolePermissions)
        }
        return permissions
    }

    /**
     * Orders by rank ascending. A null Role or a null rank counts as lower than any rank.
     */
    class RoleRankComparator : Comparator<Role?> {
        override fun compare(o1: Role?, o2: Role?): Int {
            return compareValues(o1?.rank, o2?.rank)
        }

    }

    fun updateRolePermissions(groupId: String, roleId: String, permissions: List<String>): Completable {
        // Moderators always keep the announcements permission
        val newPermissions = when(roleId){
            // plus appends without checking, so a list that already has the entry sends it twice.
            // For example, ["a"] becomes ["a", "post_to_announcements"].
            RoleType.MODERATOR.roleId -> permissions + postToAnnouncements
            else -> permissions
        }
        // Same token-then-call pattern as changeMemberRole, with the adjusted list as the request
        // body.
        return authWrapper.bearerToken().flatMapCompletable {
            cloudFunctionApi
                .updateRoleInfoInGroup(
                    it,
                    groupId,
                    roleId,
                    ApiUpdateRoleInfoInGroup.Request(newPermissions)
                )
                .subscribeOn(Schedulers.io())
        }
    }

    /**
     * Holds the fixed permission lists that RolePermissionsMapper uses; each call to the factory
     * functions returns new PermissionMetaData objects.
     */
    companion object PermissionCatalog {
        private val postToAnnouncements: List<String>
        init {
            postToAnnouncements = listOf("post_to_announcements")
        }
        /**
         * The three entries offered for the MEMBER role, each built from one PermissionType's id,
         * string resource and category.
         */
        private fun createMemberPermissions() = listOf(
            PermissionMetaData(
                PermissionType.ADD_PEOPLE.id,
                PermissionType.ADD_PEOPLE.stringRes,
                PermissionType.ADD_PEOPLE.category
            ),
            PermissionMetaData(
                PermissionType.CREATE_POLL.id,
                PermissionType.CREATE_POLL.stringRes,
                PermissionType.CREATE_POLL.category
            ),
            PermissionMetaData(
                PermissionType.CREATE_TOPIC.id,
                PermissionType.CREATE_TOPIC.stringRes,
                PermissionType.CREATE_TOPIC.category
            )
        )

        /**
         * The seventeen entries offered for the MODERATOR role, built the same way; their order is
         * the order getRolePermissions emits.
         */
        private fun createModeratorPermissions() = listOf(
            PermissionMetaData(
                PermissionType.ADD_PEOPLE.id,
                PermissionType.ADD_PEOPLE.stringRes,
                PermissionType.ADD_PEOPLE.category
            ),

            PermissionMetaData(
                PermissionType.EDIT_GROUP_INVITE_LINKS.id,
                PermissionType.EDIT_GROUP_INVITE_LINKS.stringRes,
                PermissionType.EDIT_GROUP_INVITE_LINKS.category
            ),

            PermissionMetaData(
                PermissionType.MUTE_MEMBER.id,
                PermissionType.MUTE_MEMBER.stringRes,
                PermissionType.MUTE_MEMBER.category
            ),

            PermissionMetaData(
                PermissionType.FLAG_TROLL.id,
                PermissionType.FLAG_TROLL.stringRes,
                PermissionType.FLAG_TROLL.category
            ),

            PermissionMetaData(
                PermissionType.REMOVE_MEMBER.id,
                PermissionType.REMOVE_MEMBER.stringRes,
                PermissionType.REMOVE_MEMBER.category
            ),

            PermissionMetaData(
                PermissionType.BLOCK_MEMBER.id,
                PermissionType.BLOCK_MEMBER.stringRes,
                PermissionType.BLOCK_MEMBER.category
            ),

            PermissionMetaData(
                PermissionType.CREATE_POLL.id,
                PermissionType.CREATE_POLL.stringRes,
                PermissionType.CREATE_POLL.category
            ),

            PermissionMetaData(
                PermissionType.DELETE_POLL.id,
                PermissionType.DELETE_POLL.stringRes,
                PermissionType.DELETE_POLL.category
            ),

            PermissionMetaData(
                PermissionType.CREATE_TOPIC.id,
                PermissionType.CREATE_TOPIC.stringRes,
                PermissionType.CREATE_TOPIC.category
            ),

            PermissionMetaData(
                PermissionType.EDIT_TOPIC.id,
                PermissionType.EDIT_TOPIC.stringRes,
                PermissionType.EDIT_TOPIC.category
            ),

            PermissionMetaData(
                PermissionType.DELETE_TOPIC.id,
                PermissionType.DELETE_TOPIC.stringRes,
                PermissionType.DELETE_TOPIC.category
            ),

            PermissionMetaData(
                PermissionType.CREATE_LIVE_TOPIC.id,
                PermissionType.CREATE_LIVE_TOPIC.stringRes,
                PermissionType.CREATE_LIVE_TOPIC.category
            ),

            PermissionMetaData(
                PermissionType.CREATE_NEWS.id,
                PermissionType.CREATE_NEWS.stringRes,
                PermissionType.CREATE_NEWS.category
            ),


            PermissionMetaData(
                PermissionType.PIN_TOPIC.id,
                PermissionType.PIN_TOPIC.stringRes,
                PermissionType.PIN_TOPIC.category
            ),

            PermissionMetaData(
                PermissionType.PIN_MESSAGE.id,
                PermissionType.PIN_MESSAGE.stringRes,
                PermissionType.PIN_MESSAGE.category
            ),

            PermissionMetaData(
                PermissionType.DELETE_MESSAGE.id,
                PermissionType.DELETE_MESSAGE.stringRes,
                PermissionType.DELETE_MESSAGE.category
            ),

            PermissionMetaData(
                PermissionType.EDIT_GROUP_DETAILS.id,
                PermissionType.EDIT_GROUP_DETAILS.stringRes,
                PermissionType.EDIT_GROUP_DETAILS.category
            )
        )
    }

}
