/*
 * Hosts the chat screen around a single chat fragment. createIntent packs the conversation, an
 * optional source and a launch action into extras, and the lazily built fragment reads them back
 * under the same keys when onCreate first adds it to the container. Back presses are handled in
 * order: a visible dialog view is hidden first, then the fragment's own back navigation is used,
 * and only then the default behaviour runs. The toolbar home button follows the fragment rule
 * only. Injection in onCreate must come before the update check, and onDestroy closes that dialog.
 */
package com.selteza.flick.features.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.OnActivityLaunchAction
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.common.ForceUpdateDialog
import com.selteza.flick.util.setGone
import javax.inject.Inject
import org.parceler.Parcels

class ChatActivity : BaseActivity() {
    companion object {
        /**
         * Without an explicit launchAction the intent carries NO_LAUNCH_ACTION, so the extra is
         * always present. The three keys must match the ones chatFragment reads below.
         */
        fun createIntent(context: Context, conversation: Conversation, source: String?, launchAction: OnActivityLaunchAction = OnActivityLaunchAction(OnActivityLaunchAction.NO_LAUNCH_ACTION)): Intent {
            val conversation = Parcels.wrap(conversation)
            val launchActionParcelled = Parcels.wrap(launchAction)
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("conversation", conversation)
            intent.putExtra("launch_action", launchActionParcelled)
            intent.putExtra("source", source)

            return intent
        }
    }

    override fun rootView(): View = findViewById<Toolbar>(ViewIds.chatToolbarView)

    override fun getLayoutResId() = R.layout.activity_chat

    /**
     * Built on first access, normally the replaceFragment call in onCreate, so the intent extras
     * are read only once per activity instance.
     */
    private val chatFragment by lazy {
        ChatFragment.newInstance(
                intent.getParcelableExtra<Parcelable>("conversation"),
                intent.getStringExtra("source"),
                intent.getParcelableExtra<Parcelable>("launch_action"))
    }

    @Inject
    lateinit var updateAppHelper: ForceUpdateDialog

    override fun onBackPressed() {
        // The dialog check comes first, so a visible dialog view is hidden without touching the
        // fragment's back navigation.
        if (findViewById<ConstraintLayout>(ViewIds.flickDialogView).visibility == View.VISIBLE) {
            findViewById<ConstraintLayout>(ViewIds.flickDialogView).setGone()
        } else if (chatFragment.canGoBack()) {
            chatFragment.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(findViewById<Toolbar>(ViewIds.chatToolbarView))
        showHomeButton(HomeButtonType.BACK, true)

        // This must run before checkForUpdate, because the lateinit updateAppHelper is only
        // assigned by injection and reading it earlier throws.
        activityComponent().inject(this)
        replaceFragment(R.id.fragment_container, chatFragment)

        updateAppHelper.checkForUpdate(this)
    }

    override fun onDestroy() {
        // The update dialog is dismissed before super.onDestroy so it does not outlive the
        // activity.
        updateAppHelper.dismissDialog()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is consumed here only when the fragment can go back. Otherwise the base class
        // decides, so a fragment with nothing to go back to leaves home handling unchanged.
        val handled = if (item.itemId == android.R.id.home && chatFragment.canGoBack()) {
            chatFragment.goBack()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
        return handled
    }
}
