/*
 * Shows one group's notification setting as a switch with a title and description, plus a link to
 * the system notification settings. onCreate reads the group id from the launching intent. onStart
 * then attaches the presenter, which reads that id and renders through showMutedView,
 * showNotificationsOnView and showAppSettings. Flipping the switch, directly or by tapping its
 * group, sends the new checked state to presenter.setMuteAllChannels.
 */
package com.selteza.flick.features.groupnotifications

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.datetime.addOnClickForChildren
import com.selteza.flick.util.zeroIfFlagged
import javax.inject.Inject

class GroupNotificationsActivity : BaseActivity(), GroupNotificationsMvpView {

    override lateinit var groupId: String
    @Inject lateinit var presenter: GroupNotificationsPresenter

    override fun getLayoutResId(): Int = R.layout.activity_group_notifications
    override fun rootView(): View = findViewById<ConstraintLayout>(ViewIds.groupNotificationsView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        showHomeButton(HomeButtonType.CLOSE, true)

        // Must run before onStart, since the presenter reads groupId when it is attached; a launch
        // without extras throws here, as does a GROUP_ID that is not a String.
        groupId = intent.extras!!.get("GROUP_ID") as String

        // Tapping any view in the group flips the switch, which fires whichever checked-change
        // listener the last render set.
        findViewById<Group>(ViewIds.toggleNotificationsGroup).addOnClickForChildren {
            findViewById<Switch>(ViewIds.notificationsToggleSwitch).toggle()
        }

        findViewById<Group>(ViewIds.notificationSettingsLinkGroup).addOnClickForChildren {
            navigateToNotificationSettings()
        }
    }

    override fun onStart() {
        super.onStart()
        // Attaching subscribes to the member again, so each return to the foreground re-renders
        // from fresh data.
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun showAppSettings(shouldShow: Boolean) {
        val group = findViewById<Group>(ViewIds.notificationSettingsLinkGroup)
        // Below Android O the link is always hidden; Settings.ACTION_APP_NOTIFICATION_SETTINGS,
        // which navigateToNotificationSettings uses, only exists from O on.
        group.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            zeroIfFlagged(shouldShow)
        } else {
            View.GONE
        }
    }

    override fun showMutedView() {
        findViewById<Switch>(ViewIds.notificationsToggleSwitch).setOnCheckedChangeListener(null)
        findViewById<Switch>(ViewIds.notificationsToggleSwitch).isChecked = false
        findViewById<TextView>(ViewIds.toggleNotificationsTitleTextView).text = getString(R.string.notifications_off)
        findViewById<TextView>(ViewIds.toggleNotificationsDescriptionTextView).text =
            getString(R.string.channel_notifications_description_off)
        // The switch holds one listener, and each render replaces it. isChecked is set above with
        // no listener, so a state coming from the server doesn't reach the presenter.
        findViewById<Switch>(ViewIds.notificationsToggleSwitch)
                .setOnCheckedChangeListener { _, isChecked ->
                    presenter.setMuteAllChannels(isChecked)
                }
    }

    override fun showNotificationsOnView() {
        // Same order as showMutedView: drop the listener, set the state, then attach a new one, so
        // this programmatic check does not call the presenter.
        findViewById<Switch>(ViewIds.notificationsToggleSwitch).setOnCheckedChangeListener(null)
        findViewById<Switch>(ViewIds.notificationsToggleSwitch).isChecked = true
        findViewById<TextView>(ViewIds.toggleNotificationsTitleTextView).text = getString(R.string.notifications_on)
        findViewById<TextView>(ViewIds.toggleNotificationsDescriptionTextView).text =
            getString(R.string.channel_notifications_description_on)
        findViewById<Switch>(ViewIds.notificationsToggleSwitch)
                .setOnCheckedChangeListener { _, isChecked ->
                    presenter.setMuteAllChannels(isChecked)
                }
    }

    override fun navigateToNotificationSettings() {
        val i = Intent()
        // send intent to open app notification settings
        i.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        // The package name goes under both app_package and Settings.EXTRA_APP_PACKAGE, with the
        // app's uid alongside.
        i.putExtra("app_package", packageName)
        i.putExtra("app_uid", applicationInfo.uid)
        i.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        startActivity(i)
    }
}
