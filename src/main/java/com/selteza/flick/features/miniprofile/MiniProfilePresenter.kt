/*
 * Drives a small profile card for another user, either as a member of a group or as a plain user
 * when no group is given. attachView reads the context from the view and starts one of two
 * reactive loads. Each load fills shared state: the target as a ConversationUser, and in groups
 * the role list plus the viewer's rank and permissions. showOptionsDialog and the action methods
 * read that state, so they do nothing useful until a load has emitted. Group actions call the
 * repository, toggle loading on the view, and log an analytics event and a toast on success.
 */
package com.selteza.flick.features.miniprofile

import com.selteza.flick.R
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.Role
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.repository.ConversationRepository
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.GroupRoleManager
import com.selteza.flick.datetime.isLessThanAWeek
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

/**
 * The four repositories are injected; groupUseCase also supplies the data manager from which the
 * current-user preferences and analytics are taken.
 */
class MiniProfilePresenter(
        private val groupUseCase: UserGroupRepository,
        private val permissionsUseCase: GroupRoleManager,
        private val directChatUseCase: ConversationRepository,
        private val userUseCase: FriendUserRepository
) : BasePresenter<MiniProfileMvpView>() {

    /**
     * Non-null only when the view was opened in a group context; every moderation action needs it
     * and silently does nothing without it.
     */
    private var groupId: String? = null
    /**
     * The viewer's rank from their highest role. A lower number outranks a higher one, as the
     * comparison in showOptionsDialog shows.
     */
    private var userRank: Int? = null
    /**
     * Holds the viewer, the action-taking member, not the profile being shown. It is set in
     * updateRoles.
     */
    private var member: Member? = null
    /**
     * The profile's target user, set by whichever load emitted last; every public action is a
     * no-op while it is null.
     */
    private var conversationUser: ConversationUser? = null
    /**
     * Used only for its userId, which identifies the viewer in every self-check and analytics map.
     */
    private val currentUserId = groupUseCase.dataManager.preferencesWrapper
    private val analyticsApi = groupUseCase.dataManager.analyticsWrapper

    /**
     * Mutable so each group emission can replace its contents in place; findHighestRole and
     * shouldPromptRoleChange read it.
     */
    private val roles = mutableListOf<Role>()
    /**
     * Permission keys granted to the viewer's roles, matched by exact string in showOptionsDialog.
     */
    private var permissions = emptyList<String>()
    /**
     * Assigned in attachView; reportUser reads it, so calling reportUser before attachView throws
     * because the property is still uninitialized.
     */
    private lateinit var source: MiniProfileSource
    private var groupName: String? = null

    /**
     * Copies the view's context into fields before loading, because the loaders and later actions
     * read groupId and source from the presenter rather than the view.
     */
    override fun attachView(mvpView: MiniProfileMvpView) {
        super.attachView(mvpView)
        source = mvpView.source
        groupName = mvpView.groupName
        mvpView.conversationId
        groupId = mvpView.groupId

        // A group id selects the member path with roles and permissions; otherwise only user data
        // is loaded and no moderation options appear.
        if (groupId != null) {
            loadGroupMember(mvpView.memberId, groupId!!)
        } else {
            loadUser(mvpView.memberId)
        }
    }

    /**
     * Builds the list of string-resource ids offered for the target, in display order, and passes
     * it to the view with the target's name.
     */
    fun showOptionsDialog() {
        conversationUser?.let {
            val options = mutableListOf<Int>()
            // Self-targeting suppresses every moderation option, so a user can never mute, remove
            // or block themselves from this menu.
            val isSelf = it.id == currentUserId.userId

            if (!isSelf) {
                // Example: viewer rank 1 and target rank 2 gives 1 < 2, so outranksTarget is true;
                // equal ranks give false, so peers cannot act on each other.
                val userHighestRole = permissionsUseCase.findHighestRole(it.roles, roles)
                val conversationUserRank = userHighestRole?.rank
                // A missing rank ranks below every role, so a viewer without one outranks nobody.
                val outranksTarget = (userRank ?: Int.MAX_VALUE) < (conversationUserRank ?: Int.MAX_VALUE)
                // Editing the roles of other users depends on permission and rank
                if (permissions.contains("configure_roles") && outranksTarget) {
                    options.add(R.string.user_permissions_option)
                }
                // Report has no dependency on the roles of the target user
                options.add(R.string.report_user_option)
                // Depends on target user's role and action user's permissions
                if (permissions.contains("mute_member") && outranksTarget) {
                    options.addAll(listOf(R.string.mute_user_option, R.string.shadow_mute_user_option))
                }
                if (permissions.contains("flag_troll") && outranksTarget) {
                    options.add(R.string.flag_as_troll_option)
                }
                if (permissions.contains("remove_member") && outranksTarget) {
                    options.add(R.string.remove_user_option)
                }
                if (permissions.contains("block_member") && outranksTarget) {
                    options.add(R.string.block_user_option)
                }
            } else if (isSelf && groupId != null) {
                // For oneself in a group only the permissions screen is offered; outside a group
                // the self list stays empty.
                options.add(R.string.user_permissions_option)
            }
            // The dialog is shown even when options is empty, which happens for one's own profile
            // outside a group.
            mvpView?.showOptionsDialog(it.name, options)
        }
    }

    /**
     * Maps a chosen resource id to its follow-up. Moderation choices only open a confirmation
     * dialog, and the confirmed action arrives later through blockMember, muteMember and the like.
     */
    fun onMenuOptionSelected(itemResId: Int?) {
        conversationUser?.let {
            if (itemResId != null) {
                when (itemResId) {
                    R.string.user_permissions_option -> {
                        mvpView?.navigateToUserPermissionsScreen(it.id)
                    }
                    R.string.report_user_option -> {
                        reportUser()
                    }
                    R.string.mute_user_option -> {
                        mvpView?.showConfirmMuteUserDialog(it.name)
                    }
                    R.string.shadow_mute_user_option -> {
                        mvpView?.showConfirmShadowMuteUserDialog()
                    }
                    R.string.flag_as_troll_option -> {
                        mvpView?.showConfirmFlagAsTrollDialog(it.name)
                    }
                    R.string.remove_user_option -> {
                        mvpView?.showConfirmRemoveUserDialog(it.name, groupName ?: "")
                    }
                    else -> {
                        // This branch catches every id not matched above, so any unlisted id also
                        // opens the block confirmation.
                        mvpView?.showConfirmBlockUserDialog(it.name)
                    }
                }
            }
        }
    }

    /**
     * Runs only when both the target and groupId are set; on completion it records the block and
     * shows a toast via sendBlockUserEvent.
     */
    fun blockMember() {
        conversationUser?.let {
            groupId?.let { groupId ->
                mvpView?.showLoading(true)
                groupUseCase.blockMember(groupId, it.id)
                        .compose(SchedulerUtils.ioToMain<Void>())
                        .subscribeBy(
                                onError = {
                                    mvpView?.showLoading(false)
                                    mvpView?.showError()
                                },
                                onComplete = {
                                    mvpView?.showLoading(false)
                                    sendBlockUserEvent()
                                }
                        )
            }
        }
    }

    /**
     * Same flow as blockMember, but it flags the target as a troll and reports through
     * sendFlagTrollEvent.
     */
    fun flagMember() {
        conversationUser?.let {
            groupId?.let { groupId ->
                mvpView?.showLoading(true)
                groupUseCase.flagMemberAsTroll(groupId, it.id)
                        .compose(SchedulerUtils.ioToMain<Void>())
                        .subscribeBy(
                                onError = {
                                    mvpView?.showLoading(false)
                                    mvpView?.showError()
                                },
                                onComplete = {
                                    mvpView?.showLoading(false)
                                    sendFlagTrollEvent()
                                }
                        )
            }
        }
    }

    /**
     * Example: a duration of 3,600,000 ms divided by the Double constant gives about 0.0417 days.
     * The analytics event still records the original milliseconds.
     */
    fun muteMember(duration: Int) {
        conversationUser?.let {
            groupId?.let { groupId ->
                mvpView?.showLoading(true)
                // groupUseCase.muteMember reports success through onSuccess, not onComplete. The duration is in
                // milliseconds and is sent to the server as (fractional) days.
                groupUseCase.muteMember(groupId, it.id, duration / MILLIS_PER_DAY)
                        .compose(SchedulerUtils.ioToMain())
                        .subscribeBy(
                                onError = {
                                    mvpView?.showLoading(false)
                                    mvpView?.showError()
                                },
                                onSuccess = {
                                    mvpView?.showLoading(false)
                                    sendMuteUserEvent(duration)
                                }
                        )
            }
        }
    }

    /**
     * Removes the target from the group; on completion it logs a removal event with no properties
     * and shows a toast.
     */
    fun removeMember() {
        conversationUser?.let {
            groupId?.let { groupId ->
                mvpView?.showLoading(true)
                groupUseCase.removeMember(groupId, it.id)
                        .compose(SchedulerUtils.ioToMain<Void>())
                        .subscribeBy(
                                onError = {
                                    mvpView?.showLoading(false)
                                    mvpView?.showError()
                                },
                                onComplete = {
                                    mvpView?.showLoading(false)
                                    sendRemoveUserEvent()
                                }
                        )
            }
        }
    }

    /**
     * Opens or creates a one-to-one conversation with the target and navigates to it; a null
     * result only clears the loading state.
     */
    fun startDirectChat() {
        conversationUser?.let {
            // do not allow direct chat with self
            if (it.id != currentUserId.userId) {
                mvpView?.showLoading(true)
                // Kept in compositeDisposable so the subscription is disposed with the presenter's
                // other subscriptions.
                compositeDisposable += directChatUseCase.findOrCreateDirectChat(it)
                        .compose(SchedulerUtils.ioToMain<Conversation>())
                        .subscribeBy(
                                onError = {
                                    mvpView?.showLoading(false)
                                    mvpView?.showError()
                                    Timber.e(it)
                                },
                                onSuccess = {
                                    mvpView?.showLoading(false)
                                    it?.let {
                                        mvpView?.navigateToConversation(it)
                                    }
                                }
                        )
            }
        }
    }

    /**
     * Unlike the other actions, this one logs analytics inline and shows its toast before clearing
     * the loading state.
     */
    fun shadowMuteMember() {
        conversationUser?.let { user ->
            groupId?.let { groupId ->
                mvpView?.showLoading(true)
                groupUseCase
                        .shadowMuteMember(groupId, user.id)
                        .compose(SchedulerUtils.ioToMain<Void>())
                        .subscribeBy(
                                onError = {
                                    mvpView?.showLoading(false)
                                    mvpView?.showError()
                                },
                                onComplete = {
                                    analyticsApi.trackEvent("shadow_muted_user_in_group", mapOf("user_id" to user.id, "group_id" to groupId))
                                    mvpView?.showMemberActionToast(R.string.member_shadow_muted)
                                    mvpView?.showLoading(false)
                                }
                        )
            }
        }
    }

    /**
     * Renders the target's role badge and card; it depends on roles and this.member having been
     * refreshed by updateRoles first.
     */
    private fun showMember(member: Member) {
        val highestRole = permissionsUseCase.findHighestRole(member.roles, roles)
        val roleId = highestRole?.id ?: RoleType.MEMBER.roleId
        // Compares the viewer held in this.member with the target to decide whether a promotion
        // prompt applies.
        val shouldPromptToPromote = permissionsUseCase.shouldPromptRoleChange(this.member, member, roles)
        // A null supporterTier counts as 0; a tier of 100 or more marks a supporter, so 99 does
        // not qualify.
        val isSupporter = (member.supporterTier ?: 0) >= 100
        // Only a target whose highest role is admin, moderator or plain member gets a badge; any
        // other role id falls through with no displayMemberRole call.
        when {
            roleId == RoleType.ADMIN.roleId -> mvpView?.displayMemberRole(R.string.admin_title, R.color.yellow, R.drawable.ic_admin_crown_mini_profile)
            roleId == RoleType.MODERATOR.roleId -> mvpView?.displayMemberRole(R.string.moderator_title, R.color.flick_blue, R.drawable.ic_moderator_crown_mini_profile)
            roleId == RoleType.MEMBER.roleId && isSupporter -> mvpView?.displayMemberRole(R.string.supporter_title, R.color.flick_indigo, R.drawable.ic_supporter_start_mini_profile)
            roleId == RoleType.MEMBER.roleId -> mvpView?.displayMemberRole(R.string.member_title, R.color.flick_grey_two, null)
        }
        // The supporter background applies whatever the role, so an admin supporter gets the admin
        // badge on the indigo background.
        val backgroundRes = if (isSupporter) R.drawable.round_indigo_gradient else R.drawable.round_background_white
        // The promote prompt is suppressed on one's own card; the last argument tells the view it
        // is showing the viewer.
        mvpView?.displayMember(member, backgroundRes, shouldPromptToPromote && currentUserId.userId != member.id, currentUserId.userId == member.id)
    }

    /**
     * Shows loading, then subscribes to the viewer, the target and the group's roles together.
     */
    private fun loadGroupMember(memberId: String, groupId: String) {
        mvpView?.showLoading(true)
        // combineLatest waits until all three sources have emitted, then re-emits on any change,
        // so each update reruns updateRoles before showMember. That order matters because
        // showMember reads the roles and viewer that updateRoles sets. Any error ends the stream
        // and makes the view exit.
        compositeDisposable += Observables.combineLatest(
                // Load current action-taking user and its roles
                groupUseCase.observeMember(groupId, currentUserId.userId),
                // Load the user we are taking action against
                groupUseCase.observeMember(groupId, memberId, true),
                // Load roles
                permissionsUseCase.getGroupRoles(groupId))
                .compose(SchedulerUtils.ioToMain()).subscribeBy(
                        onError = {
                            mvpView?.showLoading(false)
                            mvpView?.exitOnError()
                            Timber.e(it)
                        },
                        onNext = {
                            val (_, member, roles) = it
                            conversationUser = member.toConversationUser()
                            mvpView?.showLoading(false)
                            updateRoles(roles, it.first)
                            showMember(member)
                        }
                )
    }

    /**
     * Recomputes the viewer's permissions and rank from scratch on every emission, so role changes
     * made elsewhere are reflected in the option list.
     */
    private fun updateRoles(allRoles: List<Role>, actionTakerUser: Member?) {
        roles.clear()
        roles.addAll(allRoles)
        // A null viewer leaves permissions and rank to the repository's null handling; with a null
        // rank the viewer outranks nobody.
        member = actionTakerUser
        // Depending on their roles, the action-taking member has a certain rank and some permissions
        permissions = permissionsUseCase.getPermissionsForRoles(member?.roles, allRoles)
        val userHighestRole = permissionsUseCase.findHighestRole(member?.roles, allRoles)
        userRank = userHighestRole?.rank
    }

    /**
     * Loads the viewer and target without roles. Here direct messaging is offered only when the
     * viewer's account is at least a week old and the profile is someone else's.
     */
    private fun loadUser(userId: String) {
        mvpView?.showLoading(true)
        // The !! makes a null user throw inside map, which ends the stream through onError and
        // makes the view exit.
        compositeDisposable += Observables.combineLatest(
                userUseCase.observeCurrentUser().map { it!! },
                userUseCase.observeUser(userId).map { it!! }
        )
                .compose(SchedulerUtils.ioToMain()).subscribeBy(
                        onError = {
                            mvpView?.showLoading(false)
                            mvpView?.exitOnError()
                            Timber.e(it)
                        },
                        onNext = {
                            val (currentUser, otherUser) = it
                            conversationUser = otherUser.toConversationUser()
                            mvpView?.showLoading(false)
                            val isNewUser = currentUser.signUpDate.isLessThanAWeek()
                            val isOwnProfile = otherUser.id == currentUser.id
                            mvpView?.displayUser(otherUser, !isNewUser && !isOwnProfile, isOwnProfile)
                        }
                )
    }

    /**
     * Reads the group id from the view, not the field, and takes the blockee id from
     * conversationUser at completion time.
     */
    private fun sendBlockUserEvent() {
        analyticsApi.trackEvent("blocked_user_from_group",
                mapOf(
                        "blockee_id" to conversationUser?.id,
                        "blocker_id" to currentUserId.userId,
                        "group_id" to mvpView?.groupId
                )
        )
        mvpView?.showMemberActionToast(R.string.member_blocked)
    }

    private fun sendFlagTrollEvent() {
        analyticsApi.trackEvent("flagged_user_as_troll",
                mapOf(
                        "flagged_user_id" to conversationUser?.id,
                        "flagging_user_id" to currentUserId.userId,
                        "group_id" to mvpView?.groupId
                )
        )
        mvpView?.showMemberActionToast(R.string.member_limited)
    }

    /**
     * Only the event name is tracked, without user or group ids.
     */
    private fun sendRemoveUserEvent() {
        analyticsApi.trackEvent("removed_user_from_group")
        mvpView?.showMemberActionToast(R.string.member_removed)
    }

    /**
     * The duration is the millisecond value passed to muteMember, before conversion to days.
     */
    private fun sendMuteUserEvent(muteDuration: Int) {
        analyticsApi.trackEvent("muted_user_in_group",
                mapOf(
                        "muted_user_id" to conversationUser?.id,
                        "muting_user_id" to currentUserId.userId,
                        "mute_duration_milliseconds" to muteDuration,
                        "group_id" to groupId
                )
        )
        mvpView?.showMemberActionToast(R.string.member_muted)
    }

    /**
     * The analytics event is sent before the null check, so it is tracked even if no target is
     * loaded.
     */
    private fun reportUser() {
        analyticsApi.trackEvent("reported_user")
        conversationUser?.let { user ->
            val sourceType = when (source) {
                // The match over source has no else branch, so each MiniProfileSource value maps
                // to exactly one label.
                MiniProfileSource.GLOBAL_CHANNEL -> "global_channel"
                MiniProfileSource.GLOBAL_MATCH_CHANNEL -> "global_match_channel"
                MiniProfileSource.GROUP_CHANNEL -> "group_channel"
                MiniProfileSource.GROUP_MEMBER_LIST -> "group_member_list"
            }
            // A missing avatar is passed as an empty string; groupId, conversation and message ids
            // may be null outside the matching context.
            mvpView?.reportUserIntent(user.id, user.name, user.avatarURL ?: "", sourceType, groupId, mvpView?.conversationId, mvpView?.messageId)
        }
    }

    companion object {
        /**
         * Number of milliseconds in one day; as a Double it turns the Int division in muteMember
         * into a fractional result.
         */
        private const val MILLIS_PER_DAY = 86_400_000.0
    }
}
