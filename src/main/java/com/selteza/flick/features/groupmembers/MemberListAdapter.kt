/*
 * Keeps a flat list of rows for a RecyclerView of group members: role headers, member entries and
 * a trailing progress indicator. Callers either replace the whole list with role sections or a
 * plain member list, or append a progress row. Every replacement clears the rows first and then
 * calls notifyDataSetChanged. Each row's MemberRowType ordinal is its view type, which
 * onCreateViewHolder maps back to a layout. onBindViewHolder builds a fresh holder around the
 * recycled view to fill it, and member taps are forwarded to the constructor callback.
 */
package com.selteza.flick.features.groupmembers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.datetime.addOnClickForChildren
import com.selteza.flick.datetime.isAfterDate
import com.selteza.flick.datetime.show
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * onClickMember receives the bound Member when a child of its avatar-and-name group is tapped; the
 * adapter passes it nowhere else.
 */
class MemberListAdapter(private val onClickMember: (Member) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backs every position lookup and is changed only by the three public methods below.
     */
    private val rows = ArrayList<ListRow>()

    fun addProgressBar() {
        // Appends after whatever rows exist, so a second call adds a second progress row; the next
        // setGroupedMembers or setMembers call removes it, because both clear the list.
        rows.add(ProgressRow())
        notifyItemInserted(rows.lastIndex)
    }

    /**
     * Builds up to three sections in fixed order: admins, moderators, members. An empty list drops
     * its header too. Example: 2 admins, 0 moderators, 5 members and a total of 40 gives
     * Header(ADMIN,2), 2 member rows, Header(MEMBER,40) and 5 member rows, 9 rows in all.
     */
    fun setGroupedMembers(
            admins: List<Member>,
            moderators: List<Member>,
            members: List<Member>,
            totalMemberCount: Int
    ) {
        rows.clear()

        if(admins.isNotEmpty()) {
            rows.add(HeaderRow(RoleType.ADMIN, admins.size))
            rows.addAll(admins.map { MemberRow(it) })
        }

        if(moderators.isNotEmpty()) {
            rows.add(HeaderRow(RoleType.MODERATOR, moderators.size))
            rows.addAll(moderators.map { MemberRow(it) })
        }

        if(members.isNotEmpty()) {
            rows.add(HeaderRow(RoleType.MEMBER, totalMemberCount))
            rows.addAll(members.map { MemberRow(it) })
        }

        notifyDataSetChanged()
    }

    /**
     * Flat list with no headers.
     */
    fun setMembers(members: List<Member>) {
        rows.clear()
        rows.addAll(members.map { MemberRow(it) })
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    override fun getItemViewType(position: Int): Int {
        // The ordinal round-trips through the values() lookup in onCreateViewHolder, so the two
        // stay consistent as long as both use the same enum order.
        return rows[position].viewType.ordinal
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A new holder wrapper is created for each bind around the recycled itemView, so anything
        // held in holder fields is recomputed each time; progress rows need no binding.
        when(val item = rows[position]) {
            is MemberRow -> MemberViewHolder(holder.itemView).bind(item.member, onClickMember)
            is HeaderRow -> HeaderViewHolder(holder.itemView).bind(item)
            is ProgressRow -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Indexing values() by viewType relies on getItemViewType returning an ordinal; any
        // integer outside the enum's range would throw.
        return when(MemberRowType.values()[viewType]) {
            MemberRowType.HEADER -> HeaderViewHolder(parent.inflate(R.layout.item_members_header))
            MemberRowType.MEMBER -> MemberViewHolder(parent.inflate(R.layout.item_member))
            MemberRowType.PROGRESS_BAR -> ProgressViewHolder(parent.inflate(R.layout.list_progress_bar))
        }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val context: Context = itemView.context

        fun bind(header: HeaderRow) {
            // Any role other than ADMIN or MODERATOR falls to the members title. The count is then
            // appended in parentheses, so a count of 3 gives the title text followed by " (3)".
            val titleRes = when (header.roleType) {
                RoleType.ADMIN -> R.string.administrators_list_title
                RoleType.MODERATOR -> R.string.moderators_list_title
                else -> R.string.members_list_title
            }
            val title = context.getString(titleRes) + " (" + header.numberOfMembers + ")"
            itemView.findViewById<TextView>(ViewIds.memberHeaderTextView).text = title
        }
    }

    class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Computed when the holder is constructed; since onBindViewHolder constructs one per bind,
         * the cutoff is taken at bind time.
         */
        private val newMemberCutoff = createNewMemberCutoff()

        private fun createNewMemberCutoff(): Date {
            val time = Calendar.getInstance()
            // A negative amount moves the instant back 48 hours, crossing day boundaries as
            // needed.
            time.add(Calendar.HOUR, -48) // 48 hours ago
            return Date(time.timeInMillis)
        }

        fun bind(member: Member, onClickMember: (Member) -> Unit) {

            // A null tier counts as 0, so tier 99 is not a supporter and 100 or above is.
            val isSupporter = (member.supporterTier ?: 0) >= 100

            itemView.findViewById<TextView>(ViewIds.name).text = member.name
            AvatarLoader.loadThumbnailAvatar(itemView.findViewById<CircleImageView>(ViewIds.memberIcon),
                itemView.context, member.avatarURL)

            // The click handler is registered again on every bind and captures the member
            // currently bound.
            itemView.findViewById<Group>(ViewIds.memberAvatarAndNameGroup).addOnClickForChildren {
                onClickMember(member)
            }

            // The safe call yields null when joinedDate is null, which is why the when below has
            // three branches.
            val isNewMember = member.joinedDate?.isAfterDate(newMemberCutoff)

            // With a null joinedDate, the label is hidden.
            when (isNewMember) {
                true -> itemView.findViewById<TextView>(ViewIds.newMemberTextView).setVisible()
                false -> itemView.findViewById<TextView>(ViewIds.newMemberTextView).setGone()
                null -> itemView.findViewById<TextView>(ViewIds.newMemberTextView).setGone()
            }

            when {
                // Branches are checked in order, so a member holding both admin and moderator
                // roles shows the admin badge.
                member.roles.contains(RoleType.ADMIN.roleId) -> {
                    itemView.findViewById<ImageView>(ViewIds.userPermissionAvatarCrownImageView).setVisible()
                    itemView.findViewById<ImageView>(ViewIds.userPermissionAvatarCrownImageView).setImageResource(2131231075)
                }
                member.roles.contains(RoleType.MODERATOR.roleId) -> {
                    itemView.findViewById<ImageView>(ViewIds.userPermissionAvatarCrownImageView).setVisible()
                    itemView.findViewById<ImageView>(ViewIds.userPermissionAvatarCrownImageView).setImageResource(R.drawable.ic_moderator_crown)
                }
                // Supporters who hold admin or moderator roles take an earlier branch; if no
                // branch matches, the badge view is hidden.
                member.roles.contains(RoleType.MEMBER.roleId) && isSupporter -> {
                    itemView.findViewById<ImageView>(ViewIds.userPermissionAvatarCrownImageView).setVisible()
                    itemView.findViewById<ImageView>(ViewIds.userPermissionAvatarCrownImageView).setImageResource(2131231161)
                }
                else -> itemView.findViewById<ImageView>(ViewIds.userPermissionAvatarCrownImageView).setGone()
            }

            // The ring follows only isSupporter, so a supporter who is an admin gets both the
            // admin badge and the ring.
            itemView.findViewById<View>(ViewIds.supporterRingView).show(isSupporter)
        }
    }

    /**
     * Progress rows carry no data, so this holder only wraps the inflated view.
     */
    class ProgressViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
