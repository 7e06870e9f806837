/*
 * Binds one GroupAdminButtonsViewHolder twice and clicks its buttons: first for an admin of g1,
 * then, as a recycled row, for a plain member of g2. The click callback records each action with
 * the id of the group bound at that moment. So the list shows both which buttons each role gets
 * and that the listener follows the latest bind.
 */
package com.selteza.flick.viewholders

import android.view.View
import android.widget.FrameLayout
import com.selteza.flick.R
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.Group
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GroupAdminButtonsViewHolderTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The theme is set on the application before inflation, since AppCompat widgets need an
     * AppCompat theme.
     */
    private val parent = FrameLayout(app.apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat) })

    @Test
    fun onlyAdminsGetManageAndInviteAndEveryTapReportsItsActionAndGroup() {
        val clicks = mutableListOf<Pair<GroupAction, String>>()
        val holder = GroupAdminButtonsViewHolder(parent) { action, group -> clicks.add(action to group.id) }
        val view = holder.itemView

        holder.bind(Group(id = "g1"), RoleType.ADMIN.roleId)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.manageGroupButton).visibility)
        view.findViewById<View>(R.id.manageGroupButton).performClick()
        view.findViewById<View>(R.id.invitePeopleButton).performClick()

        // A recycled row bound for a plain member hides the admin buttons and reports the new group.
        holder.bind(Group(id = "g2"), "member")
        assertEquals(View.GONE, view.findViewById<View>(R.id.manageGroupButton).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.invitePeopleButton).visibility)
        view.findViewById<View>(R.id.chatButton).performClick()

        // The order follows the clicks, and the chat tap reports g2, not g1.
        assertEquals(listOf(GroupAction.MANAGE_GROUP to "g1", GroupAction.INVITE_PEOPLE to "g1", GroupAction.CHAT to "g2"), clicks)
    }
}
