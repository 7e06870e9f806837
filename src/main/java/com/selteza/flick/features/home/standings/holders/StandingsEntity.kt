/*
 * Base for every standings row; its type selects the view holder.
 */
package com.selteza.flick.features.home.standings.holders

abstract class StandingsEntity(val type: StandingsItemType)
