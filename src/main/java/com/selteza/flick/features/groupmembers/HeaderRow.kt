package com.selteza.flick.features.groupmembers

import com.selteza.flick.data.model.comms.RoleType

/**
 * Section header for one role, with the member count shown for it.
 * For the MEMBER section, numberOfMembers is the group total rather than the number of rows shown.
 */
data class HeaderRow(val roleType: RoleType, val numberOfMembers: Int): ListRow(MemberRowType.HEADER)
