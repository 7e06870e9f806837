package com.selteza.flick.data.model.comms

/**
 * A notification about a contest of one sport.
 */
class FlickSportNotification(
    val sportType: String,
    notificationType: String,
    deeplinkScreen: String
) : FlickNotification(notificationType, deeplinkScreen)
