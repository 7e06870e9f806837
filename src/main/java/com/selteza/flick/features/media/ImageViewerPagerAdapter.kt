/*
 * Pages through image references, building a new ImageFragment for each position.
 * FragmentStatePagerAdapter can destroy off-screen pages and keep their saved state.
 */
package com.selteza.flick.features.media

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ImageViewerPagerAdapter(
        fragmentManager: FragmentManager,
        private val imagesUrlReferences: List<String>) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return imagesUrlReferences.size
    }

    override fun getItem(position: Int): Fragment {
        // The position stays within 0 until the size reported by getCount.
        return ImageFragment.newInstance(imagesUrlReferences[position])
    }
}
