// Stands in for the kotlin-android-extensions synthetic views of layout/activity_notifications.xml.
package kotlinx.android.synthetic.main.activity_notifications

import android.app.Activity
import android.widget.Switch
import android.widget.TextView
import com.selteza.flick.R

/**
 * Typed view lookups for the notifications screen, each calling Activity.findViewById on every
 * read; the toggle is the framework android.widget.Switch, so a switch of another class under that
 * id fails the cast.
 */
val Activity.notificationsTitleText: TextView get() = findViewById(R.id.notificationsTitleText)
val Activity.notificationsSwitch: Switch get() = findViewById(R.id.notificationsSwitch)
val Activity.notificationsBodyText: TextView get() = findViewById(R.id.notificationsBodyText)
