/*
 * Data for one calendar day row, compared field by field by CalendarAdapter.
 */
package com.selteza.flick.features.home.scores.adapters

data class CalendarItemEntity(
    val dayString: String,
    val dateString : String,
    var isSelected : Boolean,
    val isToday : Boolean,
    val dateId : Int
)
