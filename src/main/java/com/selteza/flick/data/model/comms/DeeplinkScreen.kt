package com.selteza.flick.data.model.comms

/**
 * The path segments of a notification's deeplink, e.g. groups/{group}/channels/{channel}.
 */
enum class DeeplinkScreen(val value: String) {
    CONVERSATIONS("conversations"),
    GROUPS("groups"),
    CHANNELS("channels"),
    MESSAGES("messages"),
    POLLS("polls"),
    GLOBAL_CONTESTS("globalContests"),
    FLICK_PICKS("flickPicks"),
    PRIZE_MATCH_PREDICTIONS("prizeMatchPredictions")
}
