/*
 * Small rounded thumbnail for a chat message component. bindComponent picks a source by component
 * type: either an image URL loaded through Glide or a file-category icon from resources. It shows
 * or hides the view to match. URLs starting with gs: are turned into a storage reference before
 * loading and get a grey placeholder, as do other URLs that are not file: URLs.
 */
package com.selteza.flick.features.common.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.chat.MessageComponent
import com.selteza.flick.util.FileUtils
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.getStorageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import com.selteza.flick.util.zeroIfFlagged

class ThumbnailImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    enum class ThumbnailStyle{
        PINNED, OWN, OTHER
    }

    init {
        configure()
    }

    private fun hide() {
        setGone()
    }

    /**
     * Clipping to the outline of the rounded background is what rounds the image's corners.
     */
    private fun configure() {
        scaleType = ScaleType.CENTER_CROP
        background = context.getDrawableCompat(R.drawable.rounded_outline)
        clipToOutline = true
    }

    private fun showDrawableRes(@DrawableRes res: Int?) {
        if (res != null) {
            setVisible()
            setImageDrawable(context.getDrawableCompat(res))
        } else {
            setGone()
        }
    }

    private fun showImageUrl(url: String?) {
        // Visibility follows whether the URL is non-empty, and loading runs either way; a null URL
        // loads nothing.
        visibility = zeroIfFlagged(!url.isNullOrEmpty())
        loadImage(url)
    }

    private fun loadImage(url: String?) {
        url?.let { urlString ->
            val options = RequestOptions()
            var source: Any? = urlString
            when {
                // Local file URIs load as given, with no placeholder.
                urlString.startsWith("file:") -> {}
                urlString.startsWith("gs:") -> {
                    context.getColorCompat(R.color.grey_image_background).also {
                        options.placeholder(ColorDrawable(it))
                    }
                    source = getStorageReference(urlString)
                }
                else -> {
                    context.getColorCompat(R.color.grey_image_background).also {
                        options.placeholder(ColorDrawable(it))
                    }
                }
            }

            Glide.with(context).load(source)
                .apply(options)
                .into(this)
        }
    }

    /**
     * A BUTTONS component, or a type that matches no branch, changes neither the image nor the
     * visibility, so the view keeps whatever it showed before. For FILE, the OWN style uses the
     * category's own icon, while PINNED and OTHER both use the pinned icon; a null resource hides
     * the view.
     */
    fun bindComponent(component: MessageComponent?, messageDisplayType : ThumbnailStyle = ThumbnailStyle.PINNED) {
        val type = component?.type
        when {
            component == null || type == null -> {
                hide()
            }
            type == MessageComponent.IMAGE -> {
                showImageUrl(component.thumbnailUrl)
            }
            type == MessageComponent.BUTTONS -> {
                // buttons show no thumbnail
            }
            type == MessageComponent.LINK -> {
                showImageUrl(component.image)
            }
            type == MessageComponent.FILE -> {
                val cat = FileUtils.categoryOf(component.fileType)
                val res = if (messageDisplayType == ThumbnailStyle.OWN) cat.ownResourceId else cat.pinnedResourceId
                showDrawableRes(res)
            }
            type == MessageComponent.CHEER -> {
                showImageUrl(component.url)
            }
        }
    }
}
