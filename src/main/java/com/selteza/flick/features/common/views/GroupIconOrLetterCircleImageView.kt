/*
 * Shows a group's icon through AvatarLoader when iconURL passes isNotNullOrEmpty; otherwise it
 * draws a LetterDrawable with the first letter of the name.
 */
package com.selteza.flick.features.common.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.util.UiUtils
import com.selteza.flick.util.getColorCompat
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Round image of a group: its icon when it has one, otherwise the first letter of its name.
 */
class GroupIconOrLetterCircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CircleImageView(context, attrs) {

    /**
     * Takes both values from the group; callers without a Group use setIconOrLetter directly.
     */
    fun setGroupIconOrLetter(group: Group) = setIconOrLetter(group.iconURL, group.name)

    fun setIconOrLetter(iconURL: String?, name: String?) {
        if (iconURL.isNotNullOrEmpty()) {
            AvatarLoader.setAvatar(this, context, iconURL)
        } else {
            // Leading spaces are trimmed first, so "  anna" gives "A"; a null or blank name gives
            // an empty letter.
            val letter = name?.trim()?.take(1)?.uppercase() ?: ""
            setImageDrawable(LetterDrawable(letter, UiUtils.dpToPx(20).toFloat(), Typeface.BOLD,
                context.getColorCompat(R.color.flick_purple), context.getColorCompat(R.color.white),
                UiUtils.dpToPx(2).toFloat()))
        }
    }
}
