/*
 * Sealed base for the contest rows; its type field selects the view holder the adapter creates.
 */
package com.selteza.flick.features.globalcontests.entities

sealed class GlobalContestEntity(val type: GlobalContestScreen)
