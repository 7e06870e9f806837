/*
 * Section header row with a title resource, an optional secondary title and a subsection.
 */
package com.selteza.flick.home.adapter

import com.selteza.flick.features.userhome.home.UserHomeTabPresenter.HomeSubsection

data class HomeHeaderEntity(val titleRes: Int, val secondaryTitle: String?,
                            val section: HomeSubsection?) :
        HomeEntity(HomeEntityKind.HEADER)
