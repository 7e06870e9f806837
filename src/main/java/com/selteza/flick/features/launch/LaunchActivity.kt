/*
 * Runs the launch screen: once injected, it attaches itself as the view of LaunchPresenter and
 * passes it to subscribeToPurchases, then hands ForceUpdateDialog a callback that reads any
 * Firebase dynamic link from the launch intent. The presenter receives that link, possibly null,
 * and answers by calling one of the navigation or error methods here. The activity also receives
 * billing results and credits each reported purchase through the presenter. onDestroy closes the
 * update dialog and detaches the view before the base teardown.
 */
package com.selteza.flick.features.launch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.TaskStackBuilder
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.common.ForceUpdateDialog
import com.selteza.flick.features.globalcontests.GlobalContestActivity
import com.selteza.flick.features.signup.FavouriteTeamSplashActivity
import com.selteza.flick.features.signup.SetUserProfileActivity
import com.selteza.flick.features.signup.SignupActivity
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.util.displaySnackbar
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import javax.inject.Inject
import timber.log.Timber

class LaunchActivity : BaseActivity(), LaunchMvpView, PurchasesUpdatedListener {


    @Inject lateinit var presenter: LaunchPresenter

    @Inject lateinit var updateAppHelper: ForceUpdateDialog

    override fun getLayoutResId() = R.layout.activity_loading

    companion object Launcher {
        fun createIntent(context: Context) = Intent(context, LaunchActivity::class.java)
    }

    override fun rootView(): View {
        return findViewById<FrameLayout>(ViewIds.emptyFrame)
    }

    /**
     * Returns null when the launch intent carries no "externalLink" string extra.
     */
    override fun checkIfOpenIntentIncludesExternalLink(): String? {
        return intent.getStringExtra("externalLink")
    }

    override fun openExternalLink(externalLink: String) {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(externalLink))
        startActivity(i)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because touching the lateinit presenter or update helper
        // before it would throw UninitializedPropertyAccessException.
        activityComponent().inject(this)
        presenter.attachView(this)
        presenter.subscribeToPurchases(this)
        // Link handling is passed as a callback, so whether and when it runs is left to the update
        // helper.
        updateAppHelper.checkForUpdate(this, ::checkIfOpenedDynamicLink)
    }

    override fun onDestroy() {
        updateAppHelper.dismissDialog()
        presenter.detachView()
        super.onDestroy()
    }

    override fun checkIfOpenedDynamicLink() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnCompleteListener { task: Task<PendingDynamicLinkData> ->
                    val deepLink  = if (task.isSuccessful) task.result?.link else null
                    presenter.handleDeepLink(deepLink)
                }
    }

    override fun navigateToEditProfile() {
        startActivity(SetUserProfileActivity.createIntent(this, false))
    }

    override fun navigateToFavouriteTeamSplashScreen() {
       startActivity(FavouriteTeamSplashActivity.createIntent(this, false))
    }

    override fun navigateToHomeScreen(sourceId: String?) {
        startActivity(UserHomeActivity.createIntent(this,
                null, sourceId))
    }

    override fun navigateToSignUp() {
        startActivity(SignupActivity.createIntent(this))
    }

    override fun navigateToGlobalContest(contestId: String, challengerId: String) {
        // Finishing first drops the launch screen from the task, and the built stack puts home
        // under the contest screen, so Back from the contest returns to home.
        finish()
        val builder = TaskStackBuilder.create(this)
        builder.addNextIntent(
            UserHomeActivity.createIntent(this, sourceId = null))
        builder.addNextIntent(
            GlobalContestActivity.createContestIntent(this, contestId, challengerId))
        builder.startActivities()
    }

    override fun showExpiredLinkError() {
        // Uses the same empty frame that rootView returns as the snackbar anchor.
        findViewById<FrameLayout>(ViewIds.emptyFrame).displaySnackbar(R.string.expired_link_error)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: List<Purchase>?) {
        // Purchases are credited only when the code is OK or ITEM_ALREADY_OWNED and the list is
        // non-null. For example, OK with a null list falls through to the last branch and is only
        // logged. A null billingResult also lands there, and its code is logged as "null".
        when {
            (billingResult != null && billingResult.responseCode == BillingClient.BillingResponseCode.OK
                    || (billingResult != null && billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED))
                    && purchases != null -> {
                for (purchase in purchases) {
                    presenter.creditPurchase(purchase)
                }
            }
            billingResult != null && billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                // Handle an error caused by a user cancelling the purchase flow.
                Timber.d("User Canceled" + billingResult.responseCode)
            }
            else -> {
                // Handle any other error codes.
                Timber.d("Other code" + billingResult?.responseCode)
            }
        }
    }

}
