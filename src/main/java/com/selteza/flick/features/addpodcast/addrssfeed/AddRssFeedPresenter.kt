package com.selteza.flick.features.addpodcast.addrssfeed

import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.PodcastManager
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.datetime.startsWith
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

open class AddRssFeedPresenter(private val groupUseCase: UserGroupRepository,
                          private val podcastUseCase: PodcastManager):
    BasePresenter<AddRSSFeedMvpView>() {

  private val remoteApi = groupUseCase.dataManager.analyticsWrapper

  fun submitFeedUrl(feedUrl: String) {
    val groupId = mvpView?.groupId()
    var url = feedUrl
    // Bare addresses are treated as https
    if (!feedUrl.startsWith(listOf("http://", "https://"))) {
      url = "https://$feedUrl"
    }

    if (groupId != null) {
      addFeedToGroup(url, groupId)
    }
  }

  private fun addFeedToGroup(feedUrl: String, groupId: String) {
    mvpView?.setLoading(true)

    // The feed is fetched only to check that it loads, and its result is dropped. Only the group
    // goes on to updateGroupFeed, and a failure in either source goes to onError.
    val feedObservable = Singles.zip(groupUseCase.getGroup2(groupId).toSingle(), podcastUseCase.getFeedFromNetwork(feedUrl))
        .compose(SchedulerUtils.ioToMain())

    feedObservable.subscribeBy(onSuccess = {updateGroupFeed(it.first, feedUrl)}, onError = {
      Timber.e(it)
      mvpView?.run {
        setLoading(false)
        resetState()
        // Only this path flags the URL as invalid; a failed edit later resets the view and shows an error.
        showInvalid(true)
      }
      remoteApi.trackEvent("add_podcast", mapOf("success" to "false"))
    })
  }

  private fun updateGroupFeed(group: Group, feedUrl: String) {
    // The group's existing name, join code, description and welcome message are sent along with
    // the new feed URL, with null for type and isSearchable.
    val editGroupObservable = groupUseCase.editGroup(group.id, group.name, group.joinCode, type = null, description = group.description,
        isSearchable = null, welcomeMessage = group.welcomeMessage, podcastFeedURL = feedUrl)
        .compose(SchedulerUtils.ioToMain<Void>())

    editGroupObservable.subscribeBy(
        onComplete = {
          remoteApi.trackEvent("add_podcast", mapOf("success" to "true"))
          mvpView?.run {
            setLoading(false)
            uploadFeed(feedUrl)
          }
        },
        onError = {
          Timber.e(it)
          remoteApi.trackEvent("add_podcast", mapOf("success" to "false"))
          mvpView?.run {
            setLoading(false)
            resetState()
            showError()
          }
        })
  }
}
