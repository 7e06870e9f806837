/*
 * Checks a news link typed by the user and creates a "NewsChannel" channel in the group through
 * UserGroupRepository. onNewsLinkChanged does two things: it pushes the text into a debounced
 * subject that switches the view between empty and ready states, and it keeps the latest value for
 * createNewsChannel. attachView must run before either entry point so that groupId is set and the
 * subscription exists. createNewsChannel checks the stored link with URLUtil, then makes the
 * create call on the io scheduler. On success it records a performance trace and an analytics
 * event before navigating.
 */
package com.selteza.flick.features.createnews

import android.webkit.URLUtil
import com.selteza.flick.R
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.remote.PerformanceTracker
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

class CreateNewsPresenter(private val groupUseCase: UserGroupRepository) : BasePresenter<CreateNewsMvpView>() {
    /**
     * Set from the view in attachView; createNewsChannel reads it, so it needs attachView first.
     */
    private lateinit var groupId: String
    private val analytics: AnalyticsTracker = groupUseCase.dataManager.analyticsWrapper
    private val remoteService: PerformanceTracker = groupUseCase.dataManager.firebasePerformanceWrapper
    /**
     * A PublishSubject does not replay, so links emitted before observeNewsLink subscribes are
     * lost.
     */
    private val newsLinkSubject: PublishSubject<String> = PublishSubject.create<String>()
    /**
     * Latest raw link, not debounced, so a tap right after typing checks the current text.
     */
    private var newsLink: String = ""


    override fun attachView(mvpView: CreateNewsMvpView) {
        super.attachView(mvpView)
        groupId = mvpView.groupId
        observeNewsLink()
    }

    private fun observeNewsLink() {
        // With a 500 ms debounce, typing "a", "ab", "abc" within half a second gives one emission,
        // "abc". Only emptiness is checked here; URL validity is checked on tap.
        compositeDisposable.add(
            newsLinkSubject.debounce(500, TimeUnit.MILLISECONDS)
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(onError = {
                    // Resubscribe so later link changes are still observed
                    observeNewsLink()
                    Timber.d(it, "Error in observable")
                }, onNext = { newsLink ->
                    if (newsLink.isEmpty())
                        mvpView?.showEmptyNewsTextState()
                    else
                        mvpView?.enableCreateNewsButton()

                })
        )
    }


    fun createNewsChannel() {
        mvpView?.hideSoftKeyboard()
        if (URLUtil.isValidUrl(newsLink)) {
            mvpView?.showLoading(true)
            // The trace starts before the request and is stopped only on success, with the channel
            // id and type.
            remoteService.startCreateGroupChannelTrace()
            compositeDisposable.add(
                groupUseCase.createChannel(groupId, "", "NewsChannel", newsLink)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribeBy(onError = { throwable ->
                        mvpView?.showLoading(false)
                        mvpView?.showInvalidState(R.string.error_message_cant_create_news_link)
                        Timber.e(throwable)
                    }, onSuccess = { channel ->
                        remoteService.stopCreateGroupChannelTrace(groupId, channel.id, channel.type)
                        analytics.trackEvent("created_topic", mapOf("group_id" to groupId, "conversation_type" to "NewsChannel"))
                        mvpView?.showLoading(false)
                        mvpView?.navigateToNewsChat(groupId, channel)
                    })


            )

        } else {
            // Shown without any network call; the button stays disabled until the link changes.
            mvpView?.showInvalidState(R.string.error_message_news_link_invalid)
        }
    }

    fun onNewsLinkChanged(newsLink: String) {
        newsLinkSubject.onNext(newsLink)
        this.newsLink = newsLink
    }

}
