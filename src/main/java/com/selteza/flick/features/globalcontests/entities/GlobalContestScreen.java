/*
 * Names the five screens of the global contest flow, from intro to end state.
 */
package com.selteza.flick.features.globalcontests.entities;

public enum GlobalContestScreen {
    INTRO_SCREEN,
    NOT_ENTERED_SCREEN,
    FIVE_ANSWER_QUESTION,
    ENDSTATE_REFERRAL_SCREEN,
    ENDSTATE_SCREEN
}
