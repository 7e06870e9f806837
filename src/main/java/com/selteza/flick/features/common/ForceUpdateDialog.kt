/*
 * Shows a blocking dialog that sends the user to the app's Play Store page when the remote config
 * wrapper calls back for a forced update. checkForUpdate is the entry point: it passes the
 * installed version code and two callbacks to the wrapper. Only the force-update callback shows
 * the dialog, and dismissDialog closes whichever dialog was shown last.
 */
package com.selteza.flick.features.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.data.DataSources
import com.selteza.flick.util.getCurrentVersionCode

class ForceUpdateDialog(dataManager: DataSources) {

    private val remote = dataManager.firebaseRemoteConfigWrapper
    /**
     * Null until the force-update callback has run; each showing replaces it, so dismissDialog
     * reaches only the most recent dialog.
     */
    private var dialog: MaterialDialog? = null

    private fun showForceUpdateDialog(context: Context) {
        // Not cancelable, so back or an outside tap cannot close it and the store button is its
        // only action.
        this.dialog = MaterialDialog.Builder(context)
                .content(R.string.force_update_app_content_dialog)
                .positiveText(R.string.go_to_play_store)
                .onPositive(PlayStoreClickListener(context))
                .cancelable(false)
                .show()
    }

    /**
     * The wrapper decides which callback runs; when no update is needed the caller's callback
     * runs, and it may be null.
     */
    fun checkForUpdate(
        context: Context,
        updateNotRequiredCallback: (() -> Unit)? = null
    ) {
        remote.checkMinimumVersion(
            onForceUpdate = { this.showForceUpdateDialog(context) },
            onNoUpdate = updateNotRequiredCallback,
            currentVersionCode = context.getCurrentVersionCode()
        )
    }

    /**
     * Safe to call before any dialog exists, because the reference is then null and nothing
     * happens.
     */
    fun dismissDialog() {
        dialog?.dismiss()
    }

    private class PlayStoreClickListener(private val context: Context) : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.selteza.flick")
            // Restricts the view intent to the Play Store app package, so a browser does not open
            // the link instead.
            intent.setPackage("com.android.vending")
            context.startActivity(intent)
        }
    }
}
