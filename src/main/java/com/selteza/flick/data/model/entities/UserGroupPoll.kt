package com.selteza.flick.data.model.entities

/** The user's state in a group poll (`users/{u}/groups/{g}/polls/{pollId}`). */
data class UserGroupPoll(
    val id: String = "",
    val status: UserGroupPollStatus = UserGroupPollStatus.viewed,
    val score: Double? = null,
    val maximumScore: Double? = null
) {
    /** Stored by name. */
    enum class UserGroupPollStatus {
        complete,
        viewed
    }
}
