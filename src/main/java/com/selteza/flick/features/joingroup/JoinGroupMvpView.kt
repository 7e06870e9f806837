package com.selteza.flick.features.joingroup


import com.selteza.flick.features.base.MvpView

/**
 * Joins a group by its join code.
 */
interface JoinGroupMvpView : MvpView {

    fun navigateToGroupScreen(groupId: String)
    fun showErrorJoiningGroupMessage()
    fun hideErrorJoiningGroupState()
}
