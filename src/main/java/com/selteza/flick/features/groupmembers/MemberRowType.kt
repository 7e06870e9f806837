/*
 * Row kinds; their ordinals serve as the adapter's view-type integers.
 */
package com.selteza.flick.features.groupmembers

enum class MemberRowType {
    HEADER, MEMBER, PROGRESS_BAR
}
