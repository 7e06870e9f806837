package com.selteza.flick.features.common.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.selteza.flick.features.common.AvatarLoader
import de.hdodenhof.circleimageview.CircleImageView

/**
 * A row of members' avatars, one circle per URL in the order given; each new list replaces the last.
 */
class HorizontalMembersAvatarsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    fun setMembersAvatars(avatarURLs: List<String>) {
        removeAllViews()
        val size = (28 * resources.displayMetrics.density).toInt()
        avatarURLs.forEach { url ->
            val avatar = CircleImageView(context)
            addView(avatar, LayoutParams(size, size))
            AvatarLoader.loadThumbnailAvatar(avatar, context, url)
        }
    }
}
