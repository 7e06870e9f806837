/*
 * Starts the chat image gallery, the video player and the photo crop screen from their intent
 * factories and checks what each does with its input. The gallery tests open at index 1 of two
 * URLs, and the download test reads the requests queued on the shadow DownloadManager. The crop
 * test writes a 300 by 200 PNG to the cache and crops it twice: once accepted after a right
 * rotation, once cancelled.
 */
package com.selteza.flick.features.media

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.ui.PlayerControlView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.common.crop.CropImageActivity
import com.selteza.flick.features.common.crop.ThreeByTwoCropMode
import com.selteza.flick.features.player.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The chat's image gallery and its download, the video player and the photo crop screen, from their intent factories. */
@RunWith(RobolectricTestRunner::class)
class MediaScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theGalleryOpensAtTheTappedImage() {
        val urls = arrayListOf("https://images.example/a/first.jpg", "https://images.example/b/second.png")
        val gallery = Robolectric.buildActivity(ImageViewerActivity::class.java, ImageViewerActivity.newIntent(app, 1, urls)).setup().get()
        idle()
        // Index 1 from the intent becomes the pager's current item, and a MediaFragment must be
        // resumed for it.
        assertEquals(1, gallery.findViewById<ViewPager>(ViewIds.galleryViewPager).currentItem)
        assertTrue(gallery.supportFragmentManager.fragments.any { it is MediaFragment && it.isResumed })
    }

    @Test
    fun theGalleryMenuDownloadsTheImageShownUnderItsOwnName() {
        val urls = arrayListOf("https://images.example/a/first.jpg", "https://images.example/b/second.png")
        val gallery = Robolectric.buildActivity(ImageViewerActivity::class.java, ImageViewerActivity.newIntent(app, 1, urls)).setup().get()
        idle()
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.download))
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Request ids are walked from 0 through the request count inclusive, with missing ids
        // dropped, so every queued request is found whether ids start at 0 or 1.
        val requests = (0L..downloads.requestCount).mapNotNull { downloads.getRequest(it) }.map { shadowOf(it) }
        // Only the second URL is downloaded, titled with its own file name, because the pager
        // shows index 1.
        assertEquals(listOf("https://images.example/b/second.png" to "second.png"), requests.map { it.uri.toString() to it.title.toString() })
    }

    @Test
    fun theVideoPlayerPlaysTheVideoItIsStartedWith() {
        val video = Robolectric.buildActivity(VideoPlayerActivity::class.java, VideoPlayerActivity.newIntent(app, "https://videos.example/goal.mp4")).setup().get()
        // playWhenReady on the player bound to the control view shows the player was told to start
        // once ready, not that any frame has played.
        assertTrue(video.findViewById<PlayerControlView>(ViewIds.videoExoplayer).player!!.playWhenReady)
    }

    @Test
    fun theCropScreenRotatesAndReturnsTheFramedPartAsJpegOrCancels() {
        val photo = File(app.cacheDir, "invite.png").apply { outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        fun crop() = Robolectric.buildActivity(CropImageActivity::class.java,
            CropImageActivity.newIntent(app, 1, Uri.fromFile(photo), ThreeByTwoCropMode)).setup().get()

        val accepted = crop()
        // Rotating right turns the 300 by 200 photo into 200 by 300 before the frame is cut.
        accepted.findViewById<View>(ViewIds.cropImageRotateRightButton).performClick()
        accepted.findViewById<View>(ViewIds.cropImageAcceptButton).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(accepted).resultCode)
        val saved = File(shadowOf(accepted).resultIntent.getStringExtra("imagePath")!!)
        // The first two bytes must be the JPEG start-of-image marker, so the PNG input was
        // re-encoded.
        assertEquals(listOf(0xFF, 0xD8), saved.readBytes().take(2).map { it.toInt() and 0xFF })
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(saved.path, it) }
        // A full-width 3:2 frame is 200 wide and 200 * 2 / 3 = 133.3 high, which comes out as 133.
        assertEquals(200 to 133, size.outWidth to size.outHeight) // the 3:2 frame of the 200x300 rotated photo

        val cancelled = crop()
        cancelled.findViewById<View>(ViewIds.cropImageCancelButton).performClick()
        // Cancelling sets RESULT_CANCELED with no result intent, so the caller gets no image path.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        assertNull(shadowOf(cancelled).resultIntent)
    }
}
