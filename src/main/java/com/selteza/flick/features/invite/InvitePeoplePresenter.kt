/*
 * Drives the invite-people screen. attachView reads the group id and permission flags from the
 * view, then calls loadGroup, which fetches the group and shows its image and join code through
 * bindGroup. The screen then reuses the group's custom invite link, or builds a dynamic link from
 * an existing or newly created invite. The result is kept in inviteLink, so copy and share do
 * nothing until it is set. For anyone without owner permission, every link gets a user parameter.
 */
package com.selteza.flick.features.invite

import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.repository.FileUploadRepository
import com.selteza.flick.data.repository.GroupInviteRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.selteza.flick.util.runIfNonNull2
import com.google.firebase.dynamiclinks.ShortDynamicLink
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import timber.log.Timber

class InvitePeoplePresenter(
    private val linkingUseCase: GroupInviteRepository,
    private val groupUseCase: UserGroupRepository,
    private val fileUseCase: FileUploadRepository
) : BasePresenter<InvitePeopleMvpView>() {

    private val analytics = linkingUseCase.dataManager.analyticsWrapper
    private val session = linkingUseCase.dataManager.preferencesWrapper
    /**
     * Set in attachView before loadGroup runs, so any method that reads it before attachView
     * throws.
     */
    private lateinit var groupId: String
    private var group: Group? = null
    /**
     * Stays null until a custom or dynamic link arrives; copyInviteLink and shareInviteLink skip
     * their work while it or group is null.
     */
    private var inviteLink: String? = null
    private var canEditInviteLinks = false
    private var hasGroupOwnerPermission = false

    /**
     * Owners get the bare link, and other users get their id appended: link L becomes
     * L?u=<userId>.
     */
    private fun appendUserParam(link: String): String {
        return if (hasGroupOwnerPermission) link else "$link?u=${session.userId}"
    }

    /**
     * The short link is stored for copying and sharing, while the view displays the preview link;
     * both carry the user parameter.
     */
    private fun applyDynamicLink(link: ShortDynamicLink) {
        inviteLink = appendUserParam(link.shortLink.toString())
        mvpView?.showBlockingSpinner(false)
        mvpView?.showInviteLink(appendUserParam(link.previewLink.toString()))
    }

    private fun loadGroup() {
        mvpView?.showBlockingSpinner(true)
        // The result is handled in onNext, so each emission from getGroup rebinds the group and
        // repeats the link choice.
        compositeDisposable.add(groupUseCase.getGroup(groupId)
            .compose(SchedulerUtils.ioToMain())
            .subscribeBy(onError = {
                mvpView?.showBlockingSpinner(false)
                mvpView?.showError()
            }, onNext = {
                bindGroup(it)
                // Load existing invite link, or create one if it doesn't exist
                if (it.customInviteLinkURL != null) {
                    inviteLink = appendUserParam(it.customInviteLinkURL)
                    mvpView?.showInviteLink(inviteLink!!)
                    mvpView?.showBlockingSpinner(false)
                    // The refer-a-friend view appears only on the custom-link path, and only for
                    // users without owner permission.
                    if (!hasGroupOwnerPermission) {
                        mvpView?.showReferAFriendView()
                    }
                } else {
                    // createJoinLink reads the group field, which bindGroup has just set; with no
                    // view or group it does nothing.
                    createJoinLink()
                }
            }))
    }

    /**
     * Creates dynamic link using group's link image
     */
    private fun createJoinLink() = runIfNonNull2(mvpView, group) { view, group ->
        mvpView?.showBlockingSpinner(true)
        // If fetching the existing invites fails, a new invite is created instead, and either
        // invite feeds createInviteDynamicLink.
        compositeDisposable.add(linkingUseCase.getGroupInvites(groupId)
            .onErrorResumeNext { _: Throwable -> linkingUseCase.createGroupInvite(groupId) }
            .flatMap { invite ->
                linkingUseCase.createInviteDynamicLink(
                    groupId = groupId,
                    title = view.getLinkTitle(group.name),
                    groupInvite = invite!!,
                    customImageUrl = group.customInviteImageURL
                )
            }
            .compose(SchedulerUtils.ioToMain())
            .subscribeBy(onError = {
                view.showBlockingSpinner(false)
                view.showLinkError()
            }, onSuccess = {
                applyDynamicLink(it)
            }))
    }

    /**
     * Without a custom image, it shows the group icon or letter and an upload button. With one, it
     * shows the image under the spinner keyed linkImageSpinnerKey and an add-photo icon. The edit
     * controls appear only when canEditInviteLinks is set.
     */
    private fun bindGroup(group: Group) {
        this.group = group
        // Show image, if it exists
        if (group.customInviteImageURL.isNullOrEmpty()) {
            mvpView?.showGroupIconOrLetter(group)
            mvpView?.showUploadImageButton(canEditInviteLinks)
        } else {
            mvpView?.showBlockingSpinner(true, "linkImageSpinnerKey")
            mvpView?.showLinkImage(group.customInviteImageURL)
            mvpView?.showAddPhotoIcon(canEditInviteLinks)
        }
        mvpView?.showHostView(canEditInviteLinks)
        mvpView?.showJoinCode(group.joinCode)
    }

    /**
     * The permission flags must be read before loadGroup, because bindGroup and appendUserParam
     * use them.
     */
    override fun attachView(mvpView: InvitePeopleMvpView) {
        super.attachView(mvpView)
        groupId = mvpView.groupId
        canEditInviteLinks = mvpView.userHasEditGroupInviteLinksPermission
        hasGroupOwnerPermission = mvpView.userHasGroupOwnerPermission
        loadGroup()
    }

    /**
     * Index 0 opens the camera, and any other index opens the gallery.
     */
    fun pickInviteImage(selectedIndex: Int) {
        when (selectedIndex) {
            0 -> mvpView?.takeCameraImage()
            else -> mvpView?.chooseGalleryImage()
        }
    }

    /**
     * Does nothing until the group has loaded.
     */
    fun copyJoinCode() {
        group?.let {
            mvpView?.copyToClipboard(it.joinCode)
            analytics.trackEvent(
                "share_code",
                mapOf("group_id" to it.id)
            )
        }
    }

    fun copyInviteLink() {
        runIfNonNull2(inviteLink, group) { link, group ->
            mvpView?.copyToClipboard(link)
            // Uses the same event as shareInviteLink, told apart by invite_method.
            analytics.trackEvent(
                "invited_to_group",
                mapOf(
                    "group_id" to groupId,
                    "invite_method" to "copy"
                )
            )
        }
    }

    /**
     * Only the spinner and error state change here, and errors are also logged with Timber.
     */
    fun deleteInviteLink() {
        mvpView?.showBlockingSpinner(true)
        groupUseCase.deleteInviteImage(groupId)
            .compose(SchedulerUtils.ioToMain<Void>())
            .subscribeBy(onError = {
                mvpView?.showBlockingSpinner(false)
                mvpView?.showError()
                Timber.e(it)
            }, onComplete = {
                mvpView?.showBlockingSpinner(false)
            })
    }

    /**
     * The analytics event fires only when the upload completes, not when it fails.
     */
    fun uploadInviteImage(imageFile: File) {
        mvpView?.showBlockingSpinner(true)
        fileUseCase.uploadGroupFile(imageFile, groupId)
            .compose(SchedulerUtils.ioToMain<Void>())
            .subscribeBy(onError = {
                mvpView?.showBlockingSpinner(false)
                mvpView?.showError()
            }, onComplete = {
                mvpView?.showBlockingSpinner(false)
                analytics.trackEvent(
                    "upload_invite_image",
                    mapOf("group_id" to groupId)
                )
            })
    }

    fun shareInviteLink() {
        runIfNonNull2(inviteLink, group) { link, group ->
            analytics.trackEvent(
                "invited_to_group",
                mapOf(
                    "group_id" to groupId,
                    "invite_method" to "share_sheet"
                )
            )
            // The event is tracked before the share sheet opens, so it counts share taps, not
            // completed shares.
            mvpView?.showShareSheet(link)
        }
    }
}
