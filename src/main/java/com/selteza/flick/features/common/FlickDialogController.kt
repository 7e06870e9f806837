/*
 * Drives a group-info dialog that lives inside the activity's own layout, not a separate window.
 * The constructor wires the close button and both background areas to dismiss it, so those views
 * must already be in the layout when this is built. showGroup fills every part of the dialog
 * through the private setters, adjusts layout, then fades the dialog in; hideDialog fades it out.
 * The two fade animations are loaded lazily once and reused for every show and hide. Views are
 * looked up by ID on each call rather than cached.
 */
package com.selteza.flick.features.common

import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.features.common.views.GroupIconOrLetterCircleImageView
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setInvisible
import com.selteza.flick.util.setVisible
import com.selteza.flick.datetime.animateIfInactiveWith
import com.selteza.flick.datetime.addConstraint
import com.selteza.flick.datetime.setIndividualMarginDp
import com.selteza.flick.datetime.show

class FlickDialogController(val activity: Activity) {
    init {
        activity.findViewById<ImageView>(ViewIds.flickDialogCloseButton).setOnClickListener { hideDialog() }
        activity.findViewById<View>(ViewIds.topBackgroundView).setOnClickListener { hideDialog() }
        activity.findViewById<View>(ViewIds.bottomBackgroundView).setOnClickListener { hideDialog() }
    }

    /**
     * A null or empty message makes the body gone, so it takes no space. Otherwise the scroll view
     * is reset to the top so an earlier message's scroll position does not carry over.
     */
    private fun setScrollText(welcomeMessage: String?) {
        if (welcomeMessage.isNullOrEmpty()) {
            activity.findViewById<TextView>(ViewIds.flickDialogScrollViewContent).setGone()
        } else {
            activity.findViewById<TextView>(ViewIds.flickDialogScrollViewContent).setVisible()
            activity.findViewById<TextView>(ViewIds.flickDialogScrollViewContent).text = welcomeMessage
            activity.findViewById<ScrollView>(ViewIds.flickDialogScrollView).scrollTo(0, 0)
        }
    }

    /**
     * isAFlixGroup picks the indigo gradient background behind the icon instead of plain white;
     * showGroup never passes it, so that path always gets white.
     */
    private fun setGroupImage(
            iconURL: String?,
            groupName: String?,
            isAFlixGroup: Boolean = false
    ) {
        activity.findViewById<GroupIconOrLetterCircleImageView>(ViewIds.groupImageOrLetterImageView)
                .setIconOrLetter(iconURL, groupName)
        activity.findViewById<View>(ViewIds.circleImageContainerView).setBackgroundResource(
                if (isAFlixGroup) R.drawable.round_indigo_gradient
                else R.drawable.round_background_white
        )
    }

    /**
     * colorId must be a color resource ID, not a color value, because it is resolved through
     * ContextCompat.getColor.
     */
    private fun setSubtitle(message: String?, colorId: Int) {
        activity.findViewById<TextView>(ViewIds.flickDialogSubtitleTextView).setVisible()
        activity.findViewById<TextView>(ViewIds.flickDialogSubtitleTextView).text = message
        activity.findViewById<TextView>(ViewIds.flickDialogSubtitleTextView)
                .setTextColor(ContextCompat.getColor(activity, colorId))
    }

    /**
     * The dialog is made visible only when the fade-in actually starts, so it does not pop up
     * before the animation runs.
     */
    private val showAnimationLazy: AnimationWatcher by lazy {
        val anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in)
        AnimationWatcher(anim, onAnimationStart = {
            activity.findViewById<ConstraintLayout>(ViewIds.flickDialogView).setVisible()
        })
    }

    private val showAnimation: AnimationWatcher
        get() = showAnimationLazy

    private fun startShowAnimation() {
        activity.findViewById<ConstraintLayout>(ViewIds.flickDialogView).animateIfInactiveWith(showAnimation)
    }

    /**
     * Visible only for admins; showGroup always passes false, so the crown stays hidden there.
     */
    private fun setMemberCrownVisible(isUserAdmin: Boolean) {
        activity.findViewById<ImageView>(ViewIds.flickDialogMemberCrown).show(isUserAdmin)
    }

    /**
     * Three cases apply: with no callbacks both buttons are gone; a member sees only the arrow,
     * which passes group.id; a non-member sees only Join, which passes group.joinCode. Each click
     * first dismisses the dialog, and the safe call means a null callback on the chosen branch
     * just closes it.
     */
    private fun bindActionButtons(
            group: Group,
            onJoinButtonClick: ((String) -> Unit)?,
            onArrowButtonClick: ((String) -> Unit)?
    ) {
        if (onJoinButtonClick == null && onArrowButtonClick == null) {
            activity.findViewById<Button>(ViewIds.flickDialogJoinButton).setGone()
            activity.findViewById<ImageView>(ViewIds.flickDialogArrowButton).setGone()
        } else if (group.userInGroup) {
            activity.findViewById<Button>(ViewIds.flickDialogJoinButton).setGone()
            activity.findViewById<ImageView>(ViewIds.flickDialogArrowButton).setVisible()
            activity.findViewById<ImageView>(ViewIds.flickDialogArrowButton).setOnClickListener {
                hideDialog()
                onArrowButtonClick?.invoke(group.id)
            }
        } else if (!group.userInGroup) {
            activity.findViewById<Button>(ViewIds.flickDialogJoinButton).setVisible()
            activity.findViewById<ImageView>(ViewIds.flickDialogArrowButton).setGone()
            activity.findViewById<Button>(ViewIds.flickDialogJoinButton).setOnClickListener {
                hideDialog()
                onJoinButtonClick?.invoke(group.joinCode)
            }
        }
    }

    /**
     * The report flag drives the main button and the action flag drives the second button.
     */
    private fun setMainButtonsVisible(
            isReportButtonVisible: Boolean,
            isActionButtonVisible: Boolean
    ) {
        activity.findViewById<Button>(ViewIds.flickDialogMainButton).show(isReportButtonVisible)
        activity.findViewById<Button>(ViewIds.flickDialogSecondButton).show(isActionButtonVisible)
    }

    private fun setOptionsButtonVisible(isVisible: Boolean) {
        activity.findViewById<ImageView>(ViewIds.flickDialogOptionsButton).show(isVisible)
    }

    /**
     * The role string is compared with RoleType IDs, and a null or empty role hides the subtitle.
     * Admin shows in yellow, moderator in blue, and member shows in indigo as supporter when
     * isSupporterUser is true, otherwise in grey. Any other non-empty role is shown as raw text in
     * the default text color.
     */
    private fun setRoleSubtitle(
            role: String?,
            isSupporterUser: Boolean = false
    ) {
        if (role.isNullOrEmpty()) {
            activity.findViewById<TextView>(ViewIds.flickDialogSubtitleTextView).setGone()
        } else {
            when (role) {
                RoleType.ADMIN.roleId -> {
                    val adminTitle = activity.getString(R.string.admin_title)
                    setSubtitle(adminTitle, R.color.yellow)
                }
                RoleType.MODERATOR.roleId -> {
                    val modeTitle = activity.getString(R.string.moderator_title)
                    setSubtitle(modeTitle, R.color.flick_blue)
                }
                RoleType.MEMBER.roleId -> {
                    if (isSupporterUser) {
                        val supporterTitle = activity.getString(R.string.supporter_title)
                        setSubtitle(supporterTitle, R.color.flick_indigo)
                    } else {
                        val memberTitle = activity.getString(R.string.member_title)
                        setSubtitle(memberTitle, R.color.flick_grey_two)
                    }
                }
                else -> setSubtitle(role, R.color.flick_text_one)
            }
        }
    }

    private fun setTitle(title: String?) {
        activity.findViewById<TextView>(ViewIds.flickDialogTitleTextView).text = title
    }

    /**
     * Public so callers can dismiss; the close controls and action buttons route through here too.
     */
    fun hideDialog() {
        activity.findViewById<ConstraintLayout>(ViewIds.flickDialogView).animateIfInactiveWith(hideAnimation)
    }

    /**
     * The view becomes invisible rather than gone only after the fade-out ends, so it stays
     * visible for the whole animation and keeps its layout space.
     */
    private val hideAnimationLazy: AnimationWatcher by lazy {
        val hideAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_out)
        AnimationWatcher(hideAnim, onAnimationEnd = {
            activity.findViewById<ConstraintLayout>(ViewIds.flickDialogView).setInvisible()
        })
    }

    private val hideAnimation: AnimationWatcher
        get() = hideAnimationLazy

    /**
     * Content is set before layout changes and the animation starts last, so the dialog never
     * fades in showing stale data. For a group the subtitle, crown, main buttons and options are
     * all hidden. For example, a non-member with a join callback sees only Join, and tapping it
     * closes the dialog and passes the join code.
     */
    fun showGroup(
            group: Group,
            onJoinButtonClick: ((String) -> Unit)?,
            onArrowButtonClick: ((String) -> Unit)?
    ) {
        setTitle(group.name)
        setRoleSubtitle(null)
        setScrollText(group.welcomeMessage)
        setGroupImage(group.iconURL, group.name)
        setMemberCrownVisible(false)
        setMainButtonsVisible(false, false)
        setOptionsButtonVisible(false)
        bindActionButtons(group, onJoinButtonClick, onArrowButtonClick)
        // Bottom margin is zeroed, then a TOP-to-TOP constraint is added between the container and
        // the dialog view before the fade-in starts.
        activity.findViewById<ConstraintLayout>(ViewIds.flickDialogView).setIndividualMarginDp(bottom = 0)

        activity.findViewById<ConstraintLayout>(ViewIds.flickDialogView).addConstraint(R.id.flickDialogContainerView,
                ConstraintSet.TOP, R.id.flickDialogView, ConstraintSet.TOP)
        startShowAnimation()
    }
}
