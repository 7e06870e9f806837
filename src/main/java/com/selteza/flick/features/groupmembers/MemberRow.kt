package com.selteza.flick.features.groupmembers

import com.selteza.flick.data.model.entities.Member

/**
 * Member list adapter wraps [Member]s with [MemberRow]: a single member, tagged MemberRowType.MEMBER.
 */
data class MemberRow(val member: Member): ListRow(MemberRowType.MEMBER)
