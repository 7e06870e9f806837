package com.selteza.flick.features.groupmembers

import com.selteza.flick.data.model.entities.Member

/**
 * Member list adapter wraps [Member]s with [MemberRow].
 */
class MemberRow(val member: Member): ListRow(MemberRowType.MEMBER)
