/*
 * Binds the row of group action buttons for one group and passes each tap to the constructor
 * callback as a GroupAction paired with that group. The manage and invite buttons are shown and
 * wired only when roleTypeId equals the admin role id, while chat, poll, quiz and news are wired
 * for every role.
 */
package com.selteza.flick.viewholders

import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

class GroupAdminButtonsViewHolder(
    parent: ViewGroup,
    private val onButtonClick: (GroupAction, Group) -> Unit
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_group_admin_buttons)) {

    fun bind(group: Group, roleTypeId: String) {
        // reset the scroll position whenever the row is bound again
        itemView.findViewById<HorizontalScrollView>(ViewIds.groupAdminButtonsScrollView).scrollTo(0,0)

        // The role check is a plain string comparison, so any other or unrecognised role id takes
        // the else branch and hides both admin buttons.
        if(roleTypeId == RoleType.ADMIN.roleId) {
            itemView.findViewById<LinearLayout>(ViewIds.manageGroupButton).setVisible()
            itemView.findViewById<LinearLayout>(ViewIds.invitePeopleButton).setVisible()

            itemView.findViewById<LinearLayout>(ViewIds.manageGroupButton).setOnClickListener {
                onButtonClick(GroupAction.MANAGE_GROUP, group)
            }
            itemView.findViewById<LinearLayout>(ViewIds.invitePeopleButton).setOnClickListener {
                onButtonClick(GroupAction.INVITE_PEOPLE, group)
            }
        }
        else {
            itemView.findViewById<LinearLayout>(ViewIds.manageGroupButton).setGone()
            itemView.findViewById<LinearLayout>(ViewIds.invitePeopleButton).setGone()
        }
        // These four listeners are reassigned on every bind, so each tap reports the group most
        // recently bound to this holder.
        itemView.findViewById<TextView>(ViewIds.chatButton).setOnClickListener {
            onButtonClick(GroupAction.CHAT, group)
        }
        itemView.findViewById<TextView>(ViewIds.pollButton).setOnClickListener {
            onButtonClick(GroupAction.POLL, group)
        }
        itemView.findViewById<TextView>(ViewIds.quizButton).setOnClickListener {
            onButtonClick(GroupAction.QUIZ, group)
        }
        itemView.findViewById<TextView>(ViewIds.newsButton).setOnClickListener {
            onButtonClick(GroupAction.NEWS, group)
        }
    }
}
