/*
 * Holds the row data for a contest question with selectable answers, and a factory that builds it
 * from a Poll and one PollQuestion. The factory turns null texts, logos and prizes into empty
 * strings or zero. It also derives the question number and points and chooses the logo sides by
 * sport. Equality covers all ten display fields but not the confirm callback.
 */
package com.selteza.flick.features.globalcontests.entities

import androidx.annotation.StringRes
import com.selteza.flick.data.model.comms.SportType
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollQuestion

data class GlobalContestFiveAnswerEntity(
    val questionText: String,
    val idsToAnswers: Map<String, String>,
    val questionNumber: Int?,
    val questionPoints: Int,
    val firstPrize: Int,
    val jackpotPrize: Int,
    val leftTeamLogoUrl: String,
    val rightTeamLogoUrl: String,
    val previouslySelectedIndex: String?,
    @StringRes val ctaButtonTextRes: Int,
    val onConfirmSelectedAnswer: (String) -> Unit
) : GlobalContestEntity(GlobalContestScreen.FIVE_ANSWER_QUESTION) {

    // The confirm callback is left out of equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GlobalContestFiveAnswerEntity

        if (questionText != other.questionText) return false
        if (idsToAnswers != other.idsToAnswers) return false
        if (questionNumber != other.questionNumber) return false
        if (questionPoints != other.questionPoints) return false
        if (firstPrize != other.firstPrize) return false
        if (jackpotPrize != other.jackpotPrize) return false
        if (leftTeamLogoUrl != other.leftTeamLogoUrl) return false
        if (rightTeamLogoUrl != other.rightTeamLogoUrl) return false
        if (previouslySelectedIndex != other.previouslySelectedIndex) return false
        if (ctaButtonTextRes != other.ctaButtonTextRes) return false

        return true
    }

    /**
     * Same 31-fold as equals' ten fields; Int fields add their raw value, and nullable fields fall
     * back to 0.
     */
    override fun hashCode(): Int {
        var result = questionText.hashCode()
        result = 31 * result + idsToAnswers.hashCode()
        // A null questionNumber hashes like a questionNumber of 0, though equals still tells the
        // two apart.
        result = 31 * result + (questionNumber ?: 0)
        result = 31 * result + questionPoints
        result = 31 * result + firstPrize
        result = 31 * result + jackpotPrize
        result = 31 * result + leftTeamLogoUrl.hashCode()
        result = 31 * result + rightTeamLogoUrl.hashCode()
        result = 31 * result + (previouslySelectedIndex?.hashCode() ?: 0)
        result = 31 * result + ctaButtonTextRes
        return result
    }

    companion object Factory {
        /**
         * question.id must parse with toInt, or a NumberFormatException is thrown; an id of "2"
         * gives questionNumber 3. There must be at least one option, because first() throws on an
         * empty map. Points come from the first option in the map's iteration order, and null
         * points give 0. associate keeps the last text when two options share an id.
         */
        fun create(
            contest: Poll,
            question: PollQuestion,
            previouslySelectedIndex: String?,
            @StringRes ctaButtonTextRes: Int,
            onConfirmSelectedAnswer: (String) -> Unit
        ) = GlobalContestFiveAnswerEntity(
            questionText = question.text ?: "",
            idsToAnswers = question.options.values.associate { it.id to (it.text ?: "") },
            questionNumber = question.id.toInt() + 1,
            questionPoints = question.options.values.first().points?.toInt() ?: 0,
            firstPrize = contest.firstPrize ?: 0,
            jackpotPrize = contest.jackpotPrize ?: 0,
            leftTeamLogoUrl = if (contest.sportType == SportType.SOCCER.id) {
                // Soccer puts the home logo on the left, and every other sport puts the away logo
                // there; a null URL becomes an empty string.
                contest.homeLogoURL
            } else {
                contest.awayLogoURL
            } ?: "",
            rightTeamLogoUrl = if (contest.sportType == SportType.SOCCER.id) {
                contest.awayLogoURL
            } else {
                // This is the mirror of the left side: the home logo goes on the right for sports
                // other than soccer.
                contest.homeLogoURL
            } ?: "",
            previouslySelectedIndex = previouslySelectedIndex,
            ctaButtonTextRes = ctaButtonTextRes,
            onConfirmSelectedAnswer = { onConfirmSelectedAnswer(it) }
        )
    }
}
