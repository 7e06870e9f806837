package com.selteza.flick.data.model.apiobject

class ApiJoinGroup {
    data class Request(val userId: String, val joinCode: String?)

    /** The outcome of a join, told by the HTTP status of the answer. */
    enum class JoinGroupResultType(val code: Int) {
        JOINED_GROUP(200),
        ALREADY_IN_GROUP(208),
        BANNED(403),
        EXPIRED(410);

        companion object {
            /** null for a status that is none of these. */
            fun fromCode(code: Int): JoinGroupResultType? = values().firstOrNull { it.code == code }
        }
    }
}
