/*
 * Hosts a MediaFragment under a toolbar and feeds it the image URL list and start position from
 * the launching intent. newIntent writes the two extras that the lazy galleryViewFragment reads
 * back. onCreate attaches that fragment to the container, and the download menu item forwards to
 * it.
 */
package com.selteza.flick.features.media

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import java.util.ArrayList

class ImageViewerActivity : BaseActivity() {

    companion object {

        fun newIntent(context: Context, initialPosition: Int, imagesURLs: ArrayList<String>): Intent {

            val intent = Intent(context, ImageViewerActivity::class.java)
            intent.putExtra("INITIAL_POSITION", initialPosition)
            // putExtra returns the same Intent, so this returns the intent carrying both extras.
            return intent.putExtra("IMAGES_URLS", imagesURLs)
        }
    }

    /**
     * Lazy, so one instance is both attached in onCreate and targeted by the download action. A
     * missing position defaults to 0.
     */
    private val galleryViewFragment: MediaFragment by lazy {

        val initialPosition = intent.getIntExtra("INITIAL_POSITION", 0)
        val imageUrls = intent.getStringArrayListExtra("IMAGES_URLS")
        MediaFragment.newInstance(initialPosition, imageUrls)
    }

    override fun rootView(): View = findViewById<Toolbar>(ViewIds.toolbar)

    override fun getLayoutResId(): Int = R.layout.activity_image_viewer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById(ViewIds.toolbar))
        showHomeButton(HomeButtonType.CLOSE)

        // Must follow setSupportActionBar so the toolbar and home button are set before the
        // content loads.
        replaceFragment(R.id.fragment_container, galleryViewFragment)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_image_viewer, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.download -> {
                galleryViewFragment.downloadCurrentImage()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
