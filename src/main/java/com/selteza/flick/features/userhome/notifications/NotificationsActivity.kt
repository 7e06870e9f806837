/*
 * Shows a notifications switch with explanatory text, injects its presenter and forwards switch
 * taps to it. The presenter is attached in onStart and detached in onStop, and it sets the switch
 * and body text back through showNotificationsState.
 */
package com.selteza.flick.features.userhome.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.selteza.flick.R
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import kotlinx.android.synthetic.main.activity_notifications.*
import javax.inject.Inject

class NotificationsActivity : BaseActivity(), NotificationsMvpView {

    @Inject lateinit var presenter: NotificationsPresenter

    override fun finishActivity() = finish()

    override fun getLayoutResId(): Int = R.layout.activity_notifications

    override fun rootView(): View = notificationsTitleText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the click listener or the lifecycle callbacks use presenter,
        // because it is a lateinit field.
        activityComponent().inject(this)

        showHomeButton(HomeButtonType.BACK, true)

        // By the time a click listener runs, the switch has already toggled, so isChecked carries
        // the newly requested value.
        notificationsSwitch.setOnClickListener {
            presenter.updateNotificationsEnabled(notificationsSwitch.isChecked)
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun showNotificationsState(notificationsEnabled: Boolean,
                                        @StringRes textResId: Int) {
        notificationsSwitch.isChecked = notificationsEnabled
        notificationsBodyText.text = getString(textResId)
    }

    companion object Launcher {
        fun newIntent(context: Context): Intent {
            return Intent(context, NotificationsActivity::class.java)
        }
    }

}
