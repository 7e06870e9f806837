/*
 * Holds a poll's endstate slide data: own avatar, optional group details, a share flag and mutable
 * score fields.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.Poll

data class EndstateEntity(override val poll: Poll, val ownAvatarURL: String, val groupHeaderURL: String?, val groupIconURL: String?, val groupName: String?, val canShare: Boolean, var score: Int? = null, var maximumScore: Int? = null): SlideEntity()
