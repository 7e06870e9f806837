/*
 * Lists the calls that pass between the group form and its presenter: the view supplies an
 * optional group id and starting welcome message. The presenter in turn drives the join code,
 * remaining-character counts, submit state, privacy toggle, photo pickers and navigation.
 */
package com.selteza.flick.features.creategroup

import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.features.base.MvpView

/**
 * Creates a group, or edits it when groupId is set.
 */
interface CreateGroupMvpView : MvpView {

    val groupId: String?
    val initialWelcomeMessage: String?
    fun clearError()
    fun updateJoinCode(joinCode: String)
    fun hideJoinCode()
    fun showSubmittable()
    fun showNotSubmittable()
    fun setEditTextsCharacters(nameLeft: Int, welcomeLeft: Int)
    fun setGroupDetails(group: Group)
    fun displayPrivateToggle(canToggle: Boolean, isPrivate: Boolean)
    fun navigateToUserHomeScreen(groupId: String)
    fun navigateToTeamSubscriptionsScreen(groupId: String)
    fun showEditMode()
    fun setWelcomeMessage(message: String)
    fun takeCameraImage()
    fun chooseGalleryImage()
}
