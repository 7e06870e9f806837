/*
 * Declares the notifications settings view: it shows whether notifications are on, with matching
 * text, and can finish its activity.
 */
package com.selteza.flick.features.userhome.notifications

import androidx.annotation.StringRes
import com.selteza.flick.features.base.MvpView

interface NotificationsMvpView : MvpView {
    fun finishActivity()
    fun showNotificationsState(notificationsEnabled: Boolean, @StringRes textResId: Int)
}
