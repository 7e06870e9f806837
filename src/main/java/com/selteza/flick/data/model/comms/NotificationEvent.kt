/*
 * Wraps one FlickNotification in a holder whose notification can be reassigned.
 */
package com.selteza.flick.data.model.comms

class NotificationEvent(var notification: FlickNotification)
