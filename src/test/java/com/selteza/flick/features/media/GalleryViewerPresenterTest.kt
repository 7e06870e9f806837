/*
 * Checks that GalleryViewerPresenter names each download after the last path segment of the image
 * the view reports when the call is made. It uses a fake view whose shown URL can change between
 * calls, and which records each download request as a URL and file-name pair.
 */
package com.selteza.flick.features.media

import org.junit.Assert.assertEquals
import org.junit.Test

class GalleryViewerPresenterTest {

    private class Gallery(var shown: String) : GalleryViewerPagerMvpView {
        val downloads = mutableListOf<Pair<String, String>>()
        override fun imageUrl() = shown
        override fun downloadImage(url: String, fileName: String) { downloads += url to fileName }
        override fun navigateToLink(url: String) {}
        override fun showBlockingSpinner(show: Boolean, key: String) {}
        override fun showGeneralError(messageResource: Int) {}
        override fun getString(resId: Int) = ""
    }

    @Test
    fun eachDownloadIsNamedAfterTheImageShownAtThatMoment() {
        val gallery = Gallery("file:///images/a/first.jpg")
        val presenter = GalleryViewerPresenter().apply { attachView(gallery) }

        presenter.downloadCurrentImage()
        gallery.shown = "file:///images/b/second.png"
        presenter.downloadCurrentImage()

        assertEquals(listOf("file:///images/a/first.jpg" to "first.jpg", "file:///images/b/second.png" to "second.png"),
            gallery.downloads)
    }
}
