/*
 * A chat button's label and the Action that a tap runs.
 */
package com.selteza.flick.data.model.entities.chat

import java.io.Serializable

data class FlickButton(
    var text: String? = null,
    var action: Action? = null
) : Serializable
