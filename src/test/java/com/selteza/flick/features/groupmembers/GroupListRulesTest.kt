/*
 * Robolectric tests that drive three list adapters directly, with no activity around them. Each
 * test builds an adapter, gives it entities, then either reads the row view types or creates and
 * binds rows against a themed FrameLayout and checks their text. The member adapter is checked for
 * role grouping, header counts and its trailing progress row. The permissions adapter is checked
 * for the order of its row types, and the supported-group adapter for money formatting.
 */
package com.selteza.flick.features.groupmembers

import android.widget.FrameLayout
import android.widget.TextView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.PermissionMetaData
import com.selteza.flick.data.model.entities.SupportedGroup
import com.selteza.flick.features.grouproles.RolePermissionsAdapter
import com.selteza.flick.features.supporting.SupportedGroupAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GroupListRulesTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The AppCompat theme is set on the application before the application becomes the parent's
     * context, so every row inflated against this parent uses that theme.
     */
    private val parent = FrameLayout(app.apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat) })

    /**
     * Creates a holder for whatever view type the position reports, binds it, then reads the
     * header text view, so the position must hold a header row.
     */
    private fun headerText(adapter: MemberListAdapter, position: Int): String {
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        return holder.itemView.findViewById<TextView>(R.id.memberHeaderTextView).text.toString()
    }

    @Test
    fun membersAreGroupedByRoleAndTheMemberHeaderCountsTheWholeGroup() {
        val adapter = MemberListAdapter {}
        val admin = Member(id = "a", roles = listOf("admin"))
        val plain = listOf(Member(id = "m1", roles = listOf("member")), Member(id = "m2", roles = listOf("member")))

        // The arguments are admins, moderators (empty here), plain members and then a total member
        // count; the member header shows this total of 150, not the two members in the list.
        adapter.setGroupedMembers(listOf(admin), emptyList(), plain, 150)

        // admin header, admin, (no moderator section), member header, two members
        assertEquals(5, adapter.itemCount)
        assertEquals(app.getString(R.string.administrators_list_title) + " (1)", headerText(adapter, 0))
        // Position 2 is the member header: 0 is the admin header, 1 is the admin, and the empty
        // moderator list adds no rows.
        assertEquals(app.getString(R.string.members_list_title) + " (150)", headerText(adapter, 2))

        adapter.addProgressBar()
        // The progress row is appended after the five existing rows, so it sits at index 5.
        assertEquals(MemberRowType.PROGRESS_BAR.ordinal, adapter.getItemViewType(5))
        // A new grouping drops the progress row.
        adapter.setGroupedMembers(listOf(admin), emptyList(), emptyList(), 1)
        // Only the admin header and the admin remain: an empty member list adds no header, and the
        // earlier progress row is gone.
        assertEquals(2, adapter.itemCount)
    }

    @Test
    fun permissionsAreShownInTheirFourSectionsWithDividersAndUnknownTypesDropped() {
        val adapter = RolePermissionsAdapter { _, _ -> }
        adapter.setPermissions(listOf(
            PermissionMetaData("post_to_announcements", R.string.messages, "messages"),
            PermissionMetaData("edit_group", R.string.group_permissions, "group"),
            PermissionMetaData("mute_member", R.string.member_permissions, "member"),
            PermissionMetaData("other", R.string.messages, "elsewhere")
        ))
        // group header + 1, divider + member header + 1, divider + messages header + 1
        val types = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
        // Read with the comment above, 1 is a section header, 2 a permission row and 3 a divider.
        // The group section comes first even though a messages entry was given first, so section
        // order does not follow input order, and the "elsewhere" entry adds no row.
        assertEquals(listOf(1, 2, 3, 1, 2, 3, 1, 2), types)
    }

    @Test
    fun supportedAmountIsShownInDollarsAndCents() {
        val adapter = SupportedGroupAdapter {}
        // The amount is in cents: 499 becomes "$4.99".
        adapter.setSupportedGroups(listOf(SupportedGroup(id = "g1", name = "Fans", amount = 499)))
        val holder = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals("$4.99", holder.itemView.findViewById<TextView>(R.id.supportedGroupSubscriptionAmountTextView).text.toString())
    }
}
