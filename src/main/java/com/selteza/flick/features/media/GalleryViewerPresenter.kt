package com.selteza.flick.features.media

import com.selteza.flick.features.base.BasePresenter2

class GalleryViewerPresenter : BasePresenter2<GalleryViewerPagerMvpView>() {
    private lateinit var imageUrl: String
    /**
     * Text after the last slash, so "a/b/c.jpg" gives "c.jpg".
     */
    private val fileName by lazy { imageUrl.split("/").last() }

    fun downloadCurrentImage() {

        // Throws when no view is attached.
        imageUrl = mvpView?.imageUrl() ?: throw NullPointerException()
        mvpView?.downloadImage(imageUrl, fileName)
    }
}
