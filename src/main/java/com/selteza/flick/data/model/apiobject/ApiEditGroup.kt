/*
 * Request with a required name and nullable other fields; podcastFeedURL defaults to null when
 * omitted.
 */
package com.selteza.flick.data.model.apiobject

class ApiEditGroup {
    data class Request(
        val name: String,
        val joinCode: String?,
        val type: String?,
        val description: String?,
        val isSearchable: Boolean?,
        val welcomeMessage: String?,
        val podcastFeedURL: String? = null
    )
}
