package com.selteza.flick.features.groupmembers

/**
 * Progress bar is appended to the list as a [ListRow]
 * so the adapter can handle it like any other item.
 */
class ProgressRow: ListRow(MemberRowType.PROGRESS_BAR)
