/*
 * Holds a page title resource and a back action, tagged PAGE_HEADING.
 */
package com.selteza.flick.features.home.standings.holders

import androidx.annotation.StringRes

class PageHeadingEntity(
        @StringRes val title: Int,
        val onBackClicked: () -> Unit
) : StandingsEntity(StandingsItemType.PAGE_HEADING)
