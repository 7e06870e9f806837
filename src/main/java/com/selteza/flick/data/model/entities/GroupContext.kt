package com.selteza.flick.data.model.entities

/** Something that belongs to a group. */
interface GroupContext {
    val groupId: String
}
