/*
 * Shows one group member's name, avatar and role, and lets the user change that role with three
 * radio buttons. Callers launch it through createIntent, which carries the group and member IDs
 * that onCreate reads back. The presenter reads those IDs through groupId() and memberId() and
 * drives the screen by calling the show methods and dialogs. It is attached in onStart and
 * detached in onStop. Each show method checks the current role's button before setupRoleToggles
 * installs the listeners, so the first display does not report the role back as a new pick.
 */
package com.selteza.flick.features.userpermissions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

import de.hdodenhof.circleimageview.CircleImageView

class UserPermissionsActivity: BaseActivity(), UserPermissionsMvpView {

    companion object Launcher {
        /**
         * Both IDs travel as extras under the same keys onCreate reads. FLAG_ACTIVITY_NO_HISTORY
         * keeps this screen off the back stack once the user leaves it.
         */
        fun createIntent(context: Context, groupId: String, memberId: String): Intent {
            val intent = Intent(context, UserPermissionsActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.putExtra("MEMBER_ID", memberId)
            intent.putExtra("GROUP_ID", groupId)
            return intent
        }
    }

    /**
     * Set by activityComponent().inject in onCreate, which runs before onStart first touches it.
     */
    lateinit var presenter: UserPermissionsPresenter
    /**
     * Filled from the launch intent in onCreate; reading it, or groupId, before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var memberId: String
    private lateinit var groupId: String

    override fun getLayoutResId(): Int = R.layout.activity_user_permissions

    override fun rootView(): View = findViewById<ConstraintLayout>(ViewIds.userPermissionsContainerView)

    override fun groupId(): String = this.groupId

    override fun memberId(): String = this.memberId

    /**
     * finish() just closes this screen and returns to whatever launched it.
     */
    override fun navigateToMembersList() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showHomeButton(HomeButtonType.CLOSE, true)
        // Injection has to happen here so presenter exists by the time onStart attaches it.
        activityComponent().inject(this)
        // The !! and the String cast mean that a launch without both extras, for example one not
        // made through createIntent, crashes here.
        this.memberId = intent.extras!!.get("MEMBER_ID") as String
        this.groupId = intent.extras!!.get("GROUP_ID") as String
    }

    override fun onStart() {
        super.onStart()
        // Paired with detachView in onStop, so the presenter only holds this view while the
        // activity is started.
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    /**
     * Only unchecks the button. The toggle listeners act only when a button becomes checked, so
     * this never reaches the presenter.
     */
    override fun removeRoleRadioButtonSelection(roleType: RoleType) {
        when (roleType) {
            RoleType.ADMIN -> {
                val adminRadioButton = findViewById<RadioButton>(ViewIds.adminToggleRadioButton)
                adminRadioButton.isChecked = false
            }
            RoleType.MODERATOR -> {
                val moderatorRadioButton =
                    findViewById<RadioButton>(ViewIds.moderatorToggleRadioButton)
                moderatorRadioButton.isChecked = false
            }
            RoleType.MEMBER -> {
                val memberRadioButton = findViewById<RadioButton>(ViewIds.toggleMemberRadioButton)
                memberRadioButton.isChecked = false
            }
        }
    }

    /**
     * Once setupRoleToggles has run, checking a button here fires its listener. That listener
     * calls presenter.onRoleSelected for this role and unchecks the other two buttons.
     */
    override fun selectRoleRadioButton(roleType: RoleType) {
        when (roleType) {
            RoleType.ADMIN -> {
                val adminRadioButton = findViewById<RadioButton>(ViewIds.adminToggleRadioButton)
                adminRadioButton.isChecked = true
            }
            RoleType.MODERATOR -> {
                val moderatorRadioButton =
                    findViewById<RadioButton>(ViewIds.moderatorToggleRadioButton)
                moderatorRadioButton.isChecked = true
            }
            RoleType.MEMBER -> {
                val memberRadioButton = findViewById<RadioButton>(ViewIds.toggleMemberRadioButton)
                memberRadioButton.isChecked = true
            }
        }
    }

    /**
     * Sets the title, yellow colour and crown image, and checks the admin button. Checking it
     * before setupRoleToggles means this first check fires no listener.
     */
    override fun showAdminView() {
        val roleTitle = findViewById<TextView>(ViewIds.userPermissionsRoleTextView)
        roleTitle.setText(getString(R.string.admin_title))
        findViewById<TextView>(ViewIds.userPermissionsRoleTextView)
            .setTextColor(getColorCompat(R.color.yellow))
        val adminRadioButton = findViewById<RadioButton>(ViewIds.adminToggleRadioButton)
        adminRadioButton.isChecked = true
        findViewById<ImageView>(ViewIds.userPermissionAvatarCrownImageView).setVisible()
        findViewById<ImageView>(ViewIds.userPermissionAvatarCrownImageView)
            .setImageResource(2131231075)
        setupRoleToggles()
    }

    /**
     * On OK, unchecks the role the user tried to pick and checks admin again. With listeners in
     * place, that re-check reports ADMIN to the presenter and clears the other two buttons.
     */
    override fun showCantHaveNoAdminDialog(roleType: RoleType) {
        val dialog = MaterialDialog.Builder(this)
        dialog.title(R.string.confirm_remove_admin_dialog_title)
        dialog.content(R.string.confirm_remove_admin_dialog_content)
        dialog.positiveText(R.string.ok)
        dialog.onPositive { materialDialog, _ ->
            removeRoleRadioButtonSelection(roleType)
            val adminRadioButton = findViewById<RadioButton>(ViewIds.adminToggleRadioButton)
            adminRadioButton.isChecked = true
            materialDialog.dismiss()
        }
        dialog.show()
    }

    /**
     * On OK, re-selects currentRole. Its listener reports that role and already unchecks admin,
     * and the explicit uncheck below does the same again.
     */
    override fun showCantHaveSecondAdminDialog(currentRole: RoleType) {
        val dialog = MaterialDialog.Builder(this)
        dialog.title(R.string.confirm_admin_dialog_title)
        dialog.content(R.string.confirm_admin_dialog_content)
        dialog.positiveText(R.string.ok)
        dialog.onPositive { materialDialog, _ ->
            selectRoleRadioButton(currentRole)
            val adminRadioButton = findViewById<RadioButton>(ViewIds.adminToggleRadioButton)
            adminRadioButton.isChecked = false
            materialDialog.dismiss()
        }
        dialog.show()
    }

    /**
     * memberAvatarURL may be null and goes to AvatarLoader unchanged.
     */
    override fun showMemberDetails(memberName: String, memberAvatarURL: String?) {
        findViewById<TextView>(ViewIds.userPermissionsNameTextView).text = memberName
        val avatarMemberImageView =
            findViewById<CircleImageView>(ViewIds.userPermissionsAvatarImageView)
        AvatarLoader.loadThumbnailAvatar(avatarMemberImageView, this, memberAvatarURL)
    }

    /**
     * Unlike the admin and moderator views, this one hides the crown image.
     */
    override fun showMemberView() {
        val roleTitle = findViewById<TextView>(ViewIds.userPermissionsRoleTextView)
        roleTitle.setText(getString(R.string.member_title))
        findViewById<TextView>(ViewIds.userPermissionsRoleTextView)
            .setTextColor(getColorCompat(R.color.flick_text_one))
        val memberRadioButton = findViewById<RadioButton>(ViewIds.toggleMemberRadioButton)
        memberRadioButton.isChecked = true
        findViewById<ImageView>(ViewIds.userPermissionAvatarCrownImageView).setGone()
        setupRoleToggles()
    }

    override fun showModeratorView() {
        val roleTitle = findViewById<TextView>(ViewIds.userPermissionsRoleTextView)
        roleTitle.setText(getString(R.string.moderator_title))
        findViewById<TextView>(ViewIds.userPermissionsRoleTextView)
            .setTextColor(getColorCompat(R.color.flick_blue))
        val moderatorRadioButton = findViewById<RadioButton>(ViewIds.moderatorToggleRadioButton)
        moderatorRadioButton.isChecked = true
        findViewById<ImageView>(ViewIds.userPermissionAvatarCrownImageView).setVisible()
        findViewById<ImageView>(ViewIds.userPermissionAvatarCrownImageView)
            .setImageResource(R.drawable.ic_moderator_crown)
        setupRoleToggles()
    }

    // Keeps the role radio buttons mutually exclusive and reports the picked role to the presenter.
    private fun setupRoleToggles() {
        // When a listener unchecks the other buttons, their listeners fire with isChecked false
        // and return, so one pick leads to exactly one onRoleSelected call and no loop.
        findViewById<RadioButton>(ViewIds.toggleMemberRadioButton).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                presenter.onRoleSelected(RoleType.MEMBER)
                findViewById<RadioButton>(ViewIds.moderatorToggleRadioButton).isChecked = false
                findViewById<RadioButton>(ViewIds.adminToggleRadioButton).isChecked = false
            }
        }
        findViewById<RadioButton>(ViewIds.moderatorToggleRadioButton).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                presenter.onRoleSelected(RoleType.MODERATOR)
                findViewById<RadioButton>(ViewIds.toggleMemberRadioButton).isChecked = false
                findViewById<RadioButton>(ViewIds.adminToggleRadioButton).isChecked = false
            }
        }
        findViewById<RadioButton>(ViewIds.adminToggleRadioButton).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                presenter.onRoleSelected(RoleType.ADMIN)
                findViewById<RadioButton>(ViewIds.toggleMemberRadioButton).isChecked = false
                findViewById<RadioButton>(ViewIds.moderatorToggleRadioButton).isChecked = false
            }
        }
    }
}
