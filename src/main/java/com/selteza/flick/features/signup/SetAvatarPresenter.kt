/*
 * Handles the avatar step of sign-up. It sends the picker choice to the camera or the gallery. It
 * then either skips the step or uploads the image under the stored user id. Each outcome ends in
 * an error message with progress hidden, or in an analytics event and navigation home with the
 * view's joined group id.
 */
package com.selteza.flick.features.signup

import com.selteza.flick.data.repository.FileUploadRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.util.StringUtils
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import java.io.File

class SetAvatarPresenter(private val fileUseCase: FileUploadRepository) :
    BasePresenter<SetAvatarMvpView>() {

    val analytics = fileUseCase.dataManager.analyticsWrapper

    private val userPrefs = fileUseCase.dataManager.preferencesWrapper

    fun openAvatarSource(optionId: Int) {
        // Option 0 opens the camera; every other id, including unexpected ones, falls back to the
        // gallery.
        when (optionId) {
            0 -> mvpView?.takeCameraImage()
            else -> mvpView?.chooseGalleryImage()
        }
    }

    fun skipAvatar() {
        analytics.trackEvent("add_avatar_skip")
        mvpView?.navigateToHomeScreen(mvpView?.getJoinedGroupId())
    }

    /**
     * Progress is shown before any check, so each failure branch below hides it again; a null file
     * or a null or empty user id fails without a network call.
     */
    fun uploadAvatar(avatarFile: File?) {
        mvpView?.showProgress(true)

        if (avatarFile != null) {
            val uid = userPrefs.userId

            if (StringUtils.isNotNullOrEmpty(uid)) {
                fileUseCase
                    .uploadUserImage(avatarFile, uid)
                    .compose(SchedulerUtils.ioToMain<Void>())
                    .subscribeBy({
                        mvpView?.showProgress(false)
                        mvpView?.showErrorMessage()
                    }, {
                        analytics.trackEvent("add_avatar")
                        mvpView?.navigateToHomeScreen(mvpView?.getJoinedGroupId())
                    })
            } else {
                mvpView?.showProgress(false)
                mvpView?.showErrorMessage()
            }
        } else {
            mvpView?.showProgress(false)
            mvpView?.showErrorMessage()
        }
    }
}
