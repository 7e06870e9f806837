/*
 * Gives the app one place to read and change groups, channels, members, leaderboards and
 * notification subscriptions. Reads go through firestoreWrapper as live Observables or one-shot
 * Maybes, and firestoreSnapshotConverter turns each snapshot into model objects. Writes either
 * commit a Firestore write batch directly or call cloudFunctionApi. Each cloudFunctionApi call
 * first obtains a bearer token from authWrapper and is subscribed on the io scheduler. The current
 * user's id is read from session at call time, and the nested Function objects at the end adapt
 * raw results into the types the public methods return.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.apiobject.ApiBlockMemberFromGroup
import com.selteza.flick.data.model.apiobject.ApiCreateChannel
import com.selteza.flick.data.model.apiobject.ApiCreateGroup
import com.selteza.flick.data.model.apiobject.ApiEditChannel
import com.selteza.flick.data.model.apiobject.ApiEditGroup
import com.selteza.flick.data.model.apiobject.ApiFlagMemberAsTroll
import com.selteza.flick.data.model.apiobject.ApiJoinGroup
import com.selteza.flick.data.model.apiobject.ApiJoinGroupFromJoinCode
import com.selteza.flick.data.model.apiobject.ApiMuteMember
import com.selteza.flick.data.model.apiobject.ApiShadowMuteMember
import com.selteza.flick.data.model.apiobject.ApiGetAvailableJoinCode
import com.selteza.flick.data.model.comms.LeaderboardType
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.GroupMetadata
import com.selteza.flick.data.model.entities.Leaderboard
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.NotificationSub
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import com.selteza.flick.features.groupmembers.MemberChange
import com.selteza.flick.datetime.getMaybe
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.google.firebase.Timestamp
import com.google.firebase.firestore.QuerySnapshot
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.Result
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Holds no mutable state of its own; each method builds a fresh stream, so callers control when
 * work starts by subscribing.
 */
class UserGroupRepository constructor(
    val dataManager: DataSources,
    private val firestoreSnapshotConverter: FirestoreSnapshotConverter
) {
  /**
   * Source of session.userId, which the user-scoped methods below read each time they are called
   * rather than caching it here.
   */
  private val session = dataManager.preferencesWrapper
  private val firestoreWrapper = dataManager.firestoreWrapper
  /**
   * Supplies the bearer token that every cloudFunctionApi call in this class waits for before it
   * is made.
   */
  private val authWrapper = dataManager.authWrapper
  /**
   * Server endpoints used for most mutations; their results arrive as Maybe or Completable, and
   * some arrive wrapped in a retrofit Result so the status code can be read.
   */
  private val cloudFunctionApi = dataManager.cloudFunctionApi

  init {
    dataManager.analyticsWrapper
  }

  /**
   * One-shot read used by createChannel to return the channel the server just created, rather than
   * leaving a listener open.
   */
  private fun fetchChannel(groupId: String, channelId: String): Maybe<Channel> {
    val reference = firestoreWrapper.getGroupChannelDocument(groupId, channelId)
    return reference.getMaybe().map { firestoreSnapshotConverter.deserializeSnapshot<Channel>(it) }
  }

  /**
   * Live listener: every snapshot is deserialized again as a whole list, so subscribers always get
   * the full current set for the chosen archived state.
   */
  fun observeChannels(groupId: String, isArchived: Boolean): Observable<List<Channel>> {
    val channelsQuery = firestoreWrapper.getGroupChannelsQuery(groupId, isArchived)
    return firestoreWrapper.observeQuery(channelsQuery).map {
      firestoreSnapshotConverter.deserializeSnapshot<Channel>(it)
    }
  }

  /**
   * Filtering by UnlinkedChannelFilter runs on the client after the query, so a page can hold
   * fewer channels than the query returned, or be empty even when the query had results.
   */
  fun observeUnlinkedChannels(groupId: String, lastLatestMessageAt: Long? = null): Observable<List<Channel>> {
    val channelsQuery = firestoreWrapper.getGroupChannelsByRecent(groupId, lastLatestMessageAt)
    return firestoreWrapper.observeQuery(channelsQuery)
        .map { firestoreSnapshotConverter.deserializeSnapshot<Channel>(it) }
        .map(UnlinkedChannelFilter)
  }

  /**
   * Handles ties at the page boundary. The last member on the first page fixes a score, a second
   * query loads every member with that score, and MemberDeduplicator appends those not already
   * listed. Example: if rank 100 scores 42.0 and two more members also score 42.0, both appear
   * after the first 100. switchMap drops the previous score listener whenever the first page
   * changes.
   */
  fun observeLeaderboardMembers(groupId: String,
                                leaderBoardType: LeaderboardType): Observable<List<Member>> {
    // 1. Get the first 100 members.
    return firestoreWrapper
        .observeQuery(firestoreWrapper.getGroupMembersByLeaderboard(groupId, leaderBoardType))
        .map { firestoreSnapshotConverter.deserializeSnapshot<Member>(it) }
        .switchMap { first100Members ->
          // 2. Get the last member's score.
          val lastScore = if (first100Members.isNotEmpty())
            // A missing scores map or a missing entry for this leaderboard counts as 0.0f, as does
            // an empty first page, so the tie query then asks for score 0.
            first100Members.last().leaderboardsScores?.get(leaderBoardType.id) ?: 0.0f
          else 0.0f
          // 3. Get the members sharing the last member's score.
          firestoreWrapper.observeQuery(firestoreWrapper.getGroupMembersByLeaderboardScore(groupId, leaderBoardType, lastScore))
              .map { firestoreSnapshotConverter.deserializeSnapshot<Member>(it) }
              // 4. Flatten the two lists and return the deduplicated list.
              .map(MemberDeduplicator(first100Members))
        }
  }

  /**
   * The group document is read once to find the leaderboard id. Only the leaderboard document
   * itself is observed live, so a later change of the id in the group is not picked up.
   */
  fun getLeaderboard(groupId: String, leaderboardType: LeaderboardType): Observable<Leaderboard> {
    // 1. Get the group holding the leaderboard IDs.
    return firestoreWrapper.getDocument(firestoreWrapper.getGroupDocument(groupId))
        .map { firestoreSnapshotConverter.deserializeSnapshot<Group>(it) }
        .flatMapObservable { group ->
          val leaderboardsIds = group.leaderboardsIds!!
          // 2. Get the leaderboard.
          val leaderboardId = leaderboardsIds[leaderboardType.id]
          // With no id stored for this leaderboard type, a single default Leaderboard is emitted
          // and the stream completes without opening a listener.
          if (leaderboardId == null) {
            Observable.just(
                Leaderboard()
            )
          } else {
            firestoreWrapper
                .observeDocument(firestoreWrapper.getGroupLeaderboardDocument(groupId, leaderboardId))
                .map { firestoreSnapshotConverter.deserializeSnapshot<Leaderboard>(it) }
          }
        }
  }

  /**
   * The one-shot read fixes the page bounds, then a live listener watches only the documents
   * between the first and last of that page, so the page edges stay put as members change. The
   * stream emits documentChanges, not full lists: the first emission lists every document in range
   * as ADDED, and later emissions carry only the differences.
   */
  fun observeMembersPage(groupId: String, lastMember: Member): Observable<List<MemberChange>> {
    return firestoreWrapper.getQuerySnapshot(firestoreWrapper.getGroupMembersAfter(groupId, lastMember))
        .flatMapObservable { querySnapshot ->
          if (querySnapshot.documents.isEmpty()) {
            // An empty page emits a single empty list and completes, which callers can take as the
            // end of paging.
            Observable.just(emptyList<MemberChange>())
          } else {
            val firstMemberSnapshot = querySnapshot.documents.first()
            val lastMemberSnapshot = querySnapshot.documents.last()
            val query = firestoreWrapper.getGroupMembersBetween(groupId, firstMemberSnapshot, lastMemberSnapshot)
            firestoreWrapper.observeQuery(query)
                .map { snapshot ->
                  snapshot.documentChanges
                      .map { change ->
                        MemberChange(
                            change.type,
                            firestoreSnapshotConverter.deserializeSnapshot<Member>(change.document)
                        )
                      }
                }
          }
        }
  }

  /**
   * Both range bounds come from the caller, so how the search matches depends entirely on the
   * strings passed in. The result updates live.
   */
  fun searchMembers(
      groupId: String,
      searchString: String,
      endAtString: String
  ): Observable<List<Member>> {
    return firestoreWrapper
        .observeQuery(
            firestoreWrapper.getGroupMembersSearch(groupId, searchString, endAtString)
        )
        .map { firestoreSnapshotConverter.deserializeSnapshot<Member>(it) }
  }

  /**
   * Turns each subscription document of the current user into the id of the document that owns its
   * parent collection.
   */
  fun observeNotificationGroupIds(groupId: String): Observable<List<String>> {
    val userId = session.userId
    return firestoreWrapper.observeQuery(
        firestoreWrapper.getNotificationSubscriptionsForUser(groupId, userId)
    ).map(NotificationGroupIdMapper)
  }

  /**
   * Observes the current user's own metadata document for this group, not the shared group
   * document.
   */
  fun observeGroupMetadata(groupId: String): Observable<GroupMetadata> {
    val documentReference = firestoreWrapper.getUserGroupDocument(session.userId, groupId)
    return firestoreWrapper
        .observeDocument(documentReference)
        .map { firestoreSnapshotConverter.deserializeSnapshot<GroupMetadata>(it) }
  }

  /**
   * Lists the metadata of every group under the current user's document and re-emits the whole
   * list on each change.
   */
  fun observeAllGroupMetadata(): Observable<List<GroupMetadata>> {
    val query = firestoreWrapper.getUserGroups(session.userId)
    return firestoreWrapper.observeQuery(query)
        .map { firestoreSnapshotConverter.deserializeSnapshot<GroupMetadata>(it) }
  }

  /**
   * Emits true while any subscription document for the channel lists the current user in usersIds.
   * It recomputes on every snapshot and reads session.userId again each time.
   */
  fun observeNotificationSubscribed(groupId: String, channelId: String): Observable<Boolean> {
    val notificationSubscriptionsQuery =
      firestoreWrapper.getChannelNotificationSubscriptions(groupId, channelId)
    val subscribersList =
      firestoreWrapper.observeQuery(notificationSubscriptionsQuery)
          .map { firestoreSnapshotConverter.deserializeSnapshot<NotificationSub>(it) }
    return subscribersList.map { subList ->
      subList.firstOrNull { sub -> sub.usersIds.contains(session.userId) } != null
    }
  }

  /**
   * The outcome is taken from the HTTP status code through JoinGroupResultMapper, not from a body.
   * A null joinCode is passed to the server as it is.
   */
  fun joinGroup(groupId: String, joinCode: String?): Maybe<ApiJoinGroup.JoinGroupResultType> {
    val userId = session.userId
    return authWrapper.bearerToken()
        .flatMapMaybe { token ->
          cloudFunctionApi.joinGroup(
              groupId = groupId,
              bearerToken = token,
              request = ApiJoinGroup.Request(
                  userId = userId,
                  joinCode = joinCode
              )
          )
              .subscribeOn(Schedulers.io())
              .map(JoinGroupResultMapper)
        }
  }

  /**
   * Unlike joinGroup, this keeps the response body and also stamps the status-derived result type
   * onto it; see JoinCodeResponseMapper.
   */
  fun joinGroupFromCode(joinCode: String): Maybe<ApiJoinGroupFromJoinCode.Response> {
    val userId = session.userId
    val request = ApiJoinGroupFromJoinCode.Request(
        joinCode = joinCode
    )
    return authWrapper.bearerToken()
        .flatMapMaybe { token ->
          cloudFunctionApi
              .joinGroupFromJoinCode(token, userId, request)
              .subscribeOn(Schedulers.io())
              .map(JoinCodeResponseMapper)
        }
  }

  /**
   * Live listener on a single member document; it re-emits on every change to that member.
   */
  fun observeMember(
      groupId: String,
      memberId: String,
      isPaginated: Boolean = false
  ): Observable<Member> {
    return firestoreWrapper
        .observeDocument(
            firestoreWrapper.getGroupMemberDocument(groupId, memberId)
        )
        .map { firestoreSnapshotConverter.deserializeSnapshot<Member>(it) }
  }

  fun observeChannel(groupId: String, channelId: String): Observable<Channel> {
    return firestoreWrapper
        .observeDocument(firestoreWrapper.getGroupChannelDocument(groupId, channelId))
        .map { firestoreSnapshotConverter.deserializeSnapshot<Channel>(it) }
  }

  /**
   * Per-channel mute goes through the server, while muteAllChannels writes Firestore directly.
   */
  fun muteChannel(groupId: String, channelId: String): Completable {
    return authWrapper.bearerToken()
        .flatMapCompletable { token: String ->
          cloudFunctionApi.muteChannelNotifications(
              userId = session.userId,
              channelId = channelId,
              bearerToken = token,
              groupId = groupId
          )
              .subscribeOn(Schedulers.io())
        }
  }

  /**
   * Sets the flag on the user's group metadata document and on the member document in one batch,
   * so both change or neither does. A Firestore update fails if either document is missing.
   */
  fun muteAllChannels(groupId: String): Completable {
    val userId = session.userId
    val writeBatch = firestoreWrapper.newWriteBatch()
    writeBatch.update(
      firestoreWrapper.getUserGroupDocument(userId, groupId), "muteAllChannels", true
    )
    writeBatch.update(
      firestoreWrapper.getGroupMemberDocument(groupId, userId), "muteAllChannels", true
    )
    return firestoreWrapper.commitBatch(writeBatch)
  }

  /**
   * days is sent unchanged as muteDays, and memberId is passed as the userId of the member being
   * muted.
   */
  fun muteMember(
      groupId: String,
      memberId: String,
      days: Double
  ): Maybe<ApiMuteMember.Response> {
    return authWrapper.bearerToken()
        .flatMapMaybe { token ->
          cloudFunctionApi.muteMember(
              bearerToken = token,
              request = ApiMuteMember.Request(
                  muteDays = days
              ),
              groupId = groupId,
              userId = memberId
          )
              .subscribeOn(Schedulers.io())
        }
  }

  /**
   * Server-side removal; completes or errors with the call's result and returns no data.
   */
  fun removeMember(groupId: String, memberId: String): Completable {
    return authWrapper.bearerToken()
        .flatMapCompletable { token: String ->
          cloudFunctionApi.removeMemberFromGroup(
              bearerToken = token,
              groupId = groupId,
              userId = memberId
          )
              .subscribeOn(Schedulers.io())
        }
  }

  /**
   * The group id travels in the request body here, while memberId is passed as userId.
   */
  fun shadowMuteMember(
      groupId: String,
      memberId: String
  ): Completable {
    return authWrapper.bearerToken()
        .flatMapCompletable { token: String ->
          cloudFunctionApi.shadowMuteMember(
              bearerToken = token,
              userId = memberId,
              request = ApiShadowMuteMember.Request(
                  groupId = groupId
              )
          )
              .subscribeOn(Schedulers.io())
        }
  }

  /**
   * Counterpart of muteChannel, with the same arguments and the same token flow.
   */
  fun unmuteChannelNotifications(groupId: String, channelId: String): Completable {
    return authWrapper.bearerToken()
        .flatMapCompletable { token: String ->
          cloudFunctionApi.unmuteChannelNotifications(
              userId = session.userId,
              channelId = channelId,
              bearerToken = token,
              groupId = groupId
          )
              .subscribeOn(Schedulers.io())
        }
  }

  /**
   * Mirror of muteAllChannels that writes false to the same two documents in one batch.
   */
  fun unmuteAllChannels(groupId: String): Completable {
    val userId = session.userId
    val writeBatch = firestoreWrapper.newWriteBatch()
    writeBatch.update(
      firestoreWrapper.getUserGroupDocument(userId, groupId), "muteAllChannels", false
    )
    writeBatch.update(
      firestoreWrapper.getGroupMemberDocument(groupId, userId), "muteAllChannels", false
    )
    return firestoreWrapper.commitBatch(writeBatch)
  }

  /**
   * The member id is sent in the request body, not as the userId parameter used by the other
   * member actions.
   */
  fun blockMember(groupId: String, memberId: String): Completable {
    return authWrapper.bearerToken()
        .flatMapCompletable { token: String ->
          cloudFunctionApi.blockMemberFromGroup(
              bearerToken = token,
              groupId = groupId,
              request = ApiBlockMemberFromGroup.Request(
                  userId = memberId
              )
          )
              .subscribeOn(Schedulers.io())
        }
  }

  /**
   * Writes the type field straight to the channel document through a one-update batch, without a
   * server call.
   */
  fun setChannelType(groupId: String, channelId: String, channelType: String): Completable {
    val batch = firestoreWrapper.newWriteBatch()
    batch.update(
        firestoreWrapper.getGroupChannelDocument(groupId, channelId), "type", channelType
    )
    return firestoreWrapper.commitBatch(batch)
  }

  /**
   * Builds one private, unpinned channel request and, once the server answers, reads the new
   * channel back using the first returned id. An empty ids list makes first() throw, which errors
   * the Maybe.
   */
  fun createChannel(
      groupId: String,
      topicName: String,
      channelType: String,
      firstMsg: String?
  ): Maybe<Channel> {
    val channelRequest = ApiCreateChannel.ChannelRequest(
        title = topicName,
        isPublic = false,
        type = channelType,
        isPinned = false,
        messageRequests = when {
          // A first message is added only for non-null, non-empty text; the !! below depends on
          // isNotNullOrEmpty returning false for null.
          firstMsg.isNotNullOrEmpty() -> listOf(
              ApiCreateChannel.MessageRequest(
                  message = firstMsg!!
              )
          )
          else -> emptyList()
        }
    )
    return authWrapper.bearerToken()
        .flatMapMaybe { bearerToken ->
          cloudFunctionApi.createChannel(
              groupId = groupId,
              request = ApiCreateChannel.Request(requests = listOf(channelRequest)),
              bearerToken = bearerToken
          )
              .subscribeOn(Schedulers.io())
        }
        .flatMap { response ->
          fetchChannel(groupId, response.ids.first())
        }
  }

  /**
   * Returns the server's response as it is; no Firestore read follows, unlike createChannel.
   */
  fun createGroup(
      name: String,
      joinCode: String,
      description: String,
      welcomeMessage: String,
      requiresApproval: Boolean
  ): Maybe<ApiCreateGroup.Response> {
    val request = ApiCreateGroup.Request(
        name = name,
        joinCode = joinCode,
        description = description,
        welcomeMessage = welcomeMessage,
        requiresApproval = requiresApproval
    )
    return authWrapper.bearerToken()
        .flatMapMaybe { token ->
          cloudFunctionApi
              .createGroup(bearerToken = token, request = request)
              .subscribeOn(Schedulers.io())
        }
  }

  /**
   * The token is obtained first, then the delete call runs on the io scheduler.
   */
  fun deleteChannel(groupId: String, channelId: String): Completable {
    return authWrapper.bearerToken()
        .flatMapCompletable { idToken ->
          cloudFunctionApi
              .deleteChannel(bearerToken = idToken, groupId = groupId, channelId = channelId)
              .subscribeOn(Schedulers.io())
        }
  }

  /**
   * groupId and token are passed by position here, unlike the named arguments used elsewhere.
   */
  fun deleteGroup(groupId: String): Completable {
    return authWrapper.bearerToken()
        .flatMapCompletable { firebaseToken ->
          cloudFunctionApi.deleteGroup(groupId, firebaseToken)
              .subscribeOn(Schedulers.io())
        }
  }

  /**
   * Deletes the invite image through the server for the given group.
   */
  fun deleteInviteImage(groupId: String): Completable {
    return authWrapper.bearerToken()
        .flatMapCompletable { idToken ->
          cloudFunctionApi.deleteInviteImage(
              bearerToken = idToken,
              groupId = groupId
          )
              .subscribeOn(Schedulers.io())
        }
  }

  /**
   * Only the title can be changed through this request.
   */
  fun editChannel(groupId: String, channelId: String, name: String): Completable {
    return authWrapper.bearerToken()
        .flatMapCompletable { idToken ->
          cloudFunctionApi.editChannel(
              bearerToken = idToken,
              groupId = groupId,
              channelId = channelId,
              request = ApiEditChannel.Request(
                  title = name
              )
          )
              .subscribeOn(Schedulers.io())
        }
  }

  /**
   * name is always sent, and the other fields are passed as given, null included; what the server
   * does with nulls is not decided here.
   */
  fun editGroup(
      groupId: String,
      name: String,
      joinCode: String?,
      type: String?,
      description: String?,
      isSearchable: Boolean?,
      welcomeMessage: String?,
      podcastFeedURL: String? = null
  ): Completable {
    val request = ApiEditGroup.Request(
        name = name,
        joinCode = joinCode,
        type = type,
        description = description,
        isSearchable = isSearchable,
        welcomeMessage = welcomeMessage,
        podcastFeedURL = podcastFeedURL
    )
    return authWrapper.bearerToken()
        .flatMapCompletable { idToken ->
          cloudFunctionApi.editGroup(groupId = groupId, bearerToken = idToken, request = request)
              .subscribeOn(Schedulers.io())
        }
  }

  /**
   * Like shadowMuteMember, the group id travels in the body and memberId is passed as userId.
   */
  fun flagMemberAsTroll(groupId: String, memberId: String): Completable {
    return authWrapper.bearerToken()
        .flatMapCompletable { idToken ->
          cloudFunctionApi.flagMemberAsTroll(
              bearerToken = idToken,
              userId = memberId,
              request = ApiFlagMemberAsTroll.Request(
                  groupId = groupId
              )
          )
              .subscribeOn(Schedulers.io())
        }
  }

  /**
   * A null groupId asks for a code for a new group; otherwise the existing group's endpoint is
   * used. Both responses are reduced to their joinCode.
   */
  fun getAvailableJoinCode(
      groupName: String,
      groupId: String?
  ): Maybe<String> {
    return authWrapper.bearerToken()
        .flatMapMaybe { idToken ->
          if (groupId == null) {
            cloudFunctionApi.getAvailableJoinCode(
                bearerToken = idToken,
                name = groupName
            )
                .subscribeOn(Schedulers.io())
          } else {
            cloudFunctionApi.getAvailableJoinCodeFromExistingGroup(
                bearerToken = idToken,
                groupId = groupId,
                name = groupName
            )
                .subscribeOn(Schedulers.io())
          }
        }
        .map(JoinCodeExtractor)
  }

  /**
   * Admins and moderators are observed in full. For basic members, a one-shot first page decides
   * the scope: fewer than 100 documents, an empty page included, means listening to every
   * MEMBER-role document; otherwise only the range between that page's first and last document is
   * watched.
   */
  fun observeGroupMembersByRole(
      groupId: String
  ): Observable<List<MemberChange>> {
    val admins = firestoreWrapper.observeQuery(
        firestoreWrapper.getGroupMembersByRole(groupId, RoleType.ADMIN)
    )

    val moderators = firestoreWrapper.observeQuery(
        firestoreWrapper.getGroupMembersByRole(groupId, RoleType.MODERATOR)
    )

    val basicMembers = firestoreWrapper
        .getQuerySnapshot(firestoreWrapper.getGroupMembersAfter(groupId))
        .flatMapObservable { snapshot ->
          if (snapshot.documents.size < 100) {
            firestoreWrapper.observeQuery(
                firestoreWrapper.getGroupMembersByRole(groupId, RoleType.MEMBER)
            )
          } else {
            firestoreWrapper.observeQuery(
                firestoreWrapper.getGroupMembersBetween(groupId, snapshot.documents.first(), snapshot.documents.last())
            )
          }
        }
        .map { snapshot ->
          snapshot.documentChanges
              .map { change ->
                MemberChange(change.type, firestoreSnapshotConverter.deserializeSnapshot<Member>(change.document))
              }
        }

    // combineLatest waits until all three streams have emitted, then fires on any change. Each
    // emission maps the latest admin and moderator snapshots again, so their last documentChanges
    // come back with every basic-member update. Example: two ADDED admins reappear when one member
    // changes.
    return Observables.combineLatest(admins, moderators, basicMembers).map { (adminSnapshot, modSnapshot, userSnapshot) ->
      val adminChanges = adminSnapshot.documentChanges
          .map { change ->
            MemberChange(change.type, firestoreSnapshotConverter.deserializeSnapshot<Member>(change.document))
          }
      val moderatorChanges = modSnapshot.documentChanges
          .map { change ->
            MemberChange(change.type, firestoreSnapshotConverter.deserializeSnapshot<Member>(change.document))
          }
      // The output order is admins, then moderators, then basic members.
      listOf(adminChanges, moderatorChanges, userSnapshot).flatten()
    }
  }

  /**
   * Despite its name, this is a live listener that emits on every change to the group document.
   */
  fun getGroup(groupId: String): Observable<Group> {
    return firestoreWrapper
        .observeDocument(firestoreWrapper.getGroupDocument(groupId))
        .map { firestoreSnapshotConverter.deserializeSnapshot<Group>(it) }
  }

  fun getMember(groupId: String, memberId: String): Maybe<Member> {
    // Reads from the cache via getDocumentCacheFirst rather than from a live listener.
    return firestoreWrapper
        .getDocumentCacheFirst(
            firestoreWrapper.getGroupMemberDocument(groupId, memberId)
        ).toMaybe()
        .map { firestoreSnapshotConverter.deserializeSnapshot<Member>(it) }
  }

  /**
   * Re-emits on every group document change, even when memberCount is unchanged.
   */
  fun observeMemberCount(groupId: String): Observable<Int> {
    return getGroup(groupId)
        .map(MemberCountMapper)
  }

  /**
   * The !! turns a failed deserialization into a NullPointerException, which errors the Maybe. The
   * result pairs the member id with its conversation form.
   */
  fun getConversationUser(groupId: String, memberId: String): Maybe<Pair<String, ConversationUser>> {
    return firestoreWrapper
        .getDocumentCacheFirst(
            firestoreWrapper.getGroupMemberDocument(groupId, memberId)
        ).toMaybe()
        .map { firestoreSnapshotConverter.deserializeSnapshot<Member>(it)!! }
        .map(ConversationUserMapper)
  }

  fun observeGroupName(groupId: String): Observable<String> {
    return getGroup(groupId)
        .map(GroupNameMapper)
  }

  /**
   * The two-week cutoff is computed once, when the method is called, from the device's local
   * calendar. It does not move while the listener stays open. Example: called on the 20th, it
   * keeps channels from the 6th onward for the life of the subscription.
   */
  fun observeRecentChannels(
      groupId: String,
      lastLatestMessageAt: Long? = null
  ): Observable<List<Channel>> {
    val twoWeeksAgo = GregorianCalendar().apply { add(Calendar.DAY_OF_MONTH, -14) }
    val query = firestoreWrapper.getGroupNewsChannels(
        groupId,
        Timestamp(twoWeeksAgo.time),
        lastLatestMessageAt
    )
    return firestoreWrapper.observeQuery(query)
        .map { firestoreSnapshotConverter.deserializeSnapshot<Channel>(it) }
  }

  /**
   * One-shot counterpart of getGroup for callers that need a single value rather than a stream.
   */
  fun getGroup2(groupId: String): Maybe<Group> {
    return firestoreWrapper.getGroupDocument(groupId)
        .getMaybe()
        .map { firestoreSnapshotConverter.deserializeSnapshot<Group>(it) }
  }

  // ----------------------------------------------------------------
  // MAPPERS
  // ----------------------------------------------------------------

  object MemberCountMapper : Function<Group, Int> {
    /**
     * Used by observeMemberCount to reduce each group snapshot to its count.
     */
    override fun apply(it: Group) = it.memberCount
  }

  object UnlinkedChannelFilter : Function<List<Channel>, List<Channel>> {
    /**
     * Keeps only channels whose linkedMatch is null.
     */
    override fun apply(it: List<Channel>) = it.filter { channel -> channel.linkedMatch == null }
  }

  object GroupNameMapper : Function<Group, String> {
    /**
     * Used by observeGroupName to reduce each group snapshot to its name.
     */
    override fun apply(it: Group) = it.name
  }

  object ConversationUserMapper : Function<Member, Pair<String, ConversationUser>> {
    /**
     * Keys the converted user by member id so callers can put it straight into a map.
     */
    override fun apply(it: Member) = Pair(it.id, it.toConversationUser())
  }

  /**
   * For a document in a subcollection this yields the id of the document that owns the collection.
   * A document with no such grandparent yields an empty string, so the list stays the same size as
   * the snapshot.
   */
  object NotificationGroupIdMapper : Function<QuerySnapshot, List<String>> {
    override fun apply(it: QuerySnapshot) = it.documents
        .map { doc -> doc.reference.parent.parent?.id ?: "" }
  }

  object JoinCodeExtractor : Function<ApiGetAvailableJoinCode.Response, String> {
    /**
     * Used by getAvailableJoinCode to reduce either endpoint's response to its code.
     */
    override fun apply(it: ApiGetAvailableJoinCode.Response) = it.joinCode
  }

  object JoinCodeResponseMapper :
      Function<Result<ApiJoinGroupFromJoinCode.Response>, ApiJoinGroupFromJoinCode.Response> {
    /**
     * Throws, and so errors the stream, when the call failed without a response or when the body
     * is null, as it is for non-success codes. Otherwise it sets resultType on the body from the
     * status code.
     */
    override fun apply(response: Result<ApiJoinGroupFromJoinCode.Response>) =
      response.response()!!
          .body()!!
          .also { it.resultType =
            ApiJoinGroup.JoinGroupResultType.fromCode(response.response()!!.code()) }
  }

  object JoinGroupResultMapper : Function<Result<Void>, ApiJoinGroup.JoinGroupResultType> {
    /**
     * Only the status code matters; a Result without a response throws here.
     */
    override fun apply(response: Result<Void>) = ApiJoinGroup.JoinGroupResultType.fromCode(response.response()!!
        .code())
  }

  /**
   * Merges the first leaderboard page with the members tied on its last score. Order is kept and
   * the first occurrence wins. Example: page [a, b, c] and ties [c, d] give [a, b, c, d].
   */
  class MemberDeduplicator(private val members: List<Member>) : Function<List<Member>, List<Member>> {
    override fun apply(lastMembersWithLastScore: List<Member>): List<Member> {
      val fullList = mutableListOf<Member>().apply {
        addAll(members)
        addAll(lastMembersWithLastScore)
      }
      val seen = mutableSetOf<String>() // Set to keep track of seen IDs
      return fullList.filter { obj ->
        seen.add(obj.id) // Add to set and check if it's already there
      }
    }
  }
}
