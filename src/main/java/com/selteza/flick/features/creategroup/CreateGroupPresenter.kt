/*
 * Drives a screen that either creates a new group or edits an existing one, depending on whether
 * the attached view supplies a group id. attachView picks the mode and starts the join-code
 * pipeline; in edit mode it also loads the group, whose values become the baseline for spotting
 * changes. Name edits flow through a debounced subject that asks the repository for an available
 * join code, and every input change reruns validateForm to update the submit state and the
 * character counters. submit sends a create or edit request, then uploads any chosen avatar and
 * banner for the resulting id before navigating away.
 */
package com.selteza.flick.features.creategroup

import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.chat.GroupVisibility
import com.selteza.flick.data.repository.FileUploadRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.datetime.isNonNegative
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.concurrent.TimeUnit
import timber.log.Timber

class CreateGroupPresenter(
    private val groupUseCase : UserGroupRepository,
    private val fileUseCase : FileUploadRepository,
) : BasePresenter<CreateGroupMvpView>() {
    /**
     * Set true only in attachView when the view has a group id; it chooses between editGroup and
     * createGroup, allows the join-code shortcut, drops banner changes and picks the navigation
     * target.
     */
    private var editMode : Boolean
    private val analyticsTracker = groupUseCase.dataManager.analyticsWrapper
    /**
     * Receives each trimmed name from emitName; a PublishSubject does not replay, so names emitted
     * before subscribeToJoinCode has subscribed are lost.
     */
    private val joinCodeSubject = PublishSubject.create<String>()

    private var groupName = ""
    private var joinCode = ""
    private var welcomeMessage = ""
    private val category = ""

    private var groupId : String?
    private var imageFile : File? = null
    private var coverFile : File? = null
    private var submittable : Boolean
    /**
     * Stays null in create mode; in edit mode it holds the loaded group, so validateForm can tell
     * whether anything differs from it.
     */
    private var initialGroup : Group? = null
    private var privateEnabled : Boolean
    /**
     * The privacy state loaded from the group; compared with privateEnabled to allow submitting
     * and to decide whether editGroup sends a type.
     */
    private var initialPrivate : Boolean

    init {
        editMode = false
        privateEnabled = false
        groupId = null
        initialGroup = null
        submittable = false
        initialPrivate = false
    }

    // region Lifecycle
    private fun subscribeToJoinCode() {
        // Only a name left unchanged for 500 ms reaches the lookup, so typing "Chess" quickly asks
        // for one join code rather than five.
        val observable = joinCodeSubject
            .debounce(500L, TimeUnit.MILLISECONDS)
            .flatMapSingle {
                val initialGroup = this.initialGroup
                // An unchanged name in edit mode keeps the group's current join code
                if (editMode && initialGroup != null && initialGroup.name == it) {
                    Single.just(initialGroup.joinCode)
                } else groupUseCase.getAvailableJoinCode(it, groupId).toSingle()
            }
            .compose(SchedulerUtils.ioToMain())
        // An error ends the subscription, so the handler subscribes again to keep later name
        // changes producing join codes; the new subscription waits for the next emitted name.
        compositeDisposable.add(observable.subscribeBy({
            mvpView?.showError()
            subscribeToJoinCode()
            Timber.e(it, "Error in observable")
        }) {
            // The code is stored even when the name is empty, but the view is then told to hide
            // it, which covers a name cleared while its lookup was still pending.
            joinCode = it
            if (groupName.isNotEmpty()) mvpView?.updateJoinCode(it)
            else mvpView?.hideJoinCode()
        })
    }

    private fun emitName() {
        joinCodeSubject.onNext(groupName)
    }
    // endregion

    // region Validation
    private fun validateForm() {
        // The limits are 25 characters for the name and 2000 for the welcome; a 27-character name
        // gives nameLeft -2, which blocks submitting, and -2 is still passed to the counters.
        val nameLeft = 25 - groupName.length
        val welcomeRemaining = 2000 - welcomeMessage.length
        // In create mode a null initialGroup meets the last clause; in edit mode something must
        // differ from the loaded group, so editing "Chess" with only privacy flipped is
        // submittable, while untouched fields are not.
        submittable = groupName.isNotEmpty()
            && nameLeft.isNonNegative()
            && welcomeRemaining.isNonNegative()
            && (initialGroup == null || (initialGroup?.name ?: "") != groupName || (initialGroup?.welcomeMessage ?: "") != welcomeMessage || imageFile != null || initialPrivate != privateEnabled)
        if (submittable) mvpView?.showSubmittable() else mvpView?.showNotSubmittable()
        mvpView?.setEditTextsCharacters(nameLeft, welcomeRemaining)
    }
    // endregion

    // region Request
    private fun uploadImages(groupId : String) {
        // With no files chosen it navigates at once; otherwise it navigates only after every
        // upload completes, and any failure clears loading and shows an error instead.
        if (imageFile == null && coverFile == null) {
            navigateToNextScreen(groupId)
            return
        }
        val imageUpload = if (imageFile != null) {
            fileUseCase.uploadGroupAvatar(imageFile!!, groupId)
        } else {
            Completable.complete()
        }
        val coverUpload = if (coverFile != null) {
            fileUseCase.uploadGroupBanner(coverFile!!, groupId)
        } else {
            Completable.complete()
        }
        val audioUpload = if (coverFile != null) {
            Completable.complete()
        } else {
            Completable.complete()
        }
        val observable = Completable.mergeArray(imageUpload, coverUpload, audioUpload)
            .compose(SchedulerUtils.ioToMain<Void>())
        observable.subscribeBy({ error ->
            mvpView?.setLoading(false)
            mvpView?.showError()
        }) {
            navigateToNextScreen(groupId)
        }
    }

    private fun createGroup() {
        mvpView?.setLoading(true)
        val observable = groupUseCase
            .createGroup(
                name = groupName.trim(),
                joinCode = joinCode.trim(),
                description = category,
                welcomeMessage = welcomeMessage.trim(),
                requiresApproval = privateEnabled,
            )
            .compose(SchedulerUtils.ioToMain())
        observable.subscribeBy({ error ->
            mvpView?.setLoading(false)
            mvpView?.showError()
            Timber.e(error)
        }) {
            // The trimmed welcome is compared with the view's default, so analytics records
            // "default" or "edited".
            val welcome = if (welcomeMessage.trim() == mvpView?.initialWelcomeMessage) "default" else "edited"
            analyticsTracker.trackEvent("created_group", mapOf(
                "group_id" to it.id,
                "group_name" to groupName,
                "image" to (imageFile != null),
                "welcome" to welcome))
            // Uploads use the id returned for the newly created group.
            uploadImages(it.id)
        }
    }

    private fun editGroup() {
        mvpView?.setLoading(true)
        val observable = groupUseCase
            .editGroup(
                groupId = groupId!!,
                name = groupName.trim(),
                joinCode = joinCode.trim(),
                // The privacy toggle is sent only when it changed, so an unlisted group stays unlisted.
                type = if (privateEnabled == initialPrivate) null else if (privateEnabled) GroupVisibility.PRIVATE.value else "public",
                description = category,
                isSearchable = null,
                welcomeMessage = welcomeMessage.trim(),
            )
            .compose(SchedulerUtils.ioToMain<Void>())
        observable.subscribeBy({ error ->
            mvpView?.setLoading(false)
            mvpView?.showError()
            Timber.e(error)
        }) {
            // groupId is non-null here because editGroup runs only in edit mode, where attachView
            // has set it.
            uploadImages(groupId!!)
        }
    }
    // endregion

    // region Data
    private fun loadGroup(id : String) {
        mvpView?.setLoading(true)
        val observable = groupUseCase
            .getGroup(id)
            .compose(SchedulerUtils.ioToMain())
        compositeDisposable.add(observable.subscribeBy(
            { error ->
                mvpView?.showError()
                // On failure we navigate to the next screen
                navigateToNextScreen(id)
            }) {
            // Stored first so that later validateForm calls compare edits against the loaded
            // values.
            initialGroup = it
            mvpView?.setLoading(false)
            mvpView?.setGroupDetails(it)
            updatePrivacy(it.visibility)
        })
    }

    private fun updatePrivacy(visibility : String) {
        initialPrivate = visibility == GroupVisibility.PRIVATE.value
        privateEnabled = initialPrivate
        // An unlisted group gets a disabled toggle and initialPrivate false, so privateEnabled
        // keeps matching it and editGroup sends a null type.
        val canToggle = visibility != GroupVisibility.UNLISTED.value
        mvpView?.displayPrivateToggle(canToggle, initialPrivate)
    }

    private fun navigateToNextScreen(id : String) {
        // Edit mode returns to the user's home screen; create mode continues to the team
        // subscriptions screen.
        if (editMode) mvpView?.navigateToUserHomeScreen(id)
        else mvpView?.navigateToTeamSubscriptionsScreen(id)
    }
    // endregion

    // region Actions
    fun submit() {
        if (editMode) {
            editGroup()
        } else {
            createGroup()
        }
    }

    fun setImages(file : File?, banner : File?) {
        imageFile = file
        // In edit mode the banner argument is ignored, so only the avatar can be uploaded after an
        // edit.
        if (!editMode) coverFile = banner
        validateForm()
    }

    fun setPrivate(private : Boolean) {
        privateEnabled = private
        validateForm()
    }
    // endregion

    // region Listeners
    override fun attachView(mvpView : CreateGroupMvpView) {
        super.attachView(mvpView)
        subscribeToJoinCode()

        // A group id from the view switches to edit mode; otherwise the form stays in create mode.
        if (mvpView.groupId.isNotNullOrEmpty()) {
            groupId = mvpView.groupId
            editMode = true
            mvpView.showEditMode()

            loadGroup(mvpView.groupId!!)
        } else {
            // Seed the welcome message with the default
            mvpView.setWelcomeMessage(mvpView.initialWelcomeMessage ?: "")
        }

        // Runs once on attach so the counters and submit state match the starting form; in edit
        // mode groupName is still empty here, so the form starts unsubmittable until the loaded
        // name arrives through onNameChanged.
        validateForm()
    }

    fun onImageSourceChosen(option : Int) {
        when (option) {
            // Option 0 opens the camera; any other value opens the gallery.
            0 -> mvpView?.takeCameraImage()
            else -> mvpView?.chooseGalleryImage()
        }
    }

    fun onNameChanged(newName : String) {
        // The name is trimmed before it is stored, so surrounding spaces count neither toward the
        // limit nor in the lookup; validating before emitting updates the submit state at once,
        // while the join code waits for the debounce.
        groupName = newName.trim()
        validateForm()
        emitName()
    }

    fun onWelcomeChanged(newWelcomeMessage : String) {
        // Stored untrimmed, so whitespace counts toward the 2000 limit; it is trimmed only when
        // sent.
        welcomeMessage = newWelcomeMessage
        validateForm()
    }

    fun onCancel() {
        analyticsTracker.trackEvent("cancel_create_group")
    }
    // endregion

}
