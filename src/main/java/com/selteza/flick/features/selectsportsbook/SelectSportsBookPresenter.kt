/*
 * Loads all sportsbooks together with the current user and decides which sportsbook starts out
 * selected. It holds the list and the selection as shared state, and populateList turns them into
 * adapter entities for the view. Attaching a view starts the load. Taps go through
 * selectSportsBook, and confirmSelection hands the chosen sportsbook back to the view.
 */
package com.selteza.flick.features.selectsportsbook

import com.selteza.flick.data.model.entities.SportsBook
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.SportsBookRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.features.selectsportsbook.adapter.SportsBookAdapter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class SelectSportsBookPresenter(
        private val sportsBookUseCase: SportsBookRepository,
        private val userUseCase: FriendUserRepository
) : BasePresenter<SelectSportsBookMvpView>() {
    /**
     * Last list received from the repository. It is empty until the first combined emission.
     */
    private var sportsBooks: List<SportsBook> = emptyList()
    private var selectedSportsBook: SportsBook?  = null

    override fun attachView(mvpView: SelectSportsBookMvpView) {
        super.attachView(mvpView)
        // Each attach starts a new subscription.
        loadSportsBooks()
    }

    private fun loadSportsBooks() {
        mvpView?.showLocalBlockingSpinner(true)
        val sportsBooks = sportsBookUseCase.getSportsBooks()
        // A null current user throws here, which fails the combined stream and lands in onError.
        val userInfo = userUseCase.observeCurrentUser().map { it!! }

        // combineLatest emits once both sources have emitted, then again whenever either one
        // emits.
        compositeDisposable.add(
                Observable.combineLatest(sportsBooks, userInfo, SportsBookUserCombiner())
                        .compose(SchedulerUtils.ioToMain())
                        .subscribeBy(
                                onError = {
                                    mvpView?.showLocalBlockingSpinner(false)
                                    mvpView?.showErrorMessage()
                                    Timber.e(it)

                                },
                                onNext = {
                                    val sportsbooks = it.first
                                    val user = it.second

                                    mvpView?.showLocalBlockingSpinner(false)
                                    setSportsBooks(sportsbooks)

                                    if (mvpView?.unsavedSportsbookId == null) {
                                        // With no unsaved id, the user's preferred id wins. If no
                                        // sportsbook matches it, the earlier selection is kept.
                                        val foundUserSportsbook = sportsbooks.find { it.id == user.preferredSportsbookId }
                                        foundUserSportsbook?.let(::setSelectedSportsBook)
                                    } else {
                                        // For example, an unsaved id "b" with sportsbooks a and b
                                        // selects b. A later emission that still holds b
                                        // re-selects it, even over a tap.
                                        sportsbooks.find{ it.id == mvpView?.unsavedSportsbookId }?.let(::setSelectedSportsBook)
                                    }
                                    populateList()
                                }

                        )
        )
    }

    private fun populateList() {
        mvpView?.updateListEntities(sportsBooks.map {
            // Rows are matched by id, so with no selection every row is unselected.
            SportsBookAdapter.SportsBookEntity(it, it.id == selectedSportsBook?.id)
        })
    }

    fun confirmSelection() {
        // Without a selection, confirming does nothing.
        val confirmedSportsbook = selectedSportsBook ?: return
        mvpView?.confirmSelectedSportsBookToCallback(confirmedSportsbook)
    }

    fun selectSportsBook(sportsBook: SportsBook) {
        selectedSportsBook = sportsBook
        populateList()
        // Only taps reveal the confirm button. A preselection made during loading does not.
        mvpView?.showConfirmButton()
    }

    fun setSelectedSportsBook(sportsBook: SportsBook?) {
        selectedSportsBook = sportsBook
    }

    fun setSportsBooks(sportsBooks: List<SportsBook>) {
        this.sportsBooks = sportsBooks
    }
}
