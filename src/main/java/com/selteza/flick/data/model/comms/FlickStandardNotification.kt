package com.selteza.flick.data.model.comms

class FlickStandardNotification(
    val title: String?,
    val messageBody: String?,
    notificationType: String,
    deeplinkScreen: String
) : FlickNotification(notificationType, deeplinkScreen)
