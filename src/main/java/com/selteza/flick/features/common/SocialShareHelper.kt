/*
 * Shares an image with an attached invite link to Instagram Stories or Snapchat. Each share method
 * first checks that the target app's package is installed. When it is not, the method calls the
 * caller's onAppNotInstalled callback instead of sharing.
 */
package com.selteza.flick.features.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import com.snapchat.kit.sdk.SnapCreative
import com.snapchat.kit.sdk.creative.models.SnapPhotoContent
import java.io.File

object SocialShareHelper {
    /**
     * The check asks PackageManager for the package's info. A NameNotFoundException means the app
     * is not installed and yields false.
     */
    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        val pm = context.packageManager
        return try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun shareToInstagramStory(activity: Activity, groupInviteLink: String, file: File?, onAppNotInstalled: () -> Unit) {
        if (isAppInstalled(activity, "com.instagram.android")) {
            // FileProvider only serves a URI when this authority matches a provider declared for
            // the app.
            val authority = activity.packageName + ".fileprovider"

            // The file must be non-null once Instagram is installed; a null file throws here.
            val imageUri = FileProvider.getUriForFile(activity, authority, file!!)

            val intent = Intent("com.instagram.share.ADD_TO_STORY")
            intent.setTypeAndNormalize("image/png")
            intent.putExtra("interactive_asset_uri", imageUri)
            intent.putExtra("content_url", groupInviteLink)
            intent.putExtra("top_background_color", "#0094ff")
            intent.putExtra("bottom_background_color", "#0094ff")
            // Read permission on the content URI is granted to Instagram before launch, so it can
            // open the image.
            activity.grantUriPermission("com.instagram.android", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // If no activity resolves the intent, nothing is started and onAppNotInstalled is not
            // called either.
            if (activity.packageManager.resolveActivity(intent, 0) != null) {
                activity.startActivityForResult(intent, 233)
            }
        } else {
            onAppNotInstalled.invoke()
        }
    }

    fun shareToSnapchat(context: Context, groupInviteLink: String, file: File?, onAppNotInstalled: () -> Unit) {
        if (isAppInstalled(context, "com.snapchat.android")) {
            // The file is turned into Snapchat photo content, and the invite link is attached
            // before sending it through the Snap API.
            val snapContent = SnapCreative.getMediaFactory(context).getSnapPhotoFromFile(file)
            val snapPhotoContent = SnapPhotoContent(snapContent)
            snapPhotoContent.attachmentUrl = groupInviteLink
            SnapCreative.getApi(context).send(snapPhotoContent)
        } else {
            onAppNotInstalled.invoke()
        }
    }
}
