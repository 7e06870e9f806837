/*
 * Sealed base for row models; kind tags each row's layout type.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

sealed class YourPicksEntity(
    val kind: YourPicksRowType
)
