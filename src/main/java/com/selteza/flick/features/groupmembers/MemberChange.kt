/*
 * Pairs a Firestore change type with the affected member, which may be null.
 */
package com.selteza.flick.features.groupmembers

import com.selteza.flick.data.model.entities.Member
import com.google.firebase.firestore.DocumentChange

data class MemberChange(
    val changeType: DocumentChange.Type,
    val member: Member?
)
