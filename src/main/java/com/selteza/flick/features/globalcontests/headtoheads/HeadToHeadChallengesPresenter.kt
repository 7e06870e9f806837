/*
 * Shows a head-to-head contest between the current user and their friends, redrawing the screen
 * whenever the contest's friends, status or scores change. When a view attaches, observeContests
 * merges friend, poll, match, user and participant streams into one HeadToHeadData value. It then
 * sends that value to one of four show methods, chosen by the poll's status. Each show method
 * fills the contest header and builds the row entities with click callbacks that route back to the
 * view. The fields friends and currentUser are written inside the stream and later read by the
 * show methods and by shareChallengeLink.
 */
package com.selteza.flick.features.globalcontests.headtoheads

import com.selteza.flick.data.model.entities.Friend
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollParticipant
import com.selteza.flick.data.model.entities.User
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.data.repository.PollRepository
import com.selteza.flick.datetime.isToday
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.features.globalcontests.headtoheads.adapter.HeadToHeadEntity
import com.selteza.flick.features.globalcontests.headtoheads.adapter.H2hEmptyChallengeEntity
import com.selteza.flick.features.globalcontests.headtoheads.adapter.H2hUnresolvedChallengeEntity
import com.selteza.flick.features.globalcontests.headtoheads.adapter.H2hResolvedChallengeEntity
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.selteza.flick.R
import com.google.firebase.Timestamp
import io.reactivex.Observable
import io.reactivex.functions.Function6
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class HeadToHeadChallengesPresenter(private val userUseCase: FriendUserRepository,
                                    private val globalContestsUseCase: PollRepository,
                                    private val matchUseCase: MatchRepository) : BasePresenter<HeadToHeadChallengesMvpView>() {
    /**
     * The lazy wrappers defer each read until first use, so it runs after contestRepository, which
     * is declared below, has been set during construction.
     */
    private val userAvatarLazy = lazy { contestRepository.userName }
    private val userNameLazy = lazy { contestRepository.avatar }
    private val userIdLazy = lazy { contestRepository.userId }
    /**
     * The latest friend list from the stream, assigned in switchMap before any show method runs;
     * those methods use it to attach Friend data to participants.
     */
    private var friends: List<Friend> = emptyList()
    private var currentUser: User? = null
    private val contestRepository = globalContestsUseCase.dataManager.preferencesWrapper
    private val analytics = userUseCase.dataManager.analyticsWrapper

    /**
     * Stays true after the first redirect to the user's own picks, so later emissions of the same
     * stream do not redirect and close the screen again.
     */
    private var navigatedAway = false

    private fun showResolvedContest(poll: Poll,
                                    match: Match,
                                    participants: List<PollParticipant>,
                                    userParticipant: PollParticipant) {
        // Fills the header for a resolved contest: the challenges action opens the contest
        // leaderboard, and the match action opens stats for the linked match.
        mvpView?.displayResolvedContest(
                poll = poll,
                match = match,
                challengiesClicked = {
                    mvpView?.goToContestLeaderBoard(pollId = poll.id,
                            groupId = mvpView?.groupId, teamId = mvpView?.teamId)
                },
                closeMatchClicked = {
                    mvpView?.goToMatchStats(matchId = poll.linkedMatchId.orEmpty())
                })
        // Attaches the matching Friend to each participant by id, or null if none matches; this
        // mutates the participant objects and leaves their order unchanged.
        val challengeItems = participants.map { participant ->
            participant.userFriend = friends.firstOrNull { friend ->
                friend.id == participant.id
            }
            participant
        }.map { challenger: PollParticipant ->
            val resolvedType = when {
                // The elvis operator binds tighter than the comparison, so missing points count as
                // 0. For example, user 12 against challenger 9 gives WON, 9 against 12 gives LOST,
                // and null against 0 gives DRAW.
                userParticipant.points?.toInt() ?: 0 > challenger.points?.toInt() ?: 0 ->
                    H2hResolvedChallengeEntity.ResolvedChallengeResult.WON
                userParticipant.points?.toInt() ?: 0 < challenger.points?.toInt() ?: 0 ->
                    H2hResolvedChallengeEntity.ResolvedChallengeResult.LOST
                else -> H2hResolvedChallengeEntity.ResolvedChallengeResult.DRAW
            }
            H2hResolvedChallengeEntity(
                    userAvatarUrl,
                    userName, (userParticipant.points?.toInt() ?: 0).toString(),
                    challenger.id,
                    challenger.userFriend?.name.orEmpty(),
                    challenger.userFriend?.avatarURL.orEmpty(),
                    (challenger.points?.toInt() ?: 0).toString(),
                    resolvedType,
                    {
                        // Tapping a resolved row opens that friend's picks for this poll and its
                        // linked match.
                        mvpView?.goToViewH2hPicks(pollId = poll.id,
                                friendId = challenger.id, sportType = poll.sportType,
                                groupId = mvpView?.groupId, teamId = mvpView?.teamId,
                                matchId = poll.linkedMatchId)
                    })
        }
        mvpView?.updateChallengeItems(challengeItems)
    }

    /**
     * Builds a two-level stream: an outer combine of friends and poll drives an inner combine of
     * six sources, which is replaced whenever the outer pair changes.
     */
    private fun observeContests() {
        mvpView?.setLoading(true)

        // Passes a new friend list on only when the ordered list of friend ids differs; changes to
        // a friend's name or avatar alone are dropped.
        val friendsObservable = globalContestsUseCase.observeFriends()
                .distinctUntilChanged { friendList1, list2 ->
                    friendList1.map { friend ->
                        friend.id
                    } == list2.map { friend ->
                        friend.id
                    }
                }
        // Only a change of status lets a new poll through, so other poll edits don't rebuild the
        // inner stream on their own.
        val pollObservable = globalContestsUseCase.observePoll(pollId = mvpView?.contestId.orEmpty()).map { it!! }
                .distinctUntilChanged { poll1, poll2 ->
                    poll1.status == poll2.status
                }
        // combineLatest waits until both friends and poll have emitted once, and switchMap then
        // disposes the previous inner subscription for each new pair.
        val combinedObservable = Observables.combineLatest(friendsObservable, pollObservable)
                .switchMap {
                    val friendList = it.first
                    val poll = it.second

                    friends = friendList;

                    val friendIds = friendList.map { friend -> friend.id }
                    // The interval emits at once and then every 10 seconds, which re-fires the
                    // combine so the countdown text is refreshed. Nothing is emitted until all six
                    // sources have produced at least one value.
                    Observable.combineLatest(
                            Observable.interval(0, 10, TimeUnit.SECONDS),
                            globalContestsUseCase.observeFriendParticipants(friendIds = friendIds,
                                    contestId = mvpView?.contestId.orEmpty()),
                            matchUseCase.observeMatch(matchId = it.second.linkedMatchId.orEmpty()),
                            Observable.just(poll),
                            userUseCase.observeCurrentUser().map { it!! },
                            globalContestsUseCase.observePollParticipant(pollId = mvpView?.contestId.orEmpty(),
                                    userId = userId).map { it!! },
                            Function6 { _, challengers: List<PollParticipant>, match: Match,
                                        poll: Poll, currentUser: User,
                                        userParticipant: PollParticipant ->
                                this.currentUser = currentUser

                                // The interval tick is dropped; it only drives the re-emission.
                                // The Poll comes from Observable.just, so it is the one that
                                // triggered this switchMap.
                                HeadToHeadData(challengers, match, poll, userParticipant)
                            }
                    )
                }
                .compose(SchedulerUtils.ioToMain())
        // On error the loading indicator is cleared and the throwable is logged, which also ends
        // the subscription.
        compositeDisposable.add(combinedObservable.subscribeBy(onError = { throwable: Throwable ->
            mvpView?.setLoading(false)
            Timber.e(throwable)
        }, onNext = { headToHeadData ->
            mvpView?.setLoading(false)
            if (headToHeadData.globalContest.status != Poll.PollState.active && headToHeadData.allParticipatingFriends.isEmpty() && !navigatedAway) {
                navigatedAway = true
                mvpView?.goToEditOrViewOwnPicks(pollId = headToHeadData.globalContest.id, sportType = headToHeadData.globalContest.sportType.orEmpty(), groupId = mvpView?.groupId, teamId = mvpView?.teamId)
                mvpView?.closeChallengesActivity()
            } else {
                // active, ended and pending each get their own layout; any other status is treated
                // as resolved and needs the user's own participant entry to compute results.
                when (headToHeadData.globalContest.status) {
                    Poll.PollState.active -> showActiveContest(headToHeadData.globalContest, headToHeadData.match, friends, headToHeadData.allParticipatingFriends)
                    Poll.PollState.ended -> showEndedContest(headToHeadData.globalContest, headToHeadData.match, headToHeadData.allParticipatingFriends)
                    Poll.PollState.pending -> showPendingContest(headToHeadData.globalContest, headToHeadData.match, headToHeadData.allParticipatingFriends)
                    else -> showResolvedContest(headToHeadData.globalContest, headToHeadData.match, headToHeadData.allParticipatingFriends, headToHeadData.userContestParticipant)
                }
            }
        }))
    }

    /**
     * Lets the view close itself through the presenter.
     */
    fun closeChallenges() {
        mvpView?.closeChallengesActivity()
    }

    /**
     * Subscribing here means every attach starts a fresh stream subscription added to
     * compositeDisposable.
     */
    override fun attachView(mvpView: HeadToHeadChallengesMvpView) {
        super.attachView(mvpView)
        observeContests()
    }

    /**
     * One snapshot of everything needed to draw the screen; allParticipatingFriends holds the
     * friends' entries for this contest, and userContestParticipant holds the user's own.
     */
    data class HeadToHeadData(val allParticipatingFriends: List<PollParticipant>,
                              val match: Match,
                              val globalContest: Poll,
                              val userContestParticipant: PollParticipant)

    /**
     * Logs the share and asks the view to share a challenge link for the contest
     */
    private fun shareChallengeLink(contestId: String, sportType: String?) {

        /**
         * The event records the friend count from the last stream emission as h2h_count.
         */
        analytics.trackEvent("shared_h2h_challenge", mapOf("user_id" to userId,
                "contest_id" to contestId,
                "team_id" to mvpView?.teamId,
                "group_id" to mvpView?.groupId,
                "challenger_id" to mvpView?.challengerId,
                "h2h_count" to friends.size,
                "sport_type" to sportType))

        /**
         * Uses the cached currentUser; if no user has been emitted yet, the name and tag are
         * passed as empty strings.
         */
        mvpView?.shareChallengeLink(currentUser?.sortableName.orEmpty(),
                currentUser?.userTag.orEmpty(), contestId)
    }

    /**
     * Splits the time left until closing into zero-padded days, hours and minutes, using whole
     * minutes truncated toward zero. Example: 1625 minutes left gives 1 day, (1625 − 1440) / 60 =
     * 3 hours, and 1625 − 1440 − 180 = 5 minutes, so the result is "01", "03", "05".
     */
    private fun formatCountdown(closingDate: Timestamp): Triple<String, String, String> {
        val remaining = closingDate.toDate().time - Calendar.getInstance().timeInMillis
        val minutes = TimeUnit.MINUTES.convert(remaining, TimeUnit.MILLISECONDS)
        val daysLeft = minutes / TimeUnit.MINUTES.convert(1, TimeUnit.DAYS)
        val hoursLeft = (minutes - daysLeft * TimeUnit.MINUTES.convert(1, TimeUnit.DAYS)) / TimeUnit.MINUTES.convert(1, TimeUnit.HOURS)
        val minutesLeft = minutes - daysLeft * TimeUnit.MINUTES.convert(1, TimeUnit.DAYS) - hoursLeft * TimeUnit.MINUTES.convert(1, TimeUnit.HOURS)
        return Triple(formatTimeString(daysLeft), formatTimeString(hoursLeft), formatTimeString(minutesLeft))
    }

    /**
     * Pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private fun formatTimeString(time: Long) =
            if (time < 10) {
                "0$time"
            } else {
                time.toString()
            }

    /**
     * Gives "Live" once the closing time has passed. Otherwise it shows only the time for a date
     * today and adds the weekday for other days, leaving out minutes when the time is on the hour.
     * For example, 19:00 today gives "7PM" and 19:30 on another day gives "Tue 7:30PM" in an
     * English locale.
     */
    private fun formatClosingTime(closingDate: Timestamp): String {
        val calendar = Calendar.getInstance()
        val date = closingDate.toDate()
        val cal = Calendar.getInstance()
        cal.time = closingDate.toDate()
        val currentMinutes = cal.get(Calendar.MINUTE)
        // Compares the closing date with the current time read when the method is called.
        return if (date.before(Date(calendar.timeInMillis))) {
            "Live"
        } else {
            if (date.isToday()) {
                if (currentMinutes != 0) {
                    SimpleDateFormat("h:mmaa", Locale.getDefault()).format(closingDate.toDate())
                } else {
                    SimpleDateFormat("haa", Locale.getDefault()).format(closingDate.toDate())
                }
            } else if (currentMinutes != 0) {
                SimpleDateFormat("EEE h:mmaa", Locale.getDefault()).format(closingDate.toDate())
            } else {
                SimpleDateFormat("EEE haa", Locale.getDefault()).format(closingDate.toDate())
            }
        }
    }

    /**
     * Builds the rows for an open contest in a fixed order: the user's own header row, then
     * friends who joined, then friends who have not joined.
     */
    private fun showActiveContest(poll: Poll, match: Match, friendList: List<Friend>, participants: List<PollParticipant>) {
        val challengeItems = arrayListOf<HeadToHeadEntity>()

        // Friends that have not joined the contest yet
        val nonParticipatingFriends = friendList.filter { friend ->
            participants.none { participant ->
                participant.id == friend.id
            }
        }

        val challengers = participants.map { participant ->
            participant.userFriend = friendList.firstOrNull { friend ->
                friend.id == participant.id
            }
            participant
        }

        // Both the countdown and the closing label are computed from closingDate; when it is null,
        // the header and the own-picks row are both skipped.
        val countdown = poll.closingDate?.run { formatCountdown(this) }
        val poststring = poll.closingDate?.run { formatClosingTime(this) }.orEmpty()

        countdown?.apply {
            // The Triple's first, second and third are the padded days, hours and minutes from
            // formatCountdown.
            mvpView?.displayActiveContest(poll, match, first, second, third,
                    {
                        mvpView?.goToMatchStats(matchId = poll.linkedMatchId.orEmpty())
                    },
                    {
                        shareChallengeLink(contestId = poll.id, sportType = poll.sportType)
                    })
            // The leading row represents the user's own entry; tapping it opens their picks for
            // editing or viewing, and its second action shares a challenge link.
            challengeItems.add(H2hEmptyChallengeEntity(userAvatarUrl,
                    userName, poststring, first, second, third,
                    {
                        mvpView?.goToEditOrViewOwnPicks(pollId = poll.id,
                                sportType = poll.sportType.orEmpty(), groupId = mvpView?.groupId, teamId = mvpView?.teamId)
                    },
                    {
                        shareChallengeLink(contestId = poll.id, sportType = poll.sportType)
                    }))
        }
        // Joined friends are sorted by sortableName; sortedBy places participants with no matched
        // friend (a null key) first.
        challengeItems.addAll(challengers.sortedBy { participant ->
            participant.userFriend?.sortableName
        }.map { participant ->
            H2hUnresolvedChallengeEntity(
                    userAvatarUrl, userName,
                    poststring, participant.id, participant.userFriend?.name.orEmpty(),
                    participant.userFriend?.avatarURL.orEmpty(), true, false,
                    {
                        mvpView?.goToEditOrViewOwnPicks(pollId = poll.id,
                                sportType = poll.sportType.orEmpty(), groupId = mvpView?.groupId, teamId = mvpView?.teamId)
                    })
        })
        // Friends who have not joined get the same row type with false instead of true for the
        // first flag, and tapping them also opens the user's own picks.
        challengeItems.addAll(nonParticipatingFriends.sortedBy { friend ->
            friend.sortableName
        }.map { friend ->
            H2hUnresolvedChallengeEntity(
                    userAvatarUrl, userName,
                    poststring, friend.id, friend.name.orEmpty(),
                    friend.avatarURL.orEmpty(), false, false,
                    {
                        mvpView?.goToEditOrViewOwnPicks(pollId = poll.id,
                                sportType = poll.sportType.orEmpty(), groupId = mvpView?.groupId, teamId = mvpView?.teamId)
                    })
        })
        mvpView?.updateChallengeItems(challengeItems)
    }

    /**
     * The three accessors read their lazy preference values once and return the cached value
     * afterwards.
     */
    private val userName: String
        get() = userNameLazy.value

    private val userId: String
        get() = userIdLazy.value

    private val userAvatarUrl: String
        get() = userAvatarLazy.value

    /**
     * After the contest closes, the header shows the scores-will-be-calculated message and offers
     * match stats and match events.
     */
    private fun showEndedContest(poll: Poll, match: Match, participants: List<PollParticipant>) {
        mvpView?.displayEndedContest(poll = poll, match = match,
                R.string.h2h_scores_will_be_calculated,
                closeMatchClicked = {
                    mvpView?.goToMatchStats(matchId = poll.linkedMatchId.orEmpty())
                },
                matchEventsClicked = {
                    mvpView?.goToMatchEvents(matchId = poll.linkedMatchId.orEmpty())
                })
        val challengeItems = arrayListOf<HeadToHeadEntity>()
        val challengers = participants.map { participant ->
            participant.userFriend = friends.firstOrNull { friend ->
                friend.id == participant.id
            }
            participant
        }
        // Every row is labelled "LIVE" and passes true for both flags; both callbacks open that
        // friend's picks for the linked match.
        challengeItems.addAll(challengers.sortedBy { participant ->
            participant.userFriend?.sortableName
        }.map { participant ->
            H2hUnresolvedChallengeEntity(
                    userAvatarUrl, userName,
                    "LIVE", participant.id, participant.userFriend?.name.orEmpty(),
                    participant.userFriend?.avatarURL.orEmpty(), true, true,
                    {
                        mvpView?.goToViewH2hPicks(pollId = poll.id,
                                friendId = participant.id, sportType = poll.sportType,
                                groupId = mvpView?.groupId, teamId = mvpView?.teamId,
                                matchId = poll.linkedMatchId)
                    },
                    {
                        mvpView?.goToViewH2hPicks(pollId = poll.id,
                                friendId = participant.id, sportType = poll.sportType,
                                groupId = mvpView?.groupId, teamId = mvpView?.teamId,
                                matchId = poll.linkedMatchId)
                    })
        })
        mvpView?.updateChallengeItems(challengeItems)
    }

    /**
     * Same row layout as the ended case, but the rows are labelled "PENDING" and the header shows
     * the scores-being-calculated message with only a match stats action.
     */
    private fun showPendingContest(poll: Poll, match: Match, participants: List<PollParticipant>) {
        mvpView?.displayPendingContest(poll = poll, match = match,
                R.string.h2h_scores_being_calculated,
                closeMatchClicked = {
                    mvpView?.goToMatchStats(matchId = poll.linkedMatchId.orEmpty())
                })
        val challengeItems = arrayListOf<HeadToHeadEntity>()
        val challengers = participants.map { participant ->
            participant.userFriend = friends.firstOrNull { friend ->
                friend.id == participant.id
            }
            participant
        }
        // The rows are sorted by the friend's sortableName, with unmatched participants first, and
        // then replace the whole list in the view.
        challengeItems.addAll(challengers.sortedBy { participant ->
            participant.userFriend?.sortableName
        }.map { participant ->
            H2hUnresolvedChallengeEntity(
                    userAvatarUrl, userName,
                    "PENDING", participant.id, participant.userFriend?.name.orEmpty(),
                    participant.userFriend?.avatarURL.orEmpty(), true, true,
                    {
                        mvpView?.goToViewH2hPicks(pollId = poll.id,
                                friendId = participant.id, sportType = poll.sportType,
                                groupId = mvpView?.groupId, teamId = mvpView?.teamId,
                                matchId = poll.linkedMatchId)
                    },
                    {
                        mvpView?.goToViewH2hPicks(pollId = poll.id,
                                friendId = participant.id, sportType = poll.sportType,
                                groupId = mvpView?.groupId, teamId = mvpView?.teamId,
                                matchId = poll.linkedMatchId)
                    })
        })
        mvpView?.updateChallengeItems(challengeItems)
    }
}
