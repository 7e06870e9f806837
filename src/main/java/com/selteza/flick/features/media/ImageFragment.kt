/*
 * Shows one image in a PhotoView. newInstance stores the image reference in the arguments bundle
 * under "image_url", the lazy property reads it back, and onViewCreated passes the result of
 * getImageReference to Glide once the view exists.
 */
package com.selteza.flick.features.media

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.util.getImageReference

class ImageFragment : BaseFragment() {
    companion object {
        fun newInstance(imageUrl: String): ImageFragment {

            val f = ImageFragment()

            val args = Bundle()
            args.putString("image_url", imageUrl)
            f.arguments = args
            return f
        }
    }

    /**
     * Throws if the fragment was not built through newInstance. Being lazy, the bundle is read on
     * first use, after the arguments have been set.
     */
    private val imageUrlReference by lazy { arguments?.getString("image_url") ?: throw NullPointerException() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_image_viewer
    }

    override fun getContentView(): View = requireView().findViewById<PhotoView>(ViewIds.photoView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(requireContext())
                .load(imageUrlReference.getImageReference())
                .into(requireView().findViewById<PhotoView>(ViewIds.photoView))
    }
}
