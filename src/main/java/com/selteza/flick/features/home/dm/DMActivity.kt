/*
 * Screen that lists the user's direct-message conversations and lets them open, block or report
 * each one. It acts as the view for DMPresenter, which is attached on start and pushes either a
 * list with the current user id or the empty state. Taps from ConversationAdapter come back here
 * as DMClickListener calls and go straight to the presenter. The presenter in turn calls back to
 * open a chat, show the options menu, ask for confirmation or launch the feedback screen.
 * Injection in onCreate must happen before the adapter or presenter is used.
 */
package com.selteza.flick.features.home.dm

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.chat.ChatActivity
import com.selteza.flick.features.chat.ChatTitleFormatter
import com.selteza.flick.features.userfeedback.UserFeedbackActivity
import com.selteza.flick.util.DialogFactory
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import java.text.MessageFormat
import javax.inject.Inject

class DMActivity : BaseActivity(), DMMvpView, DMClickListener {

    @Inject
    lateinit var presenter: DMPresenter

    @Inject
    lateinit var chatTextFormatter: ChatTitleFormatter

    /**
     * The adapter is lazy so it is built at its first access in onCreate, after injection has set
     * chatTextFormatter. Building it at field initialisation would read the lateinit formatter
     * before it is assigned.
     */
    private val adapter: ConversationAdapter by lazy {
        ConversationAdapter(this, chatTextFormatter)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_direct_messages
    }

    override fun rootView(): View {
        return findViewById(ViewIds.rvDM)
    }

    override fun navigateToConversation(conversation: Conversation) {
        val intent = ChatActivity.createIntent(this@DMActivity, conversation, "welcome")
        startActivity(intent)
    }

    override fun onClickConversation(conversation: Conversation) {
        presenter.navigateToConversation(conversation)
    }

    override fun onClickConversationExtras(conversation: Conversation) {
        presenter.showDMOptions(conversation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the adapter is first touched below, because the lazy adapter reads
        // the injected formatter.
        activityComponent().inject(this)

        showHomeButton(HomeButtonType.BACK, true)
        findViewById<RecyclerView>(ViewIds.rvDM).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvDM).adapter = adapter
        findViewById<RecyclerView>(ViewIds.rvDM).setHasFixedSize(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onStart() {
        super.onStart()
        // The view is attached every time the screen starts, but it is detached only in onDestroy.
        presenter.attachView(this)
    }

    override fun refreshConversations(
        conversations: List<Conversation>,
        userId: String
    ) {
        // Shows the list and hides the empty-state text, the reverse of showEmptyState, so after
        // either call exactly one of the two is visible.
        findViewById<RecyclerView>(ViewIds.rvDM).setVisible()
        findViewById<TextView>(ViewIds.emptyDMText).setGone()
        adapter.updateConversations(conversations, userId)
    }

    override fun reportUserIntent(
        userId: String,
        userName: String,
        userAvatarUrl: String,
        conversationId: String
    ) {
        // Opens the feedback screen with a scene transition, passing "dm" as the source and the
        // conversation id as a named argument.
        startActivity(
            UserFeedbackActivity.buildIntent(this, userId, userName, userAvatarUrl, "dm", conversationId = conversationId),
            ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
        )
    }

    override fun showBlockUserConfirmation(friend: ConversationUser, conversationId: String) {
        // The title puts the friend's name into the string's first placeholder. The lambda, which
        // blocks through the presenter, is the confirm action.
        DialogFactory()
            .createConfirmDialog(
                this,
                MessageFormat.format(getString(R.string.block_friend_confirmation_title), friend.name),
                getString(R.string.block_friend_confirmation_body),
                getString(R.string.block),
                { _, _ ->
                    presenter.blockUser(friend, conversationId)
                }
            ).show()
    }

    override fun showDMOptionsDialog(friend: ConversationUser, conversationId: String) {
        MaterialDialog.Builder(this).apply {
            items(R.array.friend_actions_array)
            // Maps the chosen menu position: index 0 asks for confirmation before blocking, and
            // any other index reports the user at once.
            itemsCallback { _, _, which, _ ->
                when (which) {
                    0 -> presenter.confirmBlockUser(friend, conversationId)
                    else -> presenter.reportUser(friend, conversationId)
                };
            }
            // The cancel button has no callback, so pressing it never reaches the presenter.
            negativeText(R.string.cancel)
        }.show()
    }

    override fun showEmptyState() {
        findViewById<RecyclerView>(ViewIds.rvDM).setGone()
        findViewById<TextView>(ViewIds.emptyDMText).setVisible()
    }

    override fun showReportBlockedUserConfirmation(friend: ConversationUser, conversationId: String) {
        DialogFactory()
            .createConfirmDialog(
                this, MessageFormat.format(getString(R.string.blocked_user_report_title)),
                getString(R.string.blocked_user_report_body),
                getString(R.string.report),
                { _, _ ->
                    presenter.reportUser(friend, conversationId)
                }
            ).show()
    }

    companion object {
        /**
         * Builds an intent with no extras. The screen gets its data from the presenter once it
         * starts.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DMActivity::class.java)
        }
    }
}
