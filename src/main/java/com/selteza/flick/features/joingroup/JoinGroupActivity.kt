/*
 * Screen where the user types a group join code and submits it to JoinGroupPresenter, which calls
 * back through JoinGroupMvpView either to show an error state or to open the joined group. Input
 * passes through a filter that rejects whitespace and a text watcher that rewrites it to
 * lowercase. The presenter is attached in onStart and detached in onStop. Any touch outside the
 * root view closes the screen, and every finish plays a fade transition.
 */
package com.selteza.flick.features.joingroup

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import com.selteza.flick.R
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.common.ValidationTextWatcher
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.util.hideKeyboard
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_join_group.*

class JoinGroupActivity : BaseActivity(), JoinGroupMvpView {
  @Inject lateinit var presenter: JoinGroupPresenter

  // Returning "" drops the whole inserted chunk if any of its characters is whitespace, so pasting
  // "ab c" inserts nothing; returning null keeps the input as typed.
  private val noSpacesFilter: InputFilter = object : InputFilter {
    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): String? {
      // Only the newly inserted range, from start up to end minus one, is checked.
      for (i in start..end - 1) {
        if (Character.isWhitespace(source[i])) {
          return ""
        }
      }
      return null
    }
  }

  override fun getLayoutResId(): Int = R.layout.activity_join_group

  override fun rootView(): View = joinGroupView

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    activityComponent().inject(this)
    // Portrait is forced on every API level except Android O (26).
    if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    setupJoinCodeInput()
    closeImageView.setOnClickListener { onBackPressed() }
    // Sends the text as shown, which the lowercase watcher and the no-space filter have already
    // normalised.
    joinGroupBtn.setOnClickListener { presenter.joinGroup(enterJoinCodeEditText.text.toString()) }
  }

  override fun onStart() {
    super.onStart()
    presenter.attachView(this)
  }

  override fun onStop() {
    super.onStop()
    presenter.detachView()
  }

  private fun setupJoinCodeInput() {
    // Keeps the typed join code in lowercase
    val validationTextWatcher = object : ValidationTextWatcher(joinGroupBtn) {
      override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        // The comparison below stops recursion: setText fires this method again, and the second
        // call sees lowercase text and leaves it unchanged.
        val input = charSequence.toString().toLowerCase(Locale.getDefault())
        if (charSequence.toString() != input) {
          enterJoinCodeEditText.setText(input)
          // setText resets the cursor, so it is moved back to the end of the text.
          enterJoinCodeEditText.setSelection(enterJoinCodeEditText.text.toString().length)
        }
        // The parent watcher runs on every call, including the one triggered by setText.
        super.onTextChanged(charSequence, i, i1, i2)
      }
    }
    enterJoinCodeEditText.addTextChangedListener(validationTextWatcher)
    enterJoinCodeEditText.filters = arrayOf(noSpacesFilter)
    enterJoinCodeEditText.onFocusChangeListener = object : View.OnFocusChangeListener {
      override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // When focus is lost on an empty field the hint comes back; when it is regained, a visible
        // error is cleared first, otherwise the hint of an empty field is blanked.
        if (!hasFocus) {
          if (enterJoinCodeEditText.text.toString().isEmpty()) {
            enterJoinCodeEditText.hint = getString(R.string.enter_code_hint)
          }
          hideKeyboard()
        } else {
          if (errorMessageTextView.visibility == View.VISIBLE) {
            hideErrorJoiningGroupState()
          } else if (enterJoinCodeEditText.text.toString().isEmpty()) {
            enterJoinCodeEditText.hint = ""
          }
        }
      }
    }
  }

  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    if (ev != null) {
      val outRect = Rect()
      joinGroupView.getGlobalVisibleRect(outRect)

      // Raw coordinates are screen-absolute, matching the global rect; the event is still
      // dispatched after finish.
      if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
        finish()
      }
    }
    return super.dispatchTouchEvent(ev)
  }

  override fun finish() {
    super.finish()
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
  }

  override fun navigateToGroupScreen(groupId: String) {
    startActivity(UserHomeActivity.createIntent(this, null, groupId))
  }

  override fun showErrorJoiningGroupMessage() {
    errorMessageTextView.setVisible()
    enterJoinCodeEditText.setBackgroundResource(R.drawable.rounded_edittext_pink_border)
    // Clearing focus runs the listener's lost-focus branch, so the hint returns if the field is
    // empty, and the next focus gain clears this error state.
    enterJoinCodeEditText.clearFocus()
    hideKeyboard()
  }

  override fun hideErrorJoiningGroupState() {
    errorMessageTextView.setGone()
    enterJoinCodeEditText.setBackgroundResource(R.drawable.rounded_empty_edittext_border)
  }

  companion object IntentFactory {
    fun createIntent(context: Context): Intent = Intent(context, JoinGroupActivity::class.java)
  }
}
