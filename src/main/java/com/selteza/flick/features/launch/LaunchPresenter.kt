/*
 * Picks the screen to show after launch from a deep link (passed in or stored), the signed-in uid
 * and saved preferences, and credits in-app purchases that are still pending. attachView records
 * first-launch data, and then handleDeepLink splits on whether there is a link, whether a uid
 * exists and whether a user name is set. Every route to the home or contest screen goes through
 * checkTeamsThen, which can divert to team selection and clears the stored link only when
 * navigation goes ahead. Group-join results all pass through handleJoinResult.
 * subscribeToPurchases feeds creditPurchase, which consumes a purchase only after the credit call
 * succeeds.
 */
package com.selteza.flick.features.launch

import android.net.Uri
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.model.apiobject.ApiJoinGroup
import com.selteza.flick.data.model.apiobject.ApiJoinGroupFromJoinCode
import com.selteza.flick.data.model.entities.User
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.remote.AuthWrapper
import com.selteza.flick.data.remote.BillingManager
import com.selteza.flick.data.remote.PerformanceTracker
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.GroupInviteRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.PixelPurchaseRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.datetime.isFlickJoinGroupLink
import com.selteza.flick.datetime.removeLetters
import com.selteza.flick.datetime.toDateString
import com.selteza.flick.retry.FlowableRetryDelay
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.selteza.flick.util.runIfNonNull2
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit
import timber.log.Timber

class LaunchPresenter(
		private val linkingUseCase: GroupInviteRepository
		, private val groupUseCase: UserGroupRepository
		, private val pixelsUseCase: PixelPurchaseRepository
		, private val userUseCase: FriendUserRepository
) : BasePresenter<LaunchMvpView>() {

	/**
	 * These five collaborators all come from the dataManager of linkingUseCase, not from the other
	 * repositories passed to the constructor.
	 */
	private val userPreferences: AppPreferences = linkingUseCase.dataManager.preferencesWrapper
	private val inviteStore: AuthWrapper = linkingUseCase.dataManager.authWrapper
	private val analytics: AnalyticsTracker = linkingUseCase.dataManager.analyticsWrapper
	private val groupStore: PerformanceTracker = linkingUseCase.dataManager.firebasePerformanceWrapper
	private val purchaseRepo: BillingManager = linkingUseCase.dataManager.googlePlayBillingWrapper

	override fun attachView(mvpView: LaunchMvpView) {
		super.attachView(mvpView)
		recordLaunchDates()
	}

	/**
	 * The first block runs once, guarded by the first-launch flag. The second block fills in the
	 * date if it is still missing for any reason.
	 */
	private fun recordLaunchDates() {
		if (userPreferences.isFirstLaunch()) {
			analytics.trackEvent("first_launch")
			userPreferences.markNotFirstLaunch()
			val c = Calendar.getInstance()
			userPreferences.setFirstLaunchDate(c.toDateString())
		}
		if (userPreferences.getFirstLaunchDate() == null) {
			val c = Calendar.getInstance()
			userPreferences.setFirstLaunchDate(c.toDateString())
		}
	}

	/**
	 * Each non-null purchase the query emits is credited. Completion only logs, and errors are
	 * logged and never retried here. The caller owns the returned Disposable.
	 */
	fun subscribeToPurchases(purchaseUpdatedListener: PurchasesUpdatedListener): Disposable {
		val observable = purchaseRepo.queryPurchasesAsync(
				purchaseUpdatedListener)
				.subscribeOn(Schedulers.io())
		return observable.subscribeBy(
				{ err -> Timber.e(err) }
				, { Timber.d("No unconsumed purchases") }
				, { purchase -> if (purchase != null) creditPurchase(purchase) }
		)
	}

	private fun getDeepLinkUri(): Uri? {
		return Uri.parse(linkingUseCase.getStoredDeepLink())
	}

	private fun storeReferrer(referrerId: String?) {
		// An existing non-empty userId is never overwritten. A null referrerId is ignored.
		if (referrerId != null && userPreferences.userId == "") {
			userPreferences.setUserId(referrerId)
		}
	}

	private fun navigateToHome(
			referralId: String
			, groupId: String?
	) {
		// The stored link is cleared inside the continuation, so a launch that is diverted to team
		// selection keeps its link for the next time handleDeepLink is called.
		checkTeamsThen(referralId) {
			linkingUseCase.clearStoredDeepLink()
			mvpView?.navigateToHomeScreen(groupId)
		}
	}

	private fun navigateToGlobalContest(
			referralId: String
			, contestId: String
			, challengerUid: String
	) {
		checkTeamsThen(referralId) {
			linkingUseCase.clearStoredDeepLink()
			mvpView?.navigateToGlobalContest(contestId, challengerUid)
		}
	}

	// Users without a linked team are sent to team selection before continuing
	private fun checkTeamsThen(referralId: String, nextAction: () -> Unit) {
		// A failed user lookup still runs nextAction, and so does a user with linked teams. Only a
		// user with an empty linkedTeamsIds list is sent to the team splash screen instead. Once
		// teams are found, the flag is saved so later launches skip the lookup.
		if (!userPreferences.isFollowingATeam()) {
			val getUserFlow = userUseCase
					.getUser(referralId)
					.compose(SchedulerUtils.ioToMain<User>())
			compositeDisposable.add(
					getUserFlow.subscribeBy({
						nextAction.invoke()
					}, { user: User ->
						if (user.linkedTeamsIds.isEmpty()) {
							mvpView?.navigateToFavouriteTeamSplashScreen()
						} else {
							userPreferences.markFollowingATeam()
							nextAction.invoke()
						}
					}))
		} else {
			nextAction.invoke()
		}
	}

	fun handleDeepLink(uriFromNotification: Uri?) {
		// A URI from a notification takes priority over the stored deep link.
		val deepLinkUri = uriFromNotification ?: this.getDeepLinkUri()
		val referralId = inviteStore.uid
		storeReferrer(referralId)
		Timber.i("DEEPLINK %s", deepLinkUri?.toString())
		// Without a link, the checks run in this order: no uid goes to sign-up, a blank name goes
		// to edit profile, a join-group external link joins by code, any other external link is
		// opened, and otherwise the user goes home.
		if (deepLinkUri == null || deepLinkUri.toString() == "") {
			val externalLink = mvpView?.checkIfOpenIntentIncludesExternalLink()
			if (referralId == null) {
				analytics.trackEvent("installed_without_invite")
				mvpView?.navigateToSignUp()
			} else if (userPreferences.userName.isBlank()) {
				mvpView?.navigateToEditProfile()
			} else if (externalLink != null && externalLink.isFlickJoinGroupLink()) {
				val link = Uri.parse(externalLink)
				// A link with no path segments yields an empty join code rather than skipping the
				// join.
				val code = link.lastPathSegment ?: ""
				groupStore.startJoinGroupTrace()
				val joinGroupFlow = groupUseCase
						.joinGroupFromCode(code)
						.compose(SchedulerUtils.ioToMain<ApiJoinGroupFromJoinCode.Response>())
				// A failed join by code still sends the user home without a group. A result is
				// labelled with the source "notification".
				joinGroupFlow.subscribeBy({ exception ->
					Timber.e(exception)
					navigateToHome(referralId, null)
				}, onSuccess = { joinGroupMessageApiObject: ApiJoinGroupFromJoinCode.Response ->
					handleJoinResult(joinGroupMessageApiObject.resultType
							, joinGroupMessageApiObject.groupId, "notification", referralId)
				})
			} else if (externalLink != null) {
				mvpView?.openExternalLink(externalLink)
			} else {
				navigateToHome(referralId, null)
			}
		} else {
			val linkType: String?
			val urlAsString = deepLinkUri.toString()
			linkType = deepLinkUri.lastPathSegment
			val groupId = deepLinkUri.getQueryParameter("groupId")
			val challengerUid = deepLinkUri.getQueryParameter("friendId")
			val contestId = deepLinkUri.getQueryParameter("contestId")
			// With no signed-in uid, the full link is saved so that getDeepLinkUri can return it
			// on a later call, after sign-up.
			if (referralId == null) {
				val urlActualSource = deepLinkUri.getQueryParameter("utm_campaign")
				val urlUtmSource = deepLinkUri.getQueryParameter("utm_source")
				val urlUtmMedium = deepLinkUri.getQueryParameter("utm_medium")
				val urlSource = deepLinkUri.getQueryParameter("source")
				val affiliateId = deepLinkUri.getQueryParameter("affiliateId")
				val sharingId = deepLinkUri.getQueryParameter("referrerId")
				linkingUseCase.saveDeepLink(urlAsString)
				// UTM values are saved only while no campaign is stored, so the first attributed
				// link wins.
				if (linkingUseCase.getUtmCampaign().isEmpty()) {
					linkingUseCase
							.saveUtmParameters(urlActualSource, urlUtmSource, urlUtmMedium)
				}
				// The last path segment selects the install event. For example,
				// ".../group?groupId=g1&referrerId=r9" tracks installed_via_group_invite with
				// group_id g1 and referred_by_id r9. Any other segment tracks nothing.
				when (linkType) {
					"download" -> analytics
							.trackEvent("installed_via_web_link"
									, mapOf("source" to (urlSource ?: "")))
					"group" -> analytics
							.trackEvent(
									"installed_via_group_invite"
									, mapOf("group_id" to (groupId ?: "")
							, "referred_by_id" to (sharingId ?: ""))
							)
					"affiliate" -> analytics
							.trackEvent(
									"installed_via_affiliate_invite"
									, mapOf("type" to (if (groupId == null) "app" else "group")
									, "affiliate_id" to affiliateId, "group_id" to groupId))
					"friend" -> analytics
							.trackEvent(
									"installed_via_global_contest_challenge"
									, mapOf(
							"referred_by_id" to challengerUid
									, "contest_id" to contestId))
				}

				//Take us to Sign up screen
				mvpView?.navigateToSignUp()
			} else if (userPreferences.userName.isBlank()) {
				mvpView?.navigateToEditProfile()
			} else {
				// A signed-in user with a name acts on the link. A group or affiliate link with a
				// groupId starts the join, and a missing groupId or an unknown link type goes
				// home.
				when (linkType) {
					"group", "affiliate" -> {
						val inviteId = deepLinkUri.getQueryParameter("inviteId")
						if (groupId != null) {
							// The join trace started here is stopped only when handleJoinResult
							// sees JOINED_GROUP.
							groupStore.startJoinGroupTrace()
							val joinGroupFlow = groupUseCase
									.joinGroup(groupId, inviteId)
									.compose(SchedulerUtils.ioToMain<ApiJoinGroup.JoinGroupResultType>())
							joinGroupFlow.subscribeBy({ exception ->
								Timber.e(exception)
								navigateToHome(referralId, null)
							}, onSuccess = { resultType: ApiJoinGroup.JoinGroupResultType ->
								handleJoinResult(resultType, groupId, "link", referralId)
							})
						} else {
							navigateToHome(referralId, null)
						}
					}
					"friend" -> runIfNonNull2(contestId, challengerUid) { contestIdentifier, friendIdentifier ->
						val flow = userUseCase
								.createFriendship(friendIdentifier, contestIdentifier)
								.compose(SchedulerUtils.ioToMain<Void>())
						flow.subscribeBy({ exception ->
							Timber.e(exception)
							navigateToHome(referralId, null)
						}, {
							navigateToGlobalContest(referralId, contestIdentifier
									, friendIdentifier)
						})
					} ?: navigateToHome(referralId, null)
					else -> navigateToHome(referralId, null)
				}
			}
		}
	}

	private fun handleJoinResult(
			resultType: ApiJoinGroup.JoinGroupResultType?
			, groupId: String?
			, inboundSource: String
			, referralId: String
	) {
		// A null result and any result type not listed both go home without a groupId.
		// ALREADY_IN_GROUP still opens the group.
		if (resultType != null) {
			when (resultType) {
				ApiJoinGroup.JoinGroupResultType.JOINED_GROUP -> {
					groupStore.stopJoinGroupTrace(groupId)
					analytics
							.trackEvent(
									"joined_group"
									, mapOf("group_id" to groupId
							, "source" to inboundSource))
					navigateToHome(referralId, groupId)
				}
				ApiJoinGroup.JoinGroupResultType.EXPIRED -> {
					mvpView?.showExpiredLinkError()
					// The expired-link error stays on screen for 2 seconds. After that, the user
					// is sent home on the main thread.
					val errorDelay = Completable.timer(2, TimeUnit.SECONDS)
							.observeOn(AndroidSchedulers.mainThread())
					errorDelay.subscribeBy(onComplete = {
						navigateToHome(referralId, null)
					})
				}
				ApiJoinGroup.JoinGroupResultType.ALREADY_IN_GROUP -> navigateToHome(referralId, groupId)
				else -> navigateToHome(referralId, null)
			}
		} else {
			navigateToHome(referralId, null)
		}
	}

	fun creditPurchase(purchase: Purchase) {
		// The receipt built from the purchase is sent and retried under FlowableRetryDelay. If it
		// still fails, the error is only logged and the purchase is left unconsumed, so a later
		// purchase query can offer it again.
		val credit = pixelsUseCase
				.purchasePixels2( pixelsUseCase
						.buildReceiptJson(purchase))
				.retryWhen(FlowableRetryDelay())
				.compose(SchedulerUtils.ioToMain<String>())
		credit.subscribeBy({ exception ->
			Timber.e(exception)
		}, { _: String ->
			purchaseRepo.consumePurchase(purchase)
			// The pixel count in the event is whatever removeLetters derives from the SKU string,
			// together with the current userId.
			val purchaseSKU = purchase.sku
			analytics.trackEvent("pixels_credited"
					, mapOf("user_id" to userPreferences.userId
			, "number_of_pixels" to purchaseSKU.removeLetters()
			, "source" to "in_app_purchase"))
		})

	}
}
