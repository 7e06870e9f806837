/*
 * One fragment class renders every carousel page. newInstance stores the page's layout id in the
 * arguments bundle, and layoutRes reads it back lazily as the layout to inflate. Only page four
 * gets extra setup, with its body text built from an HTML string.
 */
package com.selteza.flick.features.carousel

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.datetime.fromHtml
import com.selteza.flick.features.base.BaseFragment

class CarouselFragment : BaseFragment() {

    /**
     * Throws if the fragment has no arguments, but a bundle lacking the key yields 0 from getInt
     * rather than failing.
     */
    private val layoutRes: Int by lazy {
        arguments?.getInt(EXTRA_LAYOUT_RES) ?: throw NullPointerException()
    }

    override fun getLayoutId() = layoutRes

    override fun getContentView(): View {
        return requireView().findViewById<Button>(ViewIds.carouselNextButton)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (layoutRes == R.layout.fragment_carousel_4) {
            val content = getString(R.string.carousel_fragment_4_content).fromHtml()
            this.view?.findViewById<TextView>(ViewIds.carouselFragment4Content)?.text = content.trim()
        }
    }

    companion object Factory {
        private const val EXTRA_LAYOUT_RES = "LAYOUT_RES"

        fun newInstance(layoutRes: Int): CarouselFragment {
            val fragment = CarouselFragment()
            val args = Bundle()
            args.putInt(EXTRA_LAYOUT_RES, layoutRes)
            fragment.arguments = args
            return fragment
        }
    }
}
