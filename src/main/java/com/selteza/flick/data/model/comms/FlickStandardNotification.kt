/*
 * An open notification with a nullable title and body that passes its type and deeplink up to
 * FlickNotification.
 */
package com.selteza.flick.data.model.comms

open class FlickStandardNotification(
    val title: String?,
    val messageBody: String?,
    notificationType: String,
    deeplinkScreen: String
) : FlickNotification(notificationType, deeplinkScreen)
