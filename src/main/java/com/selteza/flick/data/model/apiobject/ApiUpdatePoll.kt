/*
 * A request carrying one Poll.PollState; the outer class only groups it.
 */
package com.selteza.flick.data.model.apiobject

import com.selteza.flick.data.model.entities.Poll

class ApiUpdatePoll {
    data class Request(val state: Poll.PollState)
}
