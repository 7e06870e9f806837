package com.selteza.flick.features.groupmembers

import com.selteza.flick.data.model.comms.RoleType

/**
 * Section header for one role, with the member count shown for it.
 */
data class HeaderRow(
    val roleType: RoleType,
    val numberOfMembers: Int
) : ListRow(type = MemberRowType.HEADER)
