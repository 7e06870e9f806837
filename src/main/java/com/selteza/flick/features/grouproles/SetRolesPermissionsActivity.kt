/*
 * Shows and edits the permissions of one group role. createIntent puts the group and role ids in
 * the intent, and the presenter reads them back through groupId() and roleId(). The presenter is
 * attached in onStart and detached in onStop. While attached, it sends this view the permission
 * list, the member or moderator header, and whether the tick is shown. Row toggles go to
 * togglePermission and the tick calls savePermissions. Back and up use the tick's visibility to
 * decide whether to ask before discarding changes.
 */
package com.selteza.flick.features.grouproles

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.PermissionMetaData
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_set_roles_permissions.*

class SetRolesPermissionsActivity : BaseActivity(), SetRolesPermissionsMvpView {

    @Inject
    lateinit var presenter: SetRolesPermissionsPresenter

    // Read lazily on first use. If the extras are missing this throws, and if the value is absent
    // or not a String the cast throws.
    private val groupIdLazy = lazy {
        intent.extras!!["GROUP_ID"] as String
    }

    private val roleIdLazy = lazy {
        intent.extras!!["ROLE_ID"] as String
    }

    // Built lazily when onCreate sets it on the RecyclerView. Each row toggle passes its
    // permission id and new state to onClickPermissionToggle.
    private val adapterLazy = lazy {
        RolePermissionsAdapter(::onClickPermissionToggle)
    }
    private val adapter by adapterLazy
    private val groupId by groupIdLazy
    private val roleId by roleIdLazy
    // Kept from onCreateOptionsMenu so that showTickMenu and onBackPressed can reach the tick
    // group. It stays null until the menu has been created.
    private var optionsMenu: Menu? = null

    private fun onClickPermissionToggle(permissionId: String, isSelected: Boolean) {
        presenter.togglePermission(permissionId, isSelected)
    }

    override fun getLayoutResId() = R.layout.activity_set_roles_permissions

    override fun rootView(): View {
        return setRolesPermissionsView
    }

    override fun displayGroupRolePermissions(permissions: List<PermissionMetaData>) {
        adapter.setPermissions(permissions)
    }

    override fun groupId() = groupId

    override fun navigateToGroupRolesScreen(groupId: String) {
        finish()
    }

    override fun onBackPressed() {
        // A visible tick menu means there are unsaved permission changes, so confirm before leaving.
        when {
            optionsMenu?.hasVisibleItems() == true -> showDiscardDialog()
            // While optionsMenu is still null, neither branch matches, so back does nothing.
            optionsMenu?.hasVisibleItems() == false -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must finish before onStart, which is where the presenter is first used.
        activityComponent().inject(this)
        showHomeButton(HomeButtonType.BACK, true)
        rolePermissionsRecyclerView.layoutManager = LinearLayoutManager(this)
        rolePermissionsRecyclerView.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_tick, menu)
        // The tick shows only once a toggle differs from the saved permissions.
        menu?.setGroupVisible(R.id.tick_default, false)
        optionsMenu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Home goes through onBackPressed, so the unsaved-changes check also covers the
                // action bar button.
                onBackPressed()
                true
            }
            R.id.tick -> {
                presenter.savePermissions()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onStart() {
        super.onStart()
        // Paired with detachView in onStop, so the presenter only calls into this view while the
        // activity is started.
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun roleId() = roleId

    override fun showMemberView() {
        supportActionBar?.setTitle(R.string.member_title)
        roleTitleTextView.text = getString(R.string.member_title)
        // Member role icon drawable
        roleIconImageView.setImageResource(2131231125)
        roleDescriptionTextView.text = getString(R.string.member_group_description)
    }

    override fun showModeratorView() {
        supportActionBar?.setTitle(R.string.moderator_title)
        roleTitleTextView.text = getString(R.string.moderator_title)
        roleIconImageView.setImageResource(R.drawable.ic_moderator)
        roleDescriptionTextView.text = getString(R.string.moderator_group_description)
    }

    override fun showTickMenu(visible: Boolean) {
        optionsMenu?.setGroupVisible(R.id.tick_default, visible)
    }

    private fun showDiscardDialog() {
        // Only the positive button closes the screen. Cancelling leaves it open with the unsaved
        // toggles kept.
        MaterialDialog.Builder(this)
                .title(R.string.save_permissions_dialog_title)
                .content(R.string.save_permissions_dialog_content)
                .positiveText(R.string.leave)
                .negativeText(R.string.cancel)
                .onPositive { _, _ -> finish() }
                .show()
    }

    companion object {
        /**
         * These extra keys must match the ones read by groupIdLazy and roleIdLazy.
         */
        fun createIntent(context: Context, groupId: String, roleId: String): Intent {
            return Intent(context, SetRolesPermissionsActivity::class.java).apply {
                putExtra("GROUP_ID", groupId)
                putExtra("ROLE_ID", roleId)
            }
        }
    }
}
