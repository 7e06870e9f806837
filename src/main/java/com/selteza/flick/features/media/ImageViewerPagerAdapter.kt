package com.selteza.flick.features.media

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.n

class ImageViewerPagerAdapter(
        fragmentManager: FragmentManager,
        private val imagesUrlReferences: List<String>) : n(fragmentManager) {

    override fun c(): Int {
        return imagesUrlReferences.size
    }

    override fun p(position: Int): Fragment {
        // Each page gets a new ImageFragment for the URL at that index. An index at or past the
        // list size throws.
        return ImageFragment.newInstance(imagesUrlReferences[position])
    }
}
