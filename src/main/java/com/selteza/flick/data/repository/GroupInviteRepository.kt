/*
 * Creates group invites through a cloud function and builds the links used to share them. Also
 * keeps UTM campaign data and a pending deep link in preferences and turns incoming install links
 * into Referral objects. Token-based calls fetch a bearer token first, then run the API request on
 * the io scheduler. The stored pending link is meant to be written with saveDeepLink, read with
 * getStoredDeepLink and removed with clearStoredDeepLink.
 */
package com.selteza.flick.data.repository

import android.net.Uri
import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.apiobject.ApiCreateInvite
import com.selteza.flick.data.model.apiobject.ApiCreateUser.Referral
import com.selteza.flick.data.model.apiobject.ApiCreateUser.ReferralType
import com.selteza.flick.data.model.entities.GroupInvite
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import com.google.firebase.dynamiclinks.ShortDynamicLink
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers.io

class GroupInviteRepository(
        val dataManager: DataSources,
        private val firestoreSnapshotConverter: FirestoreSnapshotConverter) {

   /**
    * Keeps only the first invite the query returns, and yields null for an empty list.
    */
   private object FirstInviteSelector: Function<List<GroupInvite>, GroupInvite?> {
        override fun apply(it: List<GroupInvite>): GroupInvite? = it.firstOrNull()
    }

    /**
     * The response's linkId becomes the invite id, and the invite is always marked enabled.
     */
    private object GroupInviteResponseMapper: Function<ApiCreateInvite.Response, GroupInvite> {
        override fun apply(it: ApiCreateInvite.Response): GroupInvite
        = GroupInvite(
                id = it.linkId,
                enabled = true)
    }

    private val firestoreHelper = dataManager.firestoreWrapper
    private val authWrapper = dataManager.authWrapper
    private val preferences = dataManager.preferencesWrapper
    private val dynamicLinkHelper = dataManager.dynamicLinksHelper
    private val cloudFunctionApi = dataManager.cloudFunctionApi

    /**
     * The explicit flatMap type pins the inner Single's response type before it is mapped to a
     * GroupInvite.
     */
    fun createGroupInvite(groupId: String): Single<GroupInvite>
    = authWrapper.bearerToken()
            .flatMap<ApiCreateInvite.Response> { token ->
                cloudFunctionApi.createGroupInvite(groupId, token)
                        .subscribeOn(io())
            }
            .map(GroupInviteResponseMapper)


    fun getUtmCampaign() = preferences.campaign
    /**
     * Each null argument is stored as "unknown", so preferences never receive null from this
     * method.
     */
    fun saveUtmParameters(campaign: String?, source: String?, medium: String?) {
        preferences.setCampaign(campaign ?: "unknown", source ?: "unknown", medium ?: "unknown")
    }

    fun clearStoredDeepLink() = preferences.clearPendingLink()

    /**
     * Creates a Dynamic Link using a group invite and that invite ID.
     */
    fun createInviteDynamicLink(
            groupId: String, title: String, groupInvite: GroupInvite, customImageUrl: String?): Single<ShortDynamicLink> {
        // An empty stored campaign falls back to "unknown", the same default that
        // saveUtmParameters uses. The source and medium are fixed for every invite link.
        val campaign = if (preferences.campaign.isEmpty()) "unknown" else preferences.campaign

        // The deep link carries the group and invite IDs plus the UTM parameters
        val fullPathDeepLink =
                "https://www.invite-host.example/group?groupId=$groupId&inviteId=${groupInvite.id}" +
                        "&utm_campaign=$campaign&utm_source=group_invite&utm_medium=app_invite"

        // Building the short link is left to the dynamic link helper; customImageUrl may be null.
        return dynamicLinkHelper.createShortLink(fullPathDeepLink, title, customImageUrl)
    }

    /**
     * Builds the join URL for a join code, optionally pointing at a poll and carrying a user ID.
     */
    fun buildPollJoinUrl(joinCode: String, pollId: String?, userId: String?): String {
        // A pollId of "42" gives "/poll/42", while a null or empty pollId adds nothing. The u
        // parameter is added only when userId is not null, so an empty userId still yields "?u=".
        val pollPath = if (pollId.isNullOrEmpty()) "" else "/poll/$pollId"
        return if (userId == null) {
            "https://join-link.example/$joinCode$pollPath"
        } else {
            "https://join-link.example/$joinCode$pollPath?u=$userId"
        }
    }

    fun saveDeepLink(link: String) {
        preferences.setPendingLink(link)
    }

    /**
     * Returns the first invite found by the group's invite query (if any).
     */
    fun getGroupInvites(groupId: String): Single<GroupInvite?>
            = firestoreHelper.getQuerySnapshot(firestoreHelper.getGroupInvitesEnabled(groupId))
            .map { firestoreSnapshotConverter.deserializeQuerySnapshot<GroupInvite>(it) }
            .map(FirstInviteSelector)

    fun getStoredDeepLink(): String? = preferences.getPendingLink()


    /**
     * Gets the referral from an app install link.  If this user is inviting someone from a group,
     * this will include the group ID in the [Referral].
     */
    fun parseReferral(deepLinkUri: Uri): Referral? {
        // The last path segment decides which query parameter holds the referrer: "affiliate"
        // reads affiliateId and "friend" reads friendId. Any other segment, including a null one,
        // reads referrerId.
        val referrerId = when (deepLinkUri.lastPathSegment) {
            "affiliate" -> deepLinkUri.getQueryParameter("affiliateId")
            "friend" -> deepLinkUri.getQueryParameter("friendId")
            else -> deepLinkUri.getQueryParameter("referrerId")
        }
        // Both groupId and contestId are read whatever the link type is, and either may be null in
        // the Referral.
        val groupId = deepLinkUri.getQueryParameter("groupId")
        val contestId = deepLinkUri.getQueryParameter("contestId")

        // The same segment decides the type, so a "friend" link gives H2H_CHALLENGE, and any
        // unrecognised segment is treated as a GROUP_INVITE.
        val referralType = when (deepLinkUri.lastPathSegment) {
            "affiliate" -> ReferralType.AFFILIATE_LINK
            "friend" -> ReferralType.H2H_CHALLENGE
            else -> ReferralType.GROUP_INVITE
        }

        return if (referrerId == null) { // No referrer means the deep link is ignored
            null
        } else Referral(
                referrerId = referrerId,
                groupId = groupId,
                type = referralType.value,
                contestId = contestId)
    }

}
