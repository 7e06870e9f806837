/*
 * Carries a poll plus the flags that pick which global predictions endstate view appears.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.Poll

data class GlobalPredictionsEndstateEntity(override val poll: Poll, val ownAvatarURL: String, val canViewLeaderboard: Boolean, val isUnstarted: Boolean, val showReferralState: Boolean): SlideEntity()
