package com.selteza.flick.data.model.apiobject

class ApiCreatePoll {
    /** type is the PollType name. */
    data class Request(val title: String, val questions: List<ApiPollQuestion>, val type: String)

    /** answer is the correct option of a quiz question. */
    data class ApiPollQuestion(val title: String?, val options: List<String>, val answer: String? = null)

    data class Response(val pollId: String = "")
}
