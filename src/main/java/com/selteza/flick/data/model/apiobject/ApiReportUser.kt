/*
 * Request needs info and source; reason, note, context and contextId may be null.
 */
package com.selteza.flick.data.model.apiobject

class ApiReportUser {
    data class Request(
        val info: String,
        val reason: String?,
        val note: String?,
        val context: String?,
        val contextId: String?,
        val source: String
    )
}
