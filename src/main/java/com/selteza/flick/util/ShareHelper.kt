package com.selteza.flick.util

import android.app.Activity
import android.content.Intent

class ShareHelper {

    /**
     * Opens the system share sheet with the link as plain text.
     */
    fun shareLink(activity: Activity, link: String) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, link)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
