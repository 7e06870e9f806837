/*
 * Carries what one question slide shows. The participant's answer may be absent, and showIsCorrect
 * stays null until set, since it is the only mutable field.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollParticipantQuestion
import com.selteza.flick.data.model.entities.PollQuestion

data class QuestionSlideEntity(
    override val poll: Poll,
    val pollQuestion: PollQuestion,
    val pollParticipantQuestion: PollParticipantQuestion?,
    val ownAvatarURL: String,
    val showResults: Boolean,
    val showPreviousArrow: Boolean,
    val showNextArrow: Boolean,
    var showIsCorrect: Boolean? = null
) : SlideEntity()
