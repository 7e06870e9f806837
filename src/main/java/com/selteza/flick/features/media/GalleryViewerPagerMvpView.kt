package com.selteza.flick.features.media

import com.selteza.flick.features.base.MvpView

/** The image gallery: the image shown now, and saving it. */
interface GalleryViewerPagerMvpView : MvpView {
    fun imageUrl(): String?
    fun downloadImage(url: String, fileName: String)
}
