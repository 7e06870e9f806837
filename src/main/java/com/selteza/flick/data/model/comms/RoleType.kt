package com.selteza.flick.data.model.comms

/**
 * A group member's role; roleId is the id stored in the member's roles and the group's roles.
 */
enum class RoleType(val roleId: String) {
    ADMIN("admin"),
    MODERATOR("moderator"),
    MEMBER("member");

    companion object {
        /** The role with this id, or null when no role has it. */
        fun from(roleId: String): RoleType? = values().firstOrNull { it.roleId == roleId }
    }
}
