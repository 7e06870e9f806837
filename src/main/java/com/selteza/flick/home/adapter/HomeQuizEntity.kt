/*
 * Wraps a poll as a quiz-kind home entity whose sender id is the most recent participant's id,
 * read once when built and null if there is none, while equality and hash use only the poll.
 */
package com.selteza.flick.home.adapter

import com.selteza.flick.viewholders.PollViewHolder.PollViewItem

class HomeQuizEntity(
    val quiz: PollViewItem
) : HomeEntity(HomeEntityKind.QUIZ) {

    private val participantId = quiz.mostRecentParticipant?.id

    override val senderId: String? get() = participantId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeQuizEntity) return false

        if (quiz != other.quiz) return false

        return true
    }

    override fun hashCode(): Int {
        return quiz.hashCode()
    }

    override fun toString(): String = "HomeQuizEntity(quiz=$quiz)"
}
