/*
 * Sealed base for adapter rows; each subtype fixes its view type.
 */
package com.selteza.flick.features.groupmembers

sealed class ListRow(val viewType: MemberRowType)
