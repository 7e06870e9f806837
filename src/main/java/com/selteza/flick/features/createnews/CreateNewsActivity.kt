/*
 * Screen where the user types a news link and creates a news channel in a group. Each text change
 * and button tap goes to CreateNewsPresenter, and the screen draws whatever state the presenter
 * calls back with. The presenter is injected in onCreate and attached only after the listeners are
 * set. It is detached in onDestroy. On success the screen opens ChatActivity and closes itself.
 */
package com.selteza.flick.features.createnews

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.chat.ChatActivity
import com.selteza.flick.util.hideKeyboard
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import com.selteza.flick.datetime.addTextChangedListener
import com.selteza.flick.datetime.disable
import com.selteza.flick.datetime.enable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_create_news.*

class CreateNewsActivity : BaseActivity(), CreateNewsMvpView {

    companion object {
        /**
         * The group id travels under the "GROUP_ID" extra, the same key that groupId reads back.
         */
        fun createIntent(context: Context, groupId: String): Intent =
            Intent(context, CreateNewsActivity::class.java).apply {
                putExtra("GROUP_ID", groupId)
            }
    }

    @Inject
    lateinit var presenter: CreateNewsPresenter
    // Read lazily from the launching intent, so the first read happens when the presenter asks for
    // it in attachView.
    override val groupId: String by lazy { intent.getStringExtra("GROUP_ID") }
    override fun getLayoutResId() = R.layout.activity_create_news

    override fun rootView(): View = createNewsLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        showHomeButton(HomeButtonType.CLOSE, true)
        // Every keystroke is forwarded; the presenter debounces it before choosing the empty or
        // enabled state.
        newsLinkEditText.addTextChangedListener({ newsLink ->
            presenter.onNewsLinkChanged(newsLink)
        })

        createNewsButton.setOnClickListener {
            presenter.createNewsChannel()
        }
        // Attached last, because attachView reads groupId and starts observing link changes.
        presenter.attachView(this)
    }

    // Shown when the debounced link is empty: any earlier error is cleared and the button stays
    // disabled.
    override fun showEmptyNewsTextState() {
        errorMessageTextView.setGone()
        newsLinkEditText.setBackgroundResource(R.drawable.rounded_empty_edittext_border)
        createNewsButton.disable()

    }

    override fun hideSoftKeyboard() {
        newsLinkEditText.clearFocus()
        hideKeyboard()
    }

    // errorRes is a string resource id. The pink border and disabled button stay until the next
    // non-empty debounced link re-enables the button.
    override fun showInvalidState(errorRes:Int) {
        createNewsButton.disable()
        errorMessageTextView.setVisible()
        errorMessageTextView.setText(errorRes)
        newsLinkEditText.setBackgroundResource(R.drawable.rounded_edittext_pink_border)
    }

    override fun enableCreateNewsButton() {
        errorMessageTextView.setGone()
        newsLinkEditText.setBackgroundResource(R.drawable.rounded_empty_edittext_border)
        createNewsButton.enable()
    }

    override fun navigateToNewsChat(groupId: String, channel: Channel) {
        // finish removes this screen, so going back from the chat does not land here again.
        startActivity(ChatActivity.createIntent(this,channel,"create_channel"))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops presenter callbacks from reaching a destroyed view.
        presenter.detachView()
    }
}
