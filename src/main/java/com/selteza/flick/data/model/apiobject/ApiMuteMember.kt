package com.selteza.flick.data.model.apiobject

class ApiMuteMember {
    data class Request(val muteDays: Double)

    /** The body of a successful mute; nothing in it is read. */
    class Response
}
