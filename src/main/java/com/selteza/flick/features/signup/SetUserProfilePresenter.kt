/*
 * Holds the form's name, bio and sportsbook id, checks them on every edit and enables submit only
 * when they are valid. In edit mode, attaching loads the current user once to prefill the form and
 * look up the sportsbook name. On submit, sign-up first creates the user with any stored referral
 * and the ad id, and then both modes save the profile. The result decides the next screen.
 */
package com.selteza.flick.features.signup

import android.net.Uri
import com.selteza.flick.data.model.entities.SportsBook
import com.selteza.flick.data.model.entities.User
import com.selteza.flick.data.repository.AuthRepository
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.GroupInviteRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.SportsBookRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Presenter of the profile form: a new user's name and bio at sign-up (creates the user), or the
 * edit of an existing profile with the preferred sportsbook.
 */
class SetUserProfilePresenter(
    private val authUseCase: AuthRepository,
    private val linkingUseCase: GroupInviteRepository,
    private val groupUseCase: UserGroupRepository,
    private val sportsBookUseCase: SportsBookRepository,
    private val userUseCase: FriendUserRepository
) : BasePresenter<SetUserProfileMvpView>() {

    /**
     * These hold what gets submitted. sportsBookId stays null until a profile is loaded or a book
     * is picked.
     */
    private var userName = ""
    private var userBio = ""
    private var sportsBookId: String? = null

    override fun attachView(mvpView: SetUserProfileMvpView) {
        super.attachView(mvpView)
        if (!mvpView.isEditMode) return
        // Runs in edit mode only. take(1) reads one snapshot, and a null user fails the !! and is
        // only logged, which leaves the form blank.
        compositeDisposable.add(userUseCase.observeCurrentUser().map { it!! }.take(1)
            .compose(SchedulerUtils.ioToMain<User>())
            .subscribeBy(onError = { Timber.e(it) }) { user ->
                sportsBookId = user.preferredSportsbookId
                this.mvpView?.showEditMode(user.name.orEmpty(), user.bio.orEmpty())
                // Called after sportsBookId is set from the user, because it reads that field.
                showSportsBookName()
            })
    }

    private fun showSportsBookName() {
        // With no preferred book, nothing is looked up. An id that is not in the list also shows
        // nothing.
        val id = sportsBookId ?: return
        compositeDisposable.add(sportsBookUseCase.getSportsBooks().take(1)
            .compose(SchedulerUtils.ioToMain<List<SportsBook>>())
            .subscribeBy(onError = { Timber.e(it) }) { books ->
                books.firstOrNull { it.id == id }?.let { mvpView?.updateDisplayedUserSportsBook(it.name) }
            })
    }

    fun setUserName(name: String) {
        userName = name
        // The count is what is left and can go negative: a 30-character name gives 25 - 30 = -5
        // and false.
        mvpView?.updateUserNameCharacters(MAX_NAME_LENGTH - name.length, name.length <= MAX_NAME_LENGTH)
        updateSubmittable()
    }

    fun setUserBio(bio: String) {
        userBio = bio
        mvpView?.updateUserBioCharacters(MAX_BIO_LENGTH - bio.length, bio.length <= MAX_BIO_LENGTH)
        updateSubmittable()
    }

    /**
     * Lengths are checked on the untrimmed text, while submit sends trimmed text. A name of only
     * spaces counts as blank and is refused.
     */
    private fun isSubmittable() =
        userName.isNotBlank() && userName.length <= MAX_NAME_LENGTH && userBio.length <= MAX_BIO_LENGTH

    private fun updateSubmittable() {
        if (isSubmittable()) mvpView?.showSubmittable() else mvpView?.showNotSubmittable()
    }

    fun onSportsBookSelectorClicked() {
        mvpView?.clearFocusHideKeyboard()
        mvpView?.enableChooseSportsbookButton(false)
        // Passes the current choice so the selector can start from it. The button stays disabled
        // until a book is picked or back is pressed.
        mvpView?.displaySportsbookSelection(sportsBookId)
    }

    fun onSportsBookSelected(sportsBook: SportsBook) {
        sportsBookId = sportsBook.id
        mvpView?.updateDisplayedUserSportsBook(sportsBook.name)
        mvpView?.hideSportsbookSelect()
        mvpView?.enableChooseSportsbookButton(true)
    }

    fun onBackPressed() {
        val view = mvpView ?: return
        if (view.isDisplayingSportsbookSelect) {
            view.hideSportsbookSelect()
            view.enableChooseSportsbookButton(true)
        } else {
            view.nativeOnBackPressed()
        }
    }

    fun submitProfile() {
        val view = mvpView ?: return
        // An invalid form does nothing on submit, and the keyboard is not hidden either.
        if (!isSubmittable()) return
        view.removeKeyboard()
        val name = userName.trim()
        // Edit mode skips user creation, so only the profile update runs.
        val createUser = if (view.isEditMode) Completable.complete() else {
            // A stored link that is null or empty means no referral.
            val referral = linkingUseCase.getStoredDeepLink()?.takeIf { it.isNotEmpty() }
                ?.let { linkingUseCase.parseReferral(Uri.parse(it)) }
            // The ad id blocks and is refused on the main thread, so it is read on io; a device
            // without Play services signs up with an empty one.
            Single.fromCallable { view.getAdId() }.subscribeOn(Schedulers.io()).onErrorReturnItem("")
                .flatMapCompletable { authUseCase.createUser(name, referral, it) }
        }
        view.showBlockingSpinner(true)
        // The profile update starts only after user creation completes, and a failure in either
        // step ends in the error path.
        compositeDisposable.add(createUser
            .andThen(userUseCase.updateProfile(name, userBio.trim(), sportsBookId))
            .compose(SchedulerUtils.ioToMain<Void>())
            .subscribeBy(onError = {
                Timber.e(it)
                mvpView?.showBlockingSpinner(false)
                mvpView?.showGeneralError()
            }, onComplete = {
                authUseCase.setUserName(name)
                mvpView?.showBlockingSpinner(false)
                if (mvpView?.isEditMode == true) {
                    mvpView?.navigateToProfileFragment()
                } else {
                    mvpView?.registerPushToken()
                    mvpView?.navigateToFavouriteTeamSplashScreen()
                }
            }))
    }

    /**
     * Registration errors are only logged; nothing is shown to the user.
     */
    fun onPushTokenReceived(token: String) {
        compositeDisposable.add(authUseCase.registerPushToken(token)
            .compose(SchedulerUtils.ioToMain<Void>())
            .subscribeBy(onError = { Timber.e(it) }))
    }

    companion object {
        /**
         * These limits drive both the remaining-character counters and isSubmittable.
         */
        const val MAX_NAME_LENGTH = 25
        const val MAX_BIO_LENGTH = 150
    }
}
