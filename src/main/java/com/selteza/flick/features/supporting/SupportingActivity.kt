/*
 * Lists the groups the user supports and lets them cancel a subscription. The presenter is
 * injected in onCreate, receives this view in onStart and releases it in onStop, so its callbacks
 * reach the screen only while the screen is started. A cancel tap on a row goes from the adapter
 * to the presenter, which can ask for a yes/no confirmation dialog. Only the positive answer sends
 * the group id back to the presenter's cancelSubscription.
 */
package com.selteza.flick.features.supporting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.SupportedGroup
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_recyclerview.*

class SupportingActivity : BaseActivity(), SupportingMvpView {

    companion object {
        fun createIntent(context: Context) = Intent(context, SupportingActivity::class.java)
    }

    @Inject
    lateinit var presenter: SupportingPresenter

    override fun getLayoutResId(): Int {
        return R.layout.activity_recyclerview
    }

    // Created on first access in onCreate, with a function reference that routes row cancel taps
    // through the presenter.
    private val adapter: SupportedGroupAdapter by lazy {
        SupportedGroupAdapter(::onClickCancelSubscription)
    }

    // The list itself serves as the root view that the base activity asks for.
    override fun rootView(): View = recyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before onStart, because attachView touches the lateinit presenter, which
        // throws if it is accessed uninitialised.
        activityComponent().inject(this)

        showHomeButton(HomeButtonType.BACK, true)

        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun displaySupportedGroups(supportedGroups: List<SupportedGroup>) {
        adapter.setSupportedGroups(supportedGroups)
    }

    override fun showConfirmCancelSubscriptionDialog(groupId: String) {
        MaterialDialog.Builder(this).apply {
            title(R.string.cancel_subscription_dialog_title)
            content(R.string.cancel_subscription_dialog_content)
            negativeText(R.string.no)
            positiveText(R.string.yes)
            // Only "yes" cancels. The negative button just closes the dialog, and the group id is
            // captured in the lambda.
            onPositive { _, _ -> presenter.cancelSubscription(groupId) }

        }.show()
    }

    private fun onClickCancelSubscription(groupId: String) {
        presenter.confirmCancelSubscription(groupId)
    }

    override fun showSubscriptionCancelledDialog() {
        MaterialDialog.Builder(this).apply {
            title(R.string.subscription_cancelled)
            content(R.string.subscription_cancelled_dialog_content)
            positiveText(R.string.ok)

        }.show()
    }

}
