package com.selteza.flick.data.model.entities

import androidx.annotation.StringRes

/** A permission shown in the role editor; type is its section: group, member, discussions, messages. */
data class PermissionMetaData(
    val id: String,
    @StringRes val nameRes: Int,
    val type: String,
    var isToggled: Boolean = false
)
