/*
 * Declares the cloud-function REST calls that Retrofit implements. Each method maps an HTTP verb
 * and a path, relative to the Retrofit base URL, onto an Rx return type. Callers first obtain the
 * header value from AuthWrapper.bearerToken() and pass it to every call, along with path ids and,
 * where declared, a query or request body. Completable calls ignore any response body. Single and
 * Maybe calls emit the parsed response, while the two Maybe<Result> calls hand back HTTP and
 * network failures as values instead of errors.
 */
package com.selteza.flick.data.remote

import com.selteza.flick.data.model.apiobject.ApiBlockFriend
import com.selteza.flick.data.model.apiobject.ApiBlockMemberFromGroup
import com.selteza.flick.data.model.apiobject.ApiCancelGroupSubscription
import com.selteza.flick.data.model.apiobject.ApiChangeMemberRole
import com.selteza.flick.data.model.apiobject.ApiCloudinaryCredentials
import com.selteza.flick.data.model.apiobject.ApiCreateChannel
import com.selteza.flick.data.model.apiobject.ApiCreateFriendship
import com.selteza.flick.data.model.apiobject.ApiCreateGroup
import com.selteza.flick.data.model.apiobject.ApiCreateInvite
import com.selteza.flick.data.model.apiobject.ApiCreatePoll
import com.selteza.flick.data.model.apiobject.ApiCreateUser
import com.selteza.flick.data.model.apiobject.ApiEditChannel
import com.selteza.flick.data.model.apiobject.ApiEditGroup
import com.selteza.flick.data.model.apiobject.ApiFlagMemberAsTroll
import com.selteza.flick.data.model.apiobject.ApiGetAvailableJoinCode
import com.selteza.flick.data.model.apiobject.ApiJoinGroup
import com.selteza.flick.data.model.apiobject.ApiJoinGroupFromJoinCode
import com.selteza.flick.data.model.apiobject.ApiMuteMember
import com.selteza.flick.data.model.apiobject.ApiPurchasePixels
import com.selteza.flick.data.model.apiobject.ApiReportUser
import com.selteza.flick.data.model.apiobject.ApiSendCheer
import com.selteza.flick.data.model.apiobject.ApiShadowMuteMember
import com.selteza.flick.data.model.apiobject.ApiUpdatePoll
import com.selteza.flick.data.model.apiobject.ApiUpdateRoleInfoInGroup
import com.selteza.flick.data.model.apiobject.ApiUserFeedback
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The cloud functions, one REST path each. bearerToken is the whole Authorization header value
 * ("Bearer <id token>") as AuthWrapper.bearerToken() gives it.
 */
interface CloudFunctionApi {

    /**
     * Posts to the users collection root with no id in the path, so only the token and the request
     * body travel with it.
     */
    @POST("users")
    fun createUser(@Header(AUTHORIZATION) bearerToken: String, @Body request: ApiCreateUser.Request): Completable

    /**
     * Both ids fill their placeholders by name: userId u1 and friendId u2 post to
     * users/u1/friends/u2.
     */
    @POST("users/{userId}/friends/{friendId}")
    fun createFriendship(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("userId") userId: String,
        @Path("friendId") friendId: String,
        @Body request: ApiCreateFriendship.Request
    ): Completable

    /**
     * Only the acting user is in the path; the rest of the block travels in the request body.
     */
    @POST("users/{userId}/blockedUsers")
    fun blockFriend(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("userId") userId: String,
        @Body request: ApiBlockFriend.Request
    ): Completable

    @POST("users/{userId}/teams/{teamId}")
    fun linkTeamToUser(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("teamId") teamId: String,
        @Path("userId") userId: String
    ): Completable

    /**
     * Same path and argument order as linkTeamToUser, sent as DELETE.
     */
    @DELETE("users/{userId}/teams/{teamId}")
    fun unlinkTeamFromUser(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("teamId") teamId: String,
        @Path("userId") userId: String
    ): Completable

    /**
     * Emits the parsed purchase response, or an error on a non-2xx status or a network failure.
     */
    @POST("users/{userId}/pixels/purchases")
    fun purchasePixels(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("userId") userId: String,
        @Body request: ApiPurchasePixels.Request
    ): Single<ApiPurchasePixels.Response>

    /**
     * Both the user and the group are path segments, and the request body goes along as well.
     */
    @POST("users/{userId}/supportedGroups/{groupId}/cancel")
    fun cancelGroupSubscription(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("userId") userId: String,
        @Path("groupId") groupId: String,
        @Body request: ApiCancelGroupSubscription.Request
    ): Completable

    /**
     * The value passed as reportedUserId fills {userId}, so the URL names that user.
     */
    @POST("users/{userId}/reports")
    fun reportUser(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("userId") reportedUserId: String,
        @Body request: ApiReportUser.Request
    ): Completable

    /**
     * Top-level path with no ids; everything beyond the token is in the body.
     */
    @POST("feedback")
    fun provideFeedback(@Header(AUTHORIZATION) bearerToken: String, @Body request: ApiUserFeedback.Request): Completable

    /**
     * The user id in the path names the member being acted on; the body carries the remaining
     * details.
     */
    @POST("users/{userId}/shadowMute")
    fun shadowMuteMember(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("userId") userId: String,
        @Body request: ApiShadowMuteMember.Request
    ): Completable

    /**
     * Same shape as shadowMuteMember, on the flagAsTroll segment.
     */
    @POST("users/{userId}/flagAsTroll")
    fun flagMemberAsTroll(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("userId") userId: String,
        @Body request: ApiFlagMemberAsTroll.Request
    ): Completable

    /**
     * Result carries either the Response or the thrown error. A failed status or a network error
     * therefore reaches the subscriber as a value, not as onError, and callers must check
     * isError() and the response code themselves.
     */
    @POST("users/{userId}/joinGroupFromJoinCode")
    fun joinGroupFromJoinCode(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("userId") userId: String,
        @Body request: ApiJoinGroupFromJoinCode.Request
    ): Maybe<Result<ApiJoinGroupFromJoinCode.Response>>

    /**
     * The name is sent URL-encoded as the name query parameter; no group exists yet, so the path
     * has no id.
     */
    @GET("joinCodes")
    fun getAvailableJoinCode(@Header(AUTHORIZATION) bearerToken: String, @Query("name") name: String): Maybe<ApiGetAvailableJoinCode.Response>

    /**
     * The same lookup scoped to an existing group: the group id goes in the path and the name in
     * the query.
     */
    @GET("groups/{groupId}/joinCodes")
    fun getAvailableJoinCodeFromExistingGroup(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String,
        @Query("name") name: String
    ): Maybe<ApiGetAvailableJoinCode.Response>

    /**
     * Emits the parsed created-group response from the reply body.
     */
    @POST("groups")
    fun createGroup(@Header(AUTHORIZATION) bearerToken: String, @Body request: ApiCreateGroup.Request): Maybe<ApiCreateGroup.Response>

    /**
     * The group id comes before the token here, unlike most calls. Callers passing arguments by
     * position must follow this declared order.
     */
    @PUT("groups/{groupId}")
    fun editGroup(
        @Path("groupId") groupId: String,
        @Header(AUTHORIZATION) bearerToken: String,
        @Body request: ApiEditGroup.Request
    ): Completable

    /**
     * Same argument order as editGroup; a delete needs no body.
     */
    @DELETE("groups/{groupId}")
    fun deleteGroup(@Path("groupId") groupId: String, @Header(AUTHORIZATION) bearerToken: String): Completable

    /**
     * Here the token comes first and the group id second, the reverse of deleteGroup.
     */
    @DELETE("groups/{groupId}/inviteImage")
    fun deleteInviteImage(@Header(AUTHORIZATION) bearerToken: String, @Path("groupId") groupId: String): Completable

    /**
     * Takes no body and emits the parsed invite response as a Single.
     */
    @POST("groups/{groupId}/invites")
    fun createGroupInvite(@Path("groupId") groupId: String, @Header(AUTHORIZATION) bearerToken: String): Single<ApiCreateInvite.Response>

    /**
     * Result<Void> discards any reply body. Success or failure is read only from the wrapped
     * response status or error.
     */
    @POST("groups/{groupId}/join")
    fun joinGroup(
        @Path("groupId") groupId: String,
        @Header(AUTHORIZATION) bearerToken: String,
        @Body request: ApiJoinGroup.Request
    ): Maybe<Result<Void>>

    /**
     * The body is declared before the path ids. Retrofit ignores annotation order, but positional
     * Kotlin callers must pass the token, body, group and user in that order.
     */
    @POST("groups/{groupId}/members/{userId}/mute")
    fun muteMember(
        @Header(AUTHORIZATION) bearerToken: String,
        @Body request: ApiMuteMember.Request,
        @Path("groupId") groupId: String,
        @Path("userId") userId: String
    ): Maybe<ApiMuteMember.Response>

    /**
     * A DELETE on the member resource removes the member without any body.
     */
    @DELETE("groups/{groupId}/members/{userId}")
    fun removeMemberFromGroup(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String,
        @Path("userId") userId: String
    ): Completable

    /**
     * Only the group is in the path; which member to block travels in the body.
     */
    @POST("groups/{groupId}/blockedMembers")
    fun blockMemberFromGroup(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String,
        @Body request: ApiBlockMemberFromGroup.Request
    ): Completable

    /**
     * A PUT on one member's roles segment, with the new role data in the body.
     */
    @PUT("groups/{groupId}/members/{memberId}/roles")
    fun changeMemberRole(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String,
        @Path("memberId") memberId: String,
        @Body request: ApiChangeMemberRole.Request
    ): Completable

    /**
     * Updates a role itself rather than a member; the role id is the last path segment.
     */
    @PUT("groups/{groupId}/roles/{roleId}")
    fun updateRoleInfoInGroup(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String,
        @Path("roleId") roleId: String,
        @Body request: ApiUpdateRoleInfoInGroup.Request
    ): Completable

    /**
     * As in linkTeamToUser, teamId is declared before groupId yet fills the later segment, giving
     * groups/{groupId}/teams/{teamId}.
     */
    @POST("groups/{groupId}/teams/{teamId}")
    fun linkTeamToGroup(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("teamId") teamId: String,
        @Path("groupId") groupId: String
    ): Completable

    /**
     * Same path and argument order as linkTeamToGroup, sent as DELETE.
     */
    @DELETE("groups/{groupId}/teams/{teamId}")
    fun unlinkTeamFromGroup(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("teamId") teamId: String,
        @Path("groupId") groupId: String
    ): Completable

    /**
     * The token is the last argument here, after the body, and the parsed channel response is
     * emitted as a Maybe.
     */
    @POST("groups/{groupId}/channels")
    fun createChannel(
        @Path("groupId") groupId: String,
        @Body request: ApiCreateChannel.Request,
        @Header(AUTHORIZATION) bearerToken: String
    ): Maybe<ApiCreateChannel.Response>

    /**
     * The channel id sits under its group, so both ids are required.
     */
    @PUT("groups/{groupId}/channels/{channelId}")
    fun editChannel(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String,
        @Path("channelId") channelId: String,
        @Body request: ApiEditChannel.Request
    ): Completable

    /**
     * Same path as editChannel, sent as DELETE with no body.
     */
    @DELETE("groups/{groupId}/channels/{channelId}")
    fun deleteChannel(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String,
        @Path("channelId") channelId: String
    ): Completable

    /**
     * The arguments run userId, channelId, token, groupId, which is not path order. A call with
     * ("u1", "c2", token, "g3") posts to groups/g3/channels/c2/notificationSubs/u1.
     */
    @POST("groups/{groupId}/channels/{channelId}/notificationSubs/{userId}")
    fun muteChannelNotifications(
        @Path("userId") userId: String,
        @Path("channelId") channelId: String,
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String
    ): Completable

    /**
     * Same argument order and path as the POST above, sent as DELETE.
     */
    @DELETE("groups/{groupId}/channels/{channelId}/notificationSubs/{userId}")
    fun unmuteChannelNotifications(
        @Path("userId") userId: String,
        @Path("channelId") channelId: String,
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String
    ): Completable

    /**
     * The cheer's content goes in the body; the path names only the group and the channel.
     */
    @POST("groups/{groupId}/channels/{channelId}/cheers")
    fun sendCheer(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String,
        @Path("channelId") channelId: String,
        @Body request: ApiSendCheer.Request
    ): Completable

    /**
     * One delete call per message scope: group channel here, then global channel, match channel
     * and conversation below. Each needs the ids of its own path.
     */
    @DELETE("groups/{groupId}/channels/{channelId}/messages/{messageId}")
    fun deleteChannelMessage(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String,
        @Path("channelId") channelId: String,
        @Path("messageId") messageId: String
    ): Completable

    /**
     * Global channels sit at the top level, so no group id is needed.
     */
    @DELETE("globalChannels/{channelId}/messages/{messageId}")
    fun deleteGlobalChannelMessage(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("channelId") channelId: String,
        @Path("messageId") messageId: String
    ): Completable

    /**
     * Scoped by match instead of group; the channel and message ids sit under the match.
     */
    @DELETE("matches/{matchId}/matchChannels/{channelId}/messages/{messageId}")
    fun deleteGlobalMatchChannelMessage(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("matchId") matchId: String,
        @Path("channelId") channelId: String,
        @Path("messageId") messageId: String
    ): Completable

    /**
     * Conversation messages need only the conversation id and the message id.
     */
    @DELETE("conversations/{conversationId}/messages/{messageId}")
    fun deletePMMessage(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("conversationId") conversationId: String,
        @Path("messageId") messageId: String
    ): Completable

    /**
     * The pin is its own sub-resource: this POST and the DELETE below act on the same path.
     */
    @POST("groups/{groupId}/channels/{channelId}/messages/{messageId}/pin")
    fun pinChannelMessage(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String,
        @Path("channelId") channelId: String,
        @Path("messageId") messageId: String
    ): Completable

    /**
     * Same path and arguments as pinChannelMessage, sent as DELETE.
     */
    @DELETE("groups/{groupId}/channels/{channelId}/messages/{messageId}/pin")
    fun unpinChannelMessage(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String,
        @Path("channelId") channelId: String,
        @Path("messageId") messageId: String
    ): Completable

    /**
     * Emits the parsed created-poll response as a Single.
     */
    @POST("groups/{groupId}/polls")
    fun createPoll(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String,
        @Body request: ApiCreatePoll.Request
    ): Single<ApiCreatePoll.Response>

    /**
     * The poll id is appended under the group; the changes travel in the body.
     */
    @PUT("groups/{groupId}/polls/{pollId}")
    fun updatePoll(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String,
        @Path("pollId") pollId: String,
        @Body request: ApiUpdatePoll.Request
    ): Completable

    /**
     * Reuses the create-poll question type as the body, so an edited question is sent in the same
     * shape as at creation.
     */
    @PUT("groups/{groupId}/polls/{pollId}/questions/{questionId}")
    fun editPollQuestion(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String,
        @Path("pollId") pollId: String,
        @Path("questionId") questionId: String,
        @Body request: ApiCreatePoll.ApiPollQuestion
    ): Completable

    /**
     * Same path as updatePoll, sent as DELETE with no body.
     */
    @DELETE("groups/{groupId}/polls/{pollId}")
    fun deletePoll(
        @Header(AUTHORIZATION) bearerToken: String,
        @Path("groupId") groupId: String,
        @Path("pollId") pollId: String
    ): Completable

    /**
     * A POST, so the request travels in a body. The response supplies the apiKey, timestamp,
     * signature, publicId and cloudName that CloudinaryUploader.uploadVideo sends with its upload.
     */
    @POST("cloudinaryCredentials")
    fun getCloudinaryCredentials(
        @Header(AUTHORIZATION) bearerToken: String,
        @Body request: ApiCloudinaryCredentials.Request
    ): Single<ApiCloudinaryCredentials.Response>

    companion object {
        // Must be a compile-time const so it can be an argument to every @Header annotation above.
        const val AUTHORIZATION = "Authorization"
    }
}
