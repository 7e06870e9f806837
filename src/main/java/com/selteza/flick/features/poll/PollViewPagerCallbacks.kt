package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.PollOption
import com.selteza.flick.data.model.entities.ReferralLink

/**
 * What the slide pager asks of its host screen: the current slides, and the actions of each
 * slide's buttons.
 */
interface PollViewPagerCallbacks {

    fun currentSlides(): List<SlideEntity>

    fun questionOptionSelected(index: Int)

    fun nextQuestionRequested()

    fun previousQuestionRequested()

    fun shareOnInstagramTapped()

    fun shareOnSnapchatTapped()

    fun referralLinkTapped(link: String)

    fun viewLeaderboardTapped()

    fun referralEndstateLinkTapped(referralLink: ReferralLink, locale: String, oddsString: String, winnings: Float, referralOption: PollOption)
}
