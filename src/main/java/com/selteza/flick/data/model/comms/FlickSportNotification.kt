package com.selteza.flick.data.model.comms

/**
 * A notification about a contest of one sport.
 */
class FlickSportNotification(
    val sportType: String,
    title: String?,
    messageBody: String?,
    notificationType: String,
    deeplinkScreen: String
) : FlickStandardNotification(title, messageBody, notificationType, deeplinkScreen)
