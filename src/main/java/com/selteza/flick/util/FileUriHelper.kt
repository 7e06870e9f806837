package com.selteza.flick.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import logging.core.Logger
import java.io.File

object FileUriHelper {

    // region Methods
    private fun buildFileUri(context: Context, authority: String, file: File): Uri {
        // Only Huawei devices before Android N get the fallback; on every other device an
        // IllegalArgumentException from FileProvider reaches the caller.
        if (Build.MANUFACTURER.equals("Huawei", ignoreCase = true) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Logger.log(FileUriHelper::class.java.simpleName, "Using a Huawei device on pre-N. Increased likelihood of failure...")
            try {
                return FileProvider.getUriForFile(context, authority, file)
            } catch (e: IllegalArgumentException) {
                Logger.logError(e, FileUriHelper::class.java.simpleName, "Returning Uri.fromFile to avoid Huawei 'external-files-path' bug")
                return Uri.fromFile(file)
            }
        }
        return FileProvider.getUriForFile(context, authority, file)
    }

    fun createAnyFileIntent(): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        return intent
    }

    fun createMediaPickerIntent(type: Int): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // 4 selects the combined image and video picker
        if (4 == type) {
            intent.type = "*/*"
            val mimetypes = arrayOf("image/*", "video/*")
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes)
        }
        return intent
    }

    /**
     * Get an `Uri` for the given `File` through the `FileProvider`.
     *
     *
     * On a Huawei device before N this falls back to `Uri.fromFile` when the `FileProvider` rejects the file.
     *
     *
     * @param file The file to return an `Uri` for.
     * @param activity Activity.
     * @return Uri.
     */
    fun getFileUri(file: File, activity: Activity): Uri {
        return buildFileUri(
                activity,
                "com.selteza.flick.fileprovider", file
        )
    }
    // endregion

}
