package com.selteza.flick.features.common.views

import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.util.UiUtils
import com.selteza.flick.util.getColorCompat
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Round avatar of a chat member: the member's avatar, surrounded by a ring when the member is a
 * supporter (tier 100 and above, as in the member list and mini profile).
 */
class MemberAvatarCircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CircleImageView(context, attrs) {

    fun setMembersAvatarSurround(user: ConversationUser?) {
        AvatarLoader.bindAvatar(user, this, user?.avatarURL)
        val isSupporter = (user?.supporterTier ?: 0) >= 100
        borderColor = context.getColorCompat(R.color.flick_indigo)
        borderWidth = if (isSupporter) UiUtils.dpToPx(2) else 0
    }

    fun clearAvatar() {
        Glide.with(context).clear(this)
        setImageDrawable(null)
        borderWidth = 0
    }
}
