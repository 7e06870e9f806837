/*
 * Global contest row wrapping a poll; countdown text is computed once and is null without a
 * closing date.
 */
package com.selteza.flick.home.adapter

import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.datetime.countdownString

data class HomeGlobalContestEntity(val poll: Poll) : HomeEntity(HomeEntityKind.GLOBAL_CONTEST) {

    val closingDateText: String? = poll.closingDate?.countdownString(true)
}
