package com.selteza.flick.data.model.apiobject

class ApiJoinGroupFromJoinCode {
    data class Request(val joinCode: String)

    /** resultType is not in the body: it is set from the HTTP status. */
    data class Response(val groupId: String = "") {
        @Transient
        var resultType: ApiJoinGroup.JoinGroupResultType? = null
    }
}
