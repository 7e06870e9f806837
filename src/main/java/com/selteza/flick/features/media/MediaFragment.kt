/*
 * newInstance stores the start position and the URL list in arguments; onViewCreated builds a
 * ViewPager over those URLs, moves it to the start position and attaches GalleryViewerPresenter.
 * downloadCurrentImage goes through the presenter, and the view offers it imageUrl, the URL of the
 * page on screen, and downloadImage, which queues a system download.
 */
package com.selteza.flick.features.media

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.base.BaseFragment
import javax.inject.Inject

/**
 * The gallery of ImageViewerActivity: a pager of zoomable images that starts at the tapped one.
 */
class MediaFragment : BaseFragment(), GalleryViewerPagerMvpView {

    companion object {
        /**
         * The keys written here must match the reads in imageUrls and onViewCreated.
         */
        fun newInstance(initialPosition: Int, imageUrls: ArrayList<String>?) = MediaFragment().apply {
            arguments = Bundle().apply {
                putInt("INITIAL_POSITION", initialPosition)
                putStringArrayList("IMAGES_URLS", imageUrls)
            }
        }
    }

    @Inject
    lateinit var presenter: GalleryViewerPresenter

    /**
     * A missing list becomes empty, giving a pager with no pages and a null imageUrl.
     */
    private val imageUrls: List<String> by lazy { requireArguments().getStringArrayList("IMAGES_URLS").orEmpty() }

    override fun getLayoutId() = R.layout.fragment_media

    override fun getContentView(): View = requireView().findViewById<ViewPager>(ViewIds.galleryViewPager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injected in onCreate so presenter is set before onViewCreated attaches it.
        getFragmentComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ViewPager>(ViewIds.galleryViewPager).apply {
            adapter = ImageViewerPagerAdapter(childFragmentManager, imageUrls)
            currentItem = requireArguments().getInt("INITIAL_POSITION", 0)
        }
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // Detached before super.onDestroyView, while the view still exists.
        presenter.detachView()
        super.onDestroyView()
    }

    fun downloadCurrentImage() = presenter.downloadCurrentImage()

    /**
     * Out-of-range pages give null via getOrNull; requireView throws when called without a view.
     */
    override fun imageUrl(): String? =
        imageUrls.getOrNull(requireView().findViewById<ViewPager>(ViewIds.galleryViewPager).currentItem)

    /**
     * fileName is both the notification title and the file name under the public Downloads folder;
     * the id returned by enqueue is not kept.
     */
    override fun downloadImage(url: String, fileName: String) {
        val manager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(
            DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        )
    }
}
