/*
 * Turns a linked soccer match into short display strings: scoreString gives the goal score for
 * started or finished states and adds the shootout tally in penalty states, while stateString
 * gives the clock minute, HT or AET. Both return an empty string for any other state.
 */
package com.selteza.flick.data.model.entities

import com.selteza.flick.data.model.comms.MatchState

class SoccerLinkedMatchStringProvider(private val linkedMatch: Match): LinkedMatchStringProvider() {
    override fun scoreString(): String {
        return when (linkedMatch.state) {
            MatchState.LIVE,
            MatchState.FT,
            MatchState.HT,
            MatchState.ET,
            MatchState.AET -> "${linkedMatch.homeScore} - ${linkedMatch.awayScore}"
            // In penalty states the shootout score follows in brackets, e.g. homeScore 1,
            // awayScore 1, homePenScore 4, awayPenScore 3 gives "1 - 1 (4 - 3p)".
            MatchState.PEN,
            MatchState.FT_PEN ->
                "${linkedMatch.homeScore} - ${linkedMatch.awayScore} " +
                        "(${linkedMatch.homePenScore} - ${linkedMatch.awayPenScore}p)"
            else -> ""
        }
    }

    override fun stateString(): String {
        return when {
            // The stoppage-time case must come before the plain-minute case, otherwise minute 90
            // with extraMinute 3 would show "90’" instead of "90+3’".
            linkedMatch.state == MatchState.LIVE &&
                    linkedMatch.minute != null &&
                    linkedMatch.extraMinute != null -> "${linkedMatch.minute}+${linkedMatch.extraMinute}’"
            linkedMatch.state == MatchState.LIVE &&
                    linkedMatch.minute != null -> "${linkedMatch.minute}’"
            linkedMatch.state == MatchState.ET &&
                    linkedMatch.minute != null &&
                    linkedMatch.extraMinute != null -> "${linkedMatch.minute}+${linkedMatch.extraMinute}’ ET"
            // A LIVE or ET match without a minute falls through to the empty string.
            linkedMatch.state == MatchState.ET &&
                    linkedMatch.minute != null -> "${linkedMatch.minute}’ ET"
            linkedMatch.state == MatchState.HT -> "HT"
            linkedMatch.state == MatchState.AET -> "AET"
            else -> ""
        }
    }
}
