/*
 * Lists each group permission once, pairing its stored id with a label and a section. The enum has
 * no lookup by id, so turning a stored permission string back into a constant means searching
 * values(). For example, values().firstOrNull { it.id == "pin_topic" } gives PIN_TOPIC, and an
 * unknown string gives null.
 */
package com.selteza.flick.data.model.comms

import com.selteza.flick.R

/**
 * A group permission: id is the value stored in a role's permissions, stringRes its label and
 * category the section it is listed under on the role permissions screen.
 */
enum class PermissionType(val id: String, val stringRes: Int, val category: String) {
    /**
     * Category strings are plain text rather than constants; the four used are group, member,
     * discussions and messages, and a misspelled one would not equal any of them.
     */
    ADD_PEOPLE("add_people", R.string.permission_add_people, "group"),
    EDIT_GROUP_INVITE_LINKS("edit_group_invite_links", R.string.permission_edit_group_invite_links, "group"),
    EDIT_GROUP_DETAILS("edit_group_details", R.string.permission_edit_group_details, "group"),
    MUTE_MEMBER("mute_member", R.string.permission_mute_member, "member"),
    FLAG_TROLL("flag_troll", R.string.permission_flag_troll, "member"),
    REMOVE_MEMBER("remove_member", R.string.permission_remove_member, "member"),
    BLOCK_MEMBER("block_member", R.string.permission_block_member, "member"),
    CREATE_POLL("create_poll", R.string.permission_create_poll, "discussions"),
    DELETE_POLL("delete_poll", R.string.permission_delete_poll, "discussions"),
    CREATE_TOPIC("create_topic", R.string.permission_create_topic, "discussions"),
    EDIT_TOPIC("edit_topic", R.string.permission_edit_topic, "discussions"),
    DELETE_TOPIC("delete_topic", R.string.permission_delete_topic, "discussions"),
    CREATE_LIVE_TOPIC("create_live_topic", R.string.permission_create_live_topic, "discussions"),
    CREATE_NEWS("create_news", R.string.permission_create_news, "discussions"),
    PIN_TOPIC("pin_topic", R.string.permission_pin_topic, "discussions"),
    /**
     * Constants of one category sit together in declaration order, so filtering values() by
     * category keeps this order.
     */
    PIN_MESSAGE("pin_message", R.string.permission_pin_message, "messages"),
    DELETE_MESSAGE("delete_message", R.string.permission_delete_message, "messages")
}
