/*
 * Drives the screen where the user puts a player into one pick slot for a match within a group.
 * Once the view is attached, it combines the match teams with the user's own participant record,
 * builds a sorted list for the view and keeps a local copy of the user's picks. selectPlayer edits
 * that copy and writes the participant document. It may also write the user's status and the group
 * totals, running the writes in parallel before closing the screen. setArguments must run before
 * attachView, because loading reads the ids it sets.
 */
package com.selteza.flick.features.flickpicks.playerselect

import com.selteza.flick.data.repository.FlickPickRepository
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.data.model.entities.MatchTeam
import com.selteza.flick.data.model.entities.PickParticipant
import com.selteza.flick.data.model.entities.PickType
import com.selteza.flick.data.model.entities.SelectFlickPicksExplainerEntity
import com.selteza.flick.data.model.entities.SelectFlickPicksHeaderEntity
import com.selteza.flick.data.model.entities.SelectFlickPicksListEntity
import com.selteza.flick.data.model.entities.SelectFlickPicksPlayerEntity
import com.selteza.flick.data.model.entities.UserGroupPicksStatus
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import io.reactivex.Completable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class FlickPicksPlayerSelectPresenter(
    private val matchUseCase: MatchRepository,
    private val flickPicksUseCase: FlickPickRepository
) : BasePresenter<SelectFlickPicksMvpView>() {

    private val preferencesWrapper = flickPicksUseCase.dataManager.preferencesWrapper
    private val analyticsTracker = flickPicksUseCase.dataManager.analyticsWrapper

    private var groupId = ""
    private var matchId = ""
    private var flickPicksId = ""
    /**
     * Creation time of the user's existing participant record, copied in loadPlayers; while it is
     * null, saveParticipantPicks asks for a server timestamp instead.
     */
    private var lastCreatedDate: Timestamp? = null
    /**
     * Slot this screen fills, used in its string form as the key in picksIds.
     */
    private var pickIndex: Int = -1
    private var isInitialPick: Boolean = true
    /**
     * The user's picks keyed by slot index string; each value is a map holding playerId, or the
     * delete marker selectPlayer puts on a slot the chosen player leaves.
     */
    private var picksIds = mutableMapOf<String, Any?>()

    /**
     * Teams with no lineup add nothing, and a player is listed only if pickable with more than
     * zero projected points, so a player at 0 or with unknown points is left out. Missing ids,
     * names, positions and logos become empty strings. Players with equal points end in ascending
     * short name order, e.g. Adams before Brown at 10.0.
     */
    private fun buildListEntities(teams: List<MatchTeam>): List<SelectFlickPicksListEntity> {
        val listEntities = mutableListOf<SelectFlickPicksListEntity>()

        listEntities.add(SelectFlickPicksExplainerEntity())
        listEntities.add(SelectFlickPicksHeaderEntity())

        teams.forEach {
            val players = it.lineup?.filter { player ->
                player.flickPicks?.isPickable == true &&
                        (player.flickPicks?.projectedFantasyPoints ?: 0f) > 0f
            } ?: return@forEach
            players.forEach { player ->
                val pickInfo = player.flickPicks ?: return@forEach
                listEntities.add(
                    SelectFlickPicksPlayerEntity(
                        playerId = player.playerId ?: "",
                        shortName = player.shortName ?: "",
                        position = player.positionName ?: "",
                        logoURl = it.logoURL ?: "",
                        playerData = pickInfo,
                        statusDisplayCode = flickPicksUseCase.toPickStatusCode(pickInfo.status)
                    )
                )
            }
        }

        // Sorted ascending and then reversed: explainer and header first, then players by projected points
        return listEntities
            .sortedWith(ShortNameComparator(ProjectedPointsComparator(HeaderFirstComparator(ExplainerFirstComparator()))))
            .reversed()
    }

    /**
     * Writes the user's participant document, named by their user id, under this picks entry.
     * Reusing lastCreatedDate keeps an edited entry's creation time, and picksIds may carry delete
     * markers for slots emptied in selectPlayer.
     */
    private fun saveParticipantPicks(): Completable {
        val picksUpdateRef = flickPicksUseCase.getFlickPicksDocument(groupId, flickPicksId)
            .document(preferencesWrapper.userId)
        val map = mapOf<String, Any>(
            "id" to preferencesWrapper.userId,
            "createdDate" to (lastCreatedDate ?: FieldValue.serverTimestamp()),
            "participantName" to preferencesWrapper.userName,
            "participantAvatarURL" to preferencesWrapper.avatar,
            "pickType" to PickType.nfl_picks.name,
            "picksIds" to picksIds
        )
        return flickPicksUseCase.writeDocument(picksUpdateRef, data = map)
    }

    /**
     * Adds one to the entry's participant count and records this user as the most recent
     * participant; selectPlayer calls it only when picksIds was empty.
     */
    private fun updateGroupPicks(): Completable {
        val groupUpdateRef = flickPicksUseCase.getGroupDocument(groupId).document(flickPicksId)
        val map = mapOf<String, Any>(
            "totalParticipants" to FieldValue.increment(1),
            "lastUpdatedDate" to FieldValue.serverTimestamp(),
            "mostRecentParticipant" to
            mapOf(
                "id" to preferencesWrapper.userId,
                "date" to FieldValue.serverTimestamp(),
                "name" to preferencesWrapper.userName
            )
        )
        return flickPicksUseCase.writeDocument(groupUpdateRef, data = map)
    }

    /**
     * Records the user's status for this picks entry in the user's own record for the group.
     */
    private fun updateUserGroupStatus(status: String): Completable {
        val groupStatusUpdateRef = flickPicksUseCase.getUserPickRef(groupId).document(flickPicksId)
        val map = mapOf<String, Any>(
            "id" to flickPicksId,
            "status" to status
        )
        return flickPicksUseCase.writeDocument(groupStatusUpdateRef, data = map)
    }

    /**
     * Each emission from either source rebuilds the whole list and replaces picksIds with a
     * mutable, order-keeping copy of the first participant's picks, or an empty map if the user
     * has none yet. This keeps the local picks, including any leftover delete marker, in line with
     * the stored record.
     */
    private fun loadPlayers() {
        mvpView?.showLoading(true)

        compositeDisposable.add(
            Observables.combineLatest(
                matchUseCase.observeMatchTeams(matchId),
                flickPicksUseCase.observeOwnParticipant(groupId, flickPicksId)
                ).compose(SchedulerUtils.ioToMain<Pair<List<MatchTeam>, List<PickParticipant>>>())
                .subscribeBy(
                    onNext = { result ->
                        val (teams, participant) = result
                        mvpView?.showLoading(false)
                        val entities = buildListEntities(teams)
                        this.picksIds = LinkedHashMap(participant.firstOrNull()?.picksIds ?: emptyMap())
                        this.lastCreatedDate = participant.firstOrNull()?.createdDate
                        mvpView?.setListData(entities)
                    },
                    onError = {
                        mvpView?.showLoading(false)
                        mvpView?.showError()
                        Timber.e(it)
                    }
                )
        )
    }

    override fun attachView(mvpView: SelectFlickPicksMvpView) {
        super.attachView(mvpView)
        loadPlayers()
    }

    /**
     * An empty picksIds marks the user's first pick, so this is read before the map is changed
     * below.
     */
    fun selectPlayer(playerId: String) {
        val isInitialSelection = picksIds.isEmpty()

        // If the chosen player already sits in a slot, that slot gets a delete marker so the
        // player moves instead of being picked twice; when that slot is pickIndex itself, the next
        // line puts the player back.
        for ((index, content) in picksIds) {
            if ((content as? Map<*, *>)?.get("playerId") == playerId) {
                picksIds[index] = FieldValue.delete()
                break
            }
        }
        picksIds[pickIndex.toString()] = mapOf("playerId" to playerId)

        // A slot marked for deletion above holds no player, so it does not count.
        val completedPicks = picksIds.values.count { it is Map<*, *> } == 5
        val picksDocument = saveParticipantPicks()
        // A first pick only marks the entry viewed, complete is written when exactly five slots
        // hold players, and any other edit writes no status.
        val statusDocument = when {
            isInitialSelection -> updateUserGroupStatus(UserGroupPicksStatus.viewed.name)
            completedPicks -> updateUserGroupStatus(UserGroupPicksStatus.complete.name)
            else -> Completable.complete()
        }
        val groupUpdate = if (isInitialSelection) updateGroupPicks() else Completable.complete()

        mvpView?.showPickSelectSpinner()
        // The three writes run together, and success needs all of them to finish; any failure goes
        // to onError and leaves the screen open. The analytics type follows the isInitialPick
        // argument, not isInitialSelection.
        Completable.mergeArray(picksDocument, statusDocument, groupUpdate)
            .compose(SchedulerUtils.ioToMain<Void>())
            .subscribeBy(
                onComplete = {
                    val type = if (isInitialPick) "initial" else "edit"
                    analyticsTracker.trackEvent(
                        "saved_flickpicks",
                        mapOf("type" to type, "group_id" to groupId, "flickpicks_id" to flickPicksId)
                    )
                    mvpView?.closeScreen()
                    mvpView?.hidePickSelectSpinner()
                },
                onError = {
                    mvpView?.hidePickSelectSpinner()
                    mvpView?.showError()
                    Timber.e(it)
                }
            )
    }

    fun showTutorial() {
        mvpView?.goToTutorial()
    }

    /**
     * Null ids become empty strings and a null slot becomes -1.
     */
    fun setArguments(
        groupId: String?,
        matchId: String?,
        flickPicksId: String?,
        pickIndex: Int?,
        isInitialPick: Boolean
    ) {
        this.groupId = groupId ?: ""
        this.matchId = matchId ?: ""
        this.flickPicksId = flickPicksId ?: ""
        this.pickIndex = pickIndex ?: -1
        this.isInitialPick = isInitialPick
    }
}
