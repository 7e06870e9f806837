/*
 * Runs a podcast search screen and adds the chosen feed to the view's group. Typed text goes into
 * a subject that is debounced, searched and rendered. This only starts once attachView has
 * subscribed to it. Choosing a feed follows the same steps as adding an RSS feed: normalise the
 * URL, fetch the group and feed together, then edit the group. On success the activity is closed.
 * On failure only the loading state is reset, with no invalid-URL flag or error message.
 */
package com.selteza.flick.features.addpodcast.searchpodcast

import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.PodcastManager
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.datetime.startsWith
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

class SearchPodcastPresenter(private val podcastUseCase: PodcastManager,
                             private val groupUseCase: UserGroupRepository): BasePresenter<SearchPodcastMvpView>() {

  val remoteApi = groupUseCase.dataManager.analyticsWrapper
  /**
   * Holds the latest search text, which the result handler reads to tell an empty query apart from
   * a search that found nothing.
   */
  private val searchTextSubject = BehaviorSubject.create<String>()

  /**
   * Every attach starts a new search subscription and adds it to compositeDisposable.
   */
  override fun attachView(mvpView: SearchPodcastMvpView) {
    super.attachView(mvpView)
    subscribeToSearch()
  }

  fun submitFeedUrl(feedUrl: String) {
    val groupId = mvpView?.groupId()
    var url = feedUrl
    // Bare addresses are treated as https
    if (!feedUrl.startsWith(listOf("http://", "https://"))) {
      url = "https://$feedUrl"
    }

    // An empty group id is skipped here as well as a null one.
    if (groupId.isNotNullOrEmpty())
      addFeedToGroup(url, groupId!!)
  }

  fun onSearchTextChanged(searchText: String) {
    searchTextSubject.onNext(searchText)
    // The searching state appears at once, before the 500 ms debounce lets the search run.
    mvpView?.showSearchingState()
  }

  private fun addFeedToGroup(feedUrl: String, groupId: String) {
    mvpView?.setLoading(true)

    val feedObservable = Singles.zip(groupUseCase.getGroup2(groupId).toSingle(), podcastUseCase.getFeedFromNetwork(feedUrl))
        .compose(SchedulerUtils.ioToMain())

    feedObservable.subscribeBy(onSuccess = {updateGroupFeed(it.first, feedUrl)}, onError = {
      Timber.e(it)
      mvpView?.run {
        setLoading(false)
        resetState()
      }

      remoteApi.trackEvent("add_podcast", mapOf("success" to "false"))
    })
  }

  /**
   * If "ab" and then "abc" are typed within 500 ms, only "abc" is searched. switchMapSingle drops
   * a search still in flight when newer text arrives. Empty text gives an empty list without
   * calling searchPodcasts.
   */
  private fun subscribeToSearch() {
    val searchObservable = searchTextSubject
        .debounce(500, TimeUnit.MILLISECONDS)
        .switchMapSingle { text ->
          if (text.isNotEmpty()) {
            podcastUseCase.searchPodcasts(text)
          } else {
            Single.just(listOf())
          }
        }
        .compose(SchedulerUtils.ioToMain())

    // The branch checks the subject's current text, not the text that produced these results:
    // empty text shows the prompt, no results shows "not found", and anything else is displayed.
    // After an error, the new subscription receives the subject's latest text again, so the last
    // query is repeated after the debounce.
    compositeDisposable.add(searchObservable.subscribeBy(onNext = { results ->
      if (searchTextSubject.value.isNullOrEmpty())
        mvpView?.showTextView(R.string.add_podcast_empty_search)
      else if (results.isEmpty())
        mvpView?.showTextView(R.string.add_podcast_no_podcasts_found)
      else
        mvpView?.displayPodcasts(results)
    }, onError = {
      // Subscribe again so searching keeps working after a failure
      subscribeToSearch()
      Timber.e(it)
    }))
  }

  /**
   * Unlike the search error path, the error branch here does not log the failure.
   */
  private fun updateGroupFeed(group: Group, feedUrl: String) {
    val editGroupObservable = groupUseCase.editGroup(group.id, group.name, group.joinCode, type = null, description = group.description,
        isSearchable = null, welcomeMessage = group.welcomeMessage, podcastFeedURL = feedUrl)
        .compose(SchedulerUtils.ioToMain<Void>())

    editGroupObservable.subscribeBy(
        onComplete = {
          remoteApi.trackEvent("add_podcast", mapOf("success" to "true"))
          mvpView?.setLoading(false)
          mvpView?.finishActivity()

        },
        onError = {
          remoteApi.trackEvent("add_podcast", mapOf("success" to "false"))
          mvpView?.run {
            setLoading(false)
            resetState()
          }
        })
  }
}
