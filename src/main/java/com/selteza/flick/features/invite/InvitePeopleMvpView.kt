/*
 * Three read-only properties give the group id and the user's permissions; functions show or hide
 * the link, join code and image, share or copy the link, and start camera or gallery image
 * picking.
 */
package com.selteza.flick.features.invite

import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.features.base.MvpView

/**
 * The group's invite link, join code and invite image.
 */
interface InvitePeopleMvpView : MvpView {

    val groupId: String
    val userHasEditGroupInviteLinksPermission: Boolean
    val userHasGroupOwnerPermission: Boolean
    fun hideLinkImage()
    fun showAddPhotoIcon(show: Boolean)
    fun showUploadImageButton(show: Boolean)
    fun showLinkImage(imageUrl: String)
    fun showLinkError()
    fun showInviteLink(link: String)
    fun showJoinCode(joinCode: String)
    /**
     * Unlike the other functions, returns text: a title for the given group name.
     */
    fun getLinkTitle(groupName: String): String
    fun showShareSheet(link: String)
    fun showHostView(userHasExpireLinkPermission: Boolean)
    fun showReferAFriendView()
    fun copyToClipboard(link: String)
    fun takeCameraImage()
    fun chooseGalleryImage()
    fun showGroupIconOrLetter(group: Group)
}
