/*
 * Shows one of two information overlays, chosen by an id string passed in the launching intent.
 * createIntent puts the id in as an extra, and onCreate reads it before filling the title,
 * description, image and button label. The Next button finishes the activity. Back presses are
 * swallowed, so Back does not close this screen.
 */
package com.selteza.flick.features.carousel

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.datetime.fromHtml
import com.selteza.flick.features.base.BaseActivity

@Suppress("unused")
class InformationOverlayActivity : BaseActivity() {

    /**
     * Read from the intent extra at the start of onCreate, and must be set before
     * updateOverlayContent runs.
     */
    private lateinit var overlayId: String

    companion object IntentFactory {
        private const val EXTRA_OVERLAY_ID = "EXTRA_OVERLAY_ID"
        fun createIntent(context: Context, overlayId: String): Intent {
            val intent = Intent(context, InformationOverlayActivity::class.java)
            intent.putExtra(EXTRA_OVERLAY_ID, overlayId)
            return intent
        }
    }

    override fun getLayoutResId() = R.layout.activity_information_overlay

    override fun rootView(): View {
        return findViewById<ConstraintLayout>(ViewIds.informationOverlayConstraintLayout)
    }

    override fun onBackPressed() {
        return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, getStringExtra gives null and the cast throws, so the activity
        // must be started through createIntent.
        overlayId = intent.getStringExtra(EXTRA_OVERLAY_ID) as String
        activityComponent().inject(this)
        updateOverlayContent()
        findViewById<Button>(ViewIds.informationOverlayNextButton).setOnClickListener {
            this.finish()
        }

        // This is the same portrait lock below API 26 as in the carousel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun updateOverlayContent() {
        // An id other than the two keys matches no branch, which leaves the layout's own texts and
        // image in place.
        when (overlayId) {
            "OVERLAY_ID_HOST_PIXELS" -> {
                findViewById<Button>(ViewIds.informationOverlayNextButton).text =
                        getString(R.string.get_to_work)
                findViewById<TextView>(ViewIds.informationHostPixelsTitle).text =
                        getString(R.string.information_host_pixels_title)
                // The description string goes through fromHtml and is trimmed of surrounding
                // whitespace before display.
                findViewById<TextView>(ViewIds.informationHostPixelsDescription).text =
                        getString(R.string.information_host_pixels_description).fromHtml().trim()
                findViewById<ImageView>(ViewIds.informationHostPixelsImageView)
                        .setImageDrawable(getDrawable(2131230913))
            }
            "OVERLAY_ID_MEMBER_PIXELS" -> {
                // This branch writes to the same HostPixels-named views as the host branch; only
                // the strings and drawable differ.
                findViewById<Button>(ViewIds.informationOverlayNextButton).text =
                        getString(R.string.ok_great)
                findViewById<TextView>(ViewIds.informationHostPixelsTitle).text =
                        getString(R.string.information_members_pixels_title)
                findViewById<TextView>(ViewIds.informationHostPixelsDescription).text =
                        getString(R.string.information_member_pixels_description).fromHtml().trim()
                findViewById<ImageView>(ViewIds.informationHostPixelsImageView)
                        .setImageDrawable(getDrawable(2131231277))
            }
        }
    }
}
