package com.selteza.flick.data.model.entities

import androidx.annotation.StringRes

/** A division tab of the standings (Overall, AFC, NFC...). */
data class StandingsDivisionTab(
    @StringRes val displayStringId: Int,
    val divisionId: String,
    val isSelected: Boolean
)
