package com.selteza.flick.data.model.comms

/**
 * The notification type a push message carries.
 */
enum class PushNotificationType(val value: String) {
    CONVERSATION("conversation"),
    CHANNEL("channel"),
    GROUP_MEMBER_ADDED("groupMemberAdded"),
    USER_REFERRED("userReferred"),
    PRIZE_MATCH_PREDICTIONS_CREATED("prizeMatchPredictionsCreated")
}
