/*
 * Checks, under Robolectric, how FirebaseStorageRefs builds storage paths and how
 * ForceUpdateDialog decides whether to force an update. A conversation's path is built from its
 * group and channel ids, or from a match channel's match id, plus the message id and file name. An
 * uploaded file must be readable back through its download URL. ForceUpdateDialog must let the
 * caller continue when the minimum version is not newer than the installed one. Both tests idle
 * the main looper after starting asynchronous work, so queued callbacks run before the assertions.
 */
package com.selteza.flick.data.remote

import android.os.Looper
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.selteza.flick.features.common.ForceUpdateDialog
import com.selteza.flick.FlickApplication
import com.selteza.flick.util.compareVersionNames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Storage paths of uploads, and the force-update decision at start. */
@RunWith(RobolectricTestRunner::class)
class StorageAndUpdateTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun attachmentsAreStoredUnderTheirConversationAndUploadsLandInTheAppsFiles() {
        val refs = FirebaseStorageRefs()
        val channel = Channel(groupId = "g1", id = "c1")
        // The leading slash is trimmed so the comparison holds whether or not path starts with
        // one. File and image paths differ only in the folder segment before the file name.
        assertEquals("groups/g1/channels/c1/messages/m1/files/report.pdf", refs.createFileRef(channel, "m1", "report.pdf").path.trimStart('/'))
        assertEquals("groups/g1/channels/c1/messages/m1/images/photo.jpg", refs.createImageRef(channel, "m1", "photo.jpg").path.trimStart('/'))
        val match = GlobalMatchChannel(id = "mc1", matchId = "match1")
        // A match channel has no group, so its path is rooted under
        // matches/{matchId}/matchChannels/{id} instead.
        assertEquals("matches/match1/matchChannels/mc1/messages/m2/files/a.txt", refs.createFileRef(match, "m2", "a.txt").path.trimStart('/'))
        // Icon and header refs are checked with contains because the test does not fix the part
        // after the folder.
        assertTrue(refs.createGroupIconRef("g1").path.contains("groups/g1/public/icons/"))
        assertTrue(refs.createGroupHeaderRef("g1").path.contains("groups/g1/public/headers/"))

        // The source file is written to cacheDir, while the final check searches filesDir, so the
        // stored copy has to be a separate file.
        val file = File(app.cacheDir, "upload.txt").apply { writeText("hello") }
        val ref = refs.createFileRef(channel, "m3", "upload.txt")
        val upload = refs.uploadFile(ref, file).test()
        // Idling runs the queued task callbacks that complete the upload; without it
        // assertComplete would see it still pending.
        shadowOf(Looper.getMainLooper()).idle()
        upload.assertComplete()
        val url = ref.downloadUrl
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("hello", java.net.URL(url.result.toString()).readText()) // a file: URI, or the local server's URL once it runs
        assertTrue(app.filesDir.walk().any { it.name == "upload.txt" && it.readText() == "hello" })
    }

    @Test
    fun onlyANewerMinimumVersionForcesTheUpdate() {
        // The receiver compares as 2 when newer and 1 when older, and 10 ranks above 2 numerically
        // rather than as text.
        assertEquals(2, "1.10.0".compareVersionNames("1.2.0"))
        assertEquals(1, "1.2.0".compareVersionNames("1.10.0"))
        // The trailing " beta" text does not change the result: equal versions give 0.
        assertEquals(0, "1.2.0 beta".compareVersionNames("1.2.0"))

        var wentOn = false
        // wentOn is set only if the check lets the caller go on, and that callback arrives only
        // after the looper is idled.
        ForceUpdateDialog(FlickApplication[app].component.dataManager()).checkForUpdate(app) { wentOn = true }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("with the installed version as the minimum the caller goes on", wentOn)
    }
}
