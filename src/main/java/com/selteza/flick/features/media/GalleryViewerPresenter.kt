package com.selteza.flick.features.media

import com.selteza.flick.features.base.BasePresenter

class GalleryViewerPresenter : BasePresenter<GalleryViewerPagerMvpView>() {
    fun downloadCurrentImage() {

        // Throws when no view is attached.
        val imageUrl = mvpView?.imageUrl() ?: throw NullPointerException()
        // Text after the last slash of the image shown now, so "a/b/c.jpg" gives "c.jpg".
        val fileName = imageUrl.split("/").last()
        mvpView?.downloadImage(imageUrl, fileName)
    }
}
