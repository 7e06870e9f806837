package com.selteza.flick.features.groupmembers

import com.selteza.flick.data.model.entities.Member

/**
 * List row holding a single member, tagged MemberRowType.MEMBER.
 */
data class MemberRow(
    val member: Member
) : ListRow(type = MemberRowType.MEMBER)
