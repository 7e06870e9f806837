/*
 * Sealed base for head-to-head rows; viewType selects each row's holder.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

sealed class HeadToHeadEntity(val viewType: PickViewType) {
}
