package com.selteza.flick.features.groupmembers

import com.selteza.flick.data.model.comms.RoleType

/**
 * For the MEMBER section, numberOfMembers is the group total rather than the number of rows shown.
 */
class HeaderRow(val roleType: RoleType, val numberOfMembers: Int): ListRow(MemberRowType.HEADER)
