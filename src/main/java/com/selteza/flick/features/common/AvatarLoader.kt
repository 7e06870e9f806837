/*
 * Loads avatar and podcast images into ImageViews and menu items with Glide, falling back to
 * bundled drawables when there is no URL. Remote avatar loads for ImageViews go through
 * loadAvatar, which applies center-crop, no animation and the default avatar as placeholder. The
 * thumbnail variants first rewrite the URL with buildThumbnailUrl. A menu item has no ImageView,
 * so its load goes to MenuIconTarget, which sets the icon once the drawable is ready.
 */
package com.selteza.flick.features.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.webkit.URLUtil
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.util.getImageReference
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.util.UiUtils.dpToPx

object AvatarLoader {

    private fun String?.isValidUrl() = URLUtil.isValidUrl(this)

    /**
     * Inserts _thumbnail before the last extension. For "a/b.jpg", the suffix is "jpg", the first
     * 7 - 3 - 1 = 3 characters "a/b" are kept, and the result is "a/b_thumbnail.jpg". Assumes the
     * URL contains a dot.
     */
    private fun buildThumbnailUrl(avatarUrl: String): String {
        val suffix = avatarUrl.split(".").last()
        val url = avatarUrl.substring(0, avatarUrl.length - suffix.length - 1)
        return "${url}_thumbnail.$suffix"
    }

    private fun loadAvatarOrDefault(view: ImageView, context: Context, user: ConversationUser?) {
        if (user != null && user.avatarURL.isNotNullOrEmpty()) {
            loadAvatar(view, context, buildThumbnailUrl(user.avatarURL!!))
        } else {
            setDefaultAvatar(view, context)
        }
    }

    private fun loadAvatar(view: ImageView, context: Context, avatarUrl: String) {
        val imageReference = avatarUrl.getImageReference()
        // The default avatar shows until the image arrives, and dontAnimate drops Glide's
        // transition.
        val requestOptions = RequestOptions().centerCrop().dontAnimate()
            .placeholder(context.getDrawable(R.drawable.avatar_default))
        Glide.with(context)
            .load(imageReference)
            .apply(requestOptions)
            .into(view)
    }

    private fun setDefaultAvatar(avatarView: ImageView, context: Context) {
        avatarView.also { it.setImageDrawable(
            context.getDrawable(R.drawable.avatar_default)) }
    }

    fun setHelperAvatar(avatarView: ImageView) =
        avatarView.setImageResource(R.drawable.flick_helper)

    fun setAvatar(avatarView: ImageView, context: Context, avatarUrl: String?) {
        if (avatarUrl.isNotNullOrEmpty()) {
            loadAvatar(avatarView, context, avatarUrl!!)
        } else {
            setDefaultAvatar(avatarView, context)
        }
    }

    fun loadThumbnailAvatar(avatarView: ImageView, context: Context, avatarUrl: String?) {
        if (avatarUrl.isNotNullOrEmpty()) {
            loadAvatar(avatarView, context, buildThumbnailUrl(avatarUrl!!))
        } else {
            setDefaultAvatar(avatarView, context)
        }
    }

    fun bindAvatar(user: ConversationUser?, view: ImageView?, avatarUrl: String?) {
        if (view == null) return
        val context = view.context
        // Clearing cancels any earlier request on this view, so a late result cannot overwrite the
        // image chosen here.
        Glide.with(context).clear(view)
        // avatarUrl only selects the helper image; otherwise the thumbnail of the user's avatarURL
        // is loaded.
        if (avatarUrl == "flick-helper") setHelperAvatar(view)
        else loadAvatarOrDefault(view, context, user)
    }

    fun setMenuIconAvatar(menuItem: MenuItem, context: Context, avatarUrl: String) {
         if (avatarUrl.isNotNullOrEmpty()) {
             Glide.with(context)
                 .load(buildThumbnailUrl(avatarUrl).getImageReference())
                 .circleCrop()
                 .into(MenuIconTarget(menuItem))
         } else {
             menuItem.setIcon(context.getDrawable(R.drawable.avatar_default))
         }
    }

    /**
     * Loads the podcast artwork
     */
    fun loadPodcastArtwork(context: Context, url: String?, imageView: ImageView, roundedCornerRadiusDp: Int = 0) {
        imageView.clipToOutline = true
        // A URL that fails URLUtil's check skips Glide and shows the bundled artwork directly.
        if (url.isValidUrl()) {
            var requestOptions = RequestOptions()
                .placeholder(R.drawable.podcast_artwork)
            // Rounding applies only for a positive radius, cropped to center first; otherwise only
            // the placeholder option is set.
            if (roundedCornerRadiusDp > 0) {
                requestOptions = requestOptions.transform(CenterCrop(), RoundedCorners(dpToPx(roundedCornerRadiusDp)))
            }
            Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView)
        } else imageView.setImageDrawable(context.getDrawable(R.drawable.podcast_artwork))
    }

    /**
     * This class is necessary to be able to load avatars into menu icon items
     */
    class MenuIconTarget(private val item: MenuItem) : CustomTarget<Drawable>() {

        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            item.icon = resource
        }

        /**
         * There is nothing to release, so the icon keeps the last drawable set.
         */
        override fun onLoadCleared(placeholder: Drawable?) = Unit
    }
}
