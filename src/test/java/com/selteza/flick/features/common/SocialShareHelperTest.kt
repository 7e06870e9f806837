/*
 * Checks, under Robolectric, that SocialShareHelper.shareToSnapchat behaves in two ways. When the
 * Snapchat package is installed, it starts a send intent aimed at that package and carrying the
 * invite link. When it is not installed, it calls the not-installed callback and starts nothing.
 * The shadow package manager decides which case a test takes, and the photo is written into the
 * app cache before each test.
 */
package com.selteza.flick.features.common

import android.content.Intent
import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SocialShareHelperTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Three bytes give the photo file real content in the cache directory; the assertions below
     * look only at the started intent, not at the image.
     */
    private val photo = File(app.cacheDir, "invite.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }

    @Test
    fun snapchatGetsThePhotoWithTheInviteLink() {
        // Registering the package with the shadow package manager is what makes Snapchat look
        // installed; the second test leaves this step out to reach the other branch.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.snapchat.android" })
        var notInstalled = false

        SocialShareHelper.shareToSnapchat(app, "https://invite.example/g1", photo) { notInstalled = true }

        val shared = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("com.snapchat.android", shared.`package`)
        assertEquals("https://invite.example/g1", shared.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(false, notInstalled)
    }

    @Test
    fun withoutSnapchatTheCallerIsTold() {
        var notInstalled = false

        SocialShareHelper.shareToSnapchat(app, "https://invite.example/g1", photo) { notInstalled = true }

        assertTrue(notInstalled)
        // nextStartedActivity returns null when nothing was started, so this checks that the
        // helper stopped after calling back.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
