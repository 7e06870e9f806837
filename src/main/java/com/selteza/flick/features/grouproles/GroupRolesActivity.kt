/*
 * Shows a group's roles and passes taps on the member and moderator view groups to the presenter
 * as a RoleType. The view interface lets the presenter ask for the group id and open the
 * permissions screen for a chosen role. The presenter is injected in onCreate, attached in onStart
 * and detached in onStop.
 */
package com.selteza.flick.features.grouproles

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.datetime.addOnClickForChildren
import com.selteza.flick.features.base.BaseActivity
import javax.inject.Inject

class GroupRolesActivity : BaseActivity(), GroupRolesMvpView {

    @Inject lateinit var presenter: GroupRolesPresenter

    /**
     * The extras are read on first use, not at construction, and this throws if the intent has no
     * extras or GROUP_ID is not a non-null String.
     */
    private val groupIdLazy: Lazy<String> = lazy {
        intent.extras!!.get("GROUP_ID") as String
    }

    override fun rootView(): View = this.findViewById<ConstraintLayout>(ViewIds.groupRolesView)


    override fun groupId(): String = getGroupId()

    override fun navigateToSetRolesPermissionsScreen(groupId: String, roleId: String) {
        startActivity(SetRolesPermissionsActivity.createIntent(this, groupId, roleId))
    }

    override fun getLayoutResId() = R.layout.activity_group_roles

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must finish before onStart attaches the lateinit presenter, or that access
        // throws.
        activityComponent().inject(this)
        showHomeButton(HomeButtonType.CLOSE, true)

        val memberRolesGroup = findViewById<Group>(ViewIds.memberConstraintGroup)
        memberRolesGroup.addOnClickForChildren { presenter.onRoleClicked(RoleType.MEMBER) }

        val moderatorRolesGroup = findViewById<Group>(ViewIds.moderatorConstraintGroup)
        moderatorRolesGroup.addOnClickForChildren { presenter.onRoleClicked(RoleType.MODERATOR) }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    private fun getGroupId(): String = groupIdLazy.value

}
