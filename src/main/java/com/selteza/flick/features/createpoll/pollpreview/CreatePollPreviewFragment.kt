/*
 * Shows the poll being built, with an editable title, a list of its questions and buttons to add a
 * question or start the poll. Taps and title edits go to the injected CreatePollPreviewPresenter.
 * That presenter calls back through the CreatePollPreviewMvpView methods to refresh the list, the
 * start button and the character counter. The title and questions themselves are read from and
 * written to the hosting CreatePollActivity's presenter, so the fragment must run inside a
 * CreatePollActivity. The presenter is attached at the end of onViewCreated and detached in
 * onDestroy.
 */
package com.selteza.flick.features.createpoll.pollpreview

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.datetime.disable
import com.selteza.flick.datetime.enable
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.common.NoOpTextWatcher
import com.selteza.flick.features.createpoll.CreatePollActivity
import com.selteza.flick.util.getColorCompat
import java.text.MessageFormat
import javax.inject.Inject

class CreatePollPreviewFragment : BaseFragment(), CreatePollPreviewMvpView {
  @Inject
  lateinit var presenter: CreatePollPreviewPresenter
  /**
   * Reads the id that newInstance stores under GROUP_ID; an instance created without newInstance
   * throws on first access.
   */
  private val groupId: String by lazy { arguments!!.getString("GROUP_ID")!! }
  private val adapter: PollQuestionAdapter by lazy {
    // Row delete taps and row taps are passed in as function references, so both reach the
    // presenter through the two methods below.
    PollQuestionAdapter(::onClickDelete, ::onClickQuestion)
  }

  private fun onClickDelete(question: PollQuestion) {
    presenter.confirmDeleteQuestion(question)
  }

  private fun onClickQuestion(question: PollQuestion) {
    presenter.onQuestionTapped(question)
  }

  companion object {
    fun newInstance(groupId: String): CreatePollPreviewFragment {
      val f = CreatePollPreviewFragment()
      val bundle = Bundle()
      bundle.putString("GROUP_ID", groupId)
      f.arguments = bundle
      return f
    }
  }

  private fun addPollNameWatcher() {
    requireView().findViewById<EditText>(R.id.pollNameEditText).addTextChangedListener(
      object : NoOpTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          var updatedTitle = s.toString()
          // A title must not begin with blanks, so trim it and write it back
          if (updatedTitle.startsWith(" ")) {
            // The trim also strips trailing blanks and control characters, but only when the text
            // starts with a space: " Lunch " becomes "Lunch", while "Lunch " is left as it is. The
            // setText call fires this listener again with text that no longer starts with a space,
            // so the nesting stops after one level.
            updatedTitle = updatedTitle.trim { it <= ' ' }
            requireView().findViewById<EditText>(R.id.pollNameEditText).setText(updatedTitle)
          }
          // An empty title gets the empty-field border and any other title gets the default
          // border.
          if (updatedTitle.isNotNullOrEmpty()) {
            requireView().findViewById<EditText>(R.id.pollNameEditText).setBackgroundResource(
              R.drawable.rounded_edittext_default_border)
          } else {
            requireView().findViewById<EditText>(R.id.pollNameEditText).setBackgroundResource(
              R.drawable.rounded_empty_edittext_border)
          }
          // Runs on every change, including the nested call caused by the write-back above, so the
          // presenter sees the trimmed value.
          presenter.updatePollTitle(updatedTitle)
        }
      })
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Injection has to happen before attachView below and before any listener can reach presenter.
    getFragmentComponent().inject(this)
    val activity = (activity as CreatePollActivity)
    activity.supportActionBar?.setTitle(R.string.poll)
    requireView().findViewById<RecyclerView>(
      R.id.pollQuestionsRecyclerView).layoutManager = LinearLayoutManager(context)
    requireView().findViewById<RecyclerView>(R.id.pollQuestionsRecyclerView).adapter = adapter
    addPollNameWatcher()
    requireView().findViewById<Button>(
      R.id.startPollButton).setOnClickListener { presenter.onStartPollTapped() }
    requireView().findViewById<TextView>(
      R.id.addQuestionButton).setOnClickListener { presenter.onAddQuestionClicked() }
    // Attached last, so any callback the presenter makes already finds the list adapter, listeners
    // and title watcher in place.
    presenter.attachView(this)
  }

  override fun getContentView(): View {
    return requireView().findViewById<ConstraintLayout>(R.id.createPollPreviewView)
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_create_poll_preview
  }

  override fun disableStartPollButton() {
    requireView().findViewById<Button>(R.id.startPollButton).disable()
  }

  override fun displayPollQuestions(pollQuestions: MutableList<PollQuestion>) {
    adapter.setQuestions(pollQuestions)
  }

  override fun enableStartPollButton() {
    requireView().findViewById<Button>(R.id.startPollButton).enable()
  }

  /**
   * Questions come from the activity's presenter, not from this fragment's presenter or the
   * adapter.
   */
  override fun getPollQuestions(): List<PollQuestion> {
    return (activity as CreatePollActivity).presenter.getQuestions()
  }

  override fun getPollTitle(): String {
    return (activity as CreatePollActivity).presenter.getPollTitle()
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.detachView()
  }

  override fun questionTapped(question: PollQuestion) {
    (activity as CreatePollActivity).showPollQuestionFragment()
    (activity as CreatePollActivity).removeQuestion(question)
  }

  override fun removePollQuestion(question: PollQuestion) {
    (activity as CreatePollActivity).updateQuestion(question)
  }

  override fun setEditTextsCharacters(charactersCount: Int) {
    // The count is passed as a string because MessageFormat would otherwise format the number with
    // locale grouping, turning 1000 into "1,000".
    requireView().findViewById<TextView>(R.id.pollNameCharactersTextView).text = MessageFormat.format(
      getString(R.string.poll_question_characters), charactersCount.toString())
  }

  /**
   * Pink border and brand-colour counter mark a title whose length is out of range;
   * setValidCharactersCount undoes both.
   */
  override fun setInValidCharactersCount() {
    requireView().findViewById<EditText>(R.id.pollNameEditText).setBackgroundResource(
      R.drawable.rounded_edittext_pink_border)
    requireView().findViewById<TextView>(
      R.id.pollNameCharactersTextView)
      .setTextColor(requireContext().getColorCompat(R.color.flick_brand_color_1))
  }

  override fun setPollTitle(title: String) {
    requireView().findViewById<EditText>(R.id.pollNameEditText).setText(title)
  }

  override fun setValidCharactersCount(backgroundRes: Int) {
    requireView().findViewById<EditText>(R.id.pollNameEditText).setBackgroundResource(backgroundRes)
    requireView().findViewById<TextView>(
      R.id.pollNameCharactersTextView)
      .setTextColor(requireContext().getColorCompat(R.color.flick_grey_two))
  }

  /**
   * Stores the accepted title on the activity's presenter, where getPollTitle reads it back.
   */
  override fun setValidPollTitle(pollTitle: String) {
    (activity as CreatePollActivity).presenter.setPollTitle(pollTitle)
  }

  override fun showConfirmDeletePollQuestionDialog(question: PollQuestion) {
    val builder = MaterialDialog.Builder(requireContext())
    builder.title(R.string.remove_poll_question_dialog_title)
    builder.content(R.string.remove_poll_question_dialog_content)
    builder.negativeText(R.string.cancel)
    builder.positiveText(R.string.remove)
    // Throws if getColorCompat returns null.
    builder.negativeColor(getColorCompat(R.color.flick_grey_two)!!)
    // Removal happens only on the positive button; cancelling leaves the question in place.
    builder.onPositive { _, _ -> presenter.removeQuestion(question) }
    builder.show()
  }

  override fun showPollQuestionFragment() {
    (activity as CreatePollActivity).showPollQuestionFragment()
  }

  /**
   * Returns the presenter's current startPollEnabled flag for callers outside this view.
   */
  fun isPollStartable(): Boolean {
    return presenter.startPollEnabled
  }

  override fun startPollTapped(title: String) {
    (activity as CreatePollActivity).startPollSelected(title)
  }
}
