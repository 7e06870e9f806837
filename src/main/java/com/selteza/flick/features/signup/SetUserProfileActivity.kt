/*
 * Runs the screen where a user sets or edits a profile name, bio and sportsbook, and serves as the
 * passive view for SetUserProfilePresenter. Text edits, button clicks, back presses and menu taps
 * go to the presenter. The presenter calls back into the view methods to enable or disable saving,
 * update character counters and borders, and open or close the sportsbook picker. The picker is a
 * fragment tracked by a tag string, and that tag is written to the saved state so an open picker
 * is recognised after recreation. The presenter is injected and attached in onCreate and detached
 * in onDestroy.
 */
package com.selteza.flick.features.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentContainerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.datetime.addTextChangedListener
import com.selteza.flick.datetime.disable
import com.selteza.flick.datetime.enable
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.selectsportsbook.SelectSportsBookFragment
import com.selteza.flick.util.displaySnackbar
import com.selteza.flick.util.hideKeyboard
import com.selteza.flick.util.setVisible
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.iid.FirebaseInstanceId
import java.text.MessageFormat
import javax.inject.Inject

class SetUserProfileActivity : BaseActivity(), SetUserProfileMvpView {

    /**
     * True while the picker fragment is added. After recreation, onCreate rebuilds it from whether
     * a tag was saved.
     */
    override var isDisplayingSportsbookSelect: Boolean = false
    /**
     * Null when no picker is shown. displaySportsbookSelection sets it and hideSportsbookSelect
     * clears it.
     */
    var sportsBookFragmentTag: String? = null
    /**
     * Read lazily from the launching intent on first access. It falls back to false when the extra
     * is absent.
     */
    override val isEditMode: Boolean by lazy {
        intent.getBooleanExtra(IS_EDIT_MODE_KEY, false)
    }
    @Inject
    lateinit var presenter: SetUserProfilePresenter

    companion object {
        private const val IS_EDIT_MODE_KEY = "IS_EDIT_MODE"
        private const val SPORTSBOOK_FRAGMENT_TAG_KEY = "SPORTSBOOK_FRAGMENT_TAG"

        /**
         * Uses the same key that isEditMode reads, so launching through this intent keeps the two
         * in step.
         */
        fun createIntent(context: Context, isEditMode: Boolean): Intent {
            return Intent(context, SetUserProfileActivity::class.java).apply {
                putExtra(IS_EDIT_MODE_KEY, isEditMode)
            }
        }
    }

    private fun showSportsbookViews() {
        findViewById<TextView>(ViewIds.sportsbookHeading).setVisible()
        findViewById<TextView>(ViewIds.sportsbookOptional).setVisible()
        findViewById<TextView>(ViewIds.userSportsbookLabel).setVisible()
        findViewById<Button>(ViewIds.updateSportsbookButton).setVisible()
        findViewById<FragmentContainerView>(ViewIds.sportsbookSelectContainer).setVisible()
    }

    /**
     * The presenter's verdict picks the drawable: submittable fields get the empty border, and the
     * rest get the pink border.
     */
    private fun updateBorder(isSubmittable: Boolean, editText: EditText) {
        if (isSubmittable) {
            editText.setBackgroundResource(R.drawable.rounded_empty_edittext_border)
        } else if (!isSubmittable) {
            editText.setBackgroundResource(R.drawable.rounded_edittext_pink_border)
        }
    }

    override fun clearFocusHideKeyboard() {
        findViewById<EditText>(ViewIds.etUserName).clearFocus()
        findViewById<EditText>(ViewIds.etUserBio).clearFocus()
        hideKeyboard()
    }

    override fun rootView(): View = findViewById<ConstraintLayout>(ViewIds.layoutEditProfile)

    /**
     * Switches the action bar title and builds the picker fragment, whose selection callback goes
     * straight to the presenter. The locally selected id is passed through to newInstance
     * unchanged.
     */
    override fun displaySportsbookSelection(locallySelectedSportsBookId: String?) {
        supportActionBar?.setTitle(R.string.sportsbook_page_heading)

        val sportsBookSelectFragment = SelectSportsBookFragment.newInstance({
            presenter.onSportsBookSelected(it)
        }, locallySelectedSportsBookId)
        // Kept so hideSportsbookSelect can find this exact fragment instance again. It is saved in
        // the state bundle so the restored fragment can be found after recreation.
        sportsBookFragmentTag = sportsBookSelectFragment.toString()
        // The custom animations are set before add, so they apply to this add.
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                    R.animator.slide_from_screen_bottom, R.animator.slide_off_screen_bottom
            )
            add(
                    R.id.sportsbookSelectContainer,
                    sportsBookSelectFragment,
                    sportsBookFragmentTag
            )
            commit()
        }
        isDisplayingSportsbookSelect = true
    }

    override fun enableChooseSportsbookButton(enabled: Boolean) {
        findViewById<Button>(ViewIds.updateSportsbookButton).isEnabled = enabled
    }

    override fun getAdId(): String {
        return AdvertisingIdClient.getAdvertisingIdInfo(this).id
    }

    /**
     * If the tag is null or no fragment has that tag, no transaction runs. The tag and flag are
     * still reset, so the screen always leaves picker mode.
     */
    override fun hideSportsbookSelect() {
        supportActionBar?.setTitle(R.string.edit_profile_menu)

        supportFragmentManager.findFragmentByTag(sportsBookFragmentTag)?.let {
            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                        R.animator.slide_from_screen_bottom, R.animator.slide_off_screen_bottom
                )
                remove(it)
                commit()
            }
        }
        sportsBookFragmentTag = null
        isDisplayingSportsbookSelect = false
    }

    /**
     * Gives the presenter a route to the default back behaviour. The override below sends back
     * presses to the presenter, so calling onBackPressed here would loop back into it.
     */
    override fun nativeOnBackPressed() {
        super.onBackPressed()
    }

    override fun navigateToFavouriteTeamSplashScreen() {
        startActivity(FavouriteTeamSplashActivity.createIntent(this, true))
    }

    override fun navigateToProfileFragment() {
        finish()
    }

    /**
     * Every back press goes to the presenter, which decides what happens and can fall through to
     * nativeOnBackPressed.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State is restored before attachView, so the presenter sees the restored picker flag from
        // the moment it is attached.
        savedInstanceState?.let {
            sportsBookFragmentTag = it.getString(SPORTSBOOK_FRAGMENT_TAG_KEY)
            isDisplayingSportsbookSelect = sportsBookFragmentTag != null
        }

        // Injection must come before attachView, because presenter is lateinit and touching it
        // earlier throws.
        activityComponent().inject(this)
        presenter.attachView(this)

        // Watchers are bound after attaching, because each text change calls the presenter.
        bindTextWatchers()

        findViewById<Button>(ViewIds.updateSportsbookButton).setOnClickListener {
            presenter.onSportsBookSelectorClicked()
        }

        findViewById<Button>(ViewIds.btnSaveProfile).setOnClickListener {
            presenter.submitProfile()
        }
    }

    /**
     * A null tag is saved as null, so onCreate reads null and sets the flag to false.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SPORTSBOOK_FRAGMENT_TAG_KEY, sportsBookFragmentTag)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Every menu item, including the home-as-up arrow, is treated as back and marked as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        presenter.onBackPressed()
        return true
    }

    override fun registerPushToken() {
        // The token reaches the presenter asynchronously, and only on success. No failure listener
        // is registered, so on failure the presenter hears nothing.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener {
            presenter.onPushTokenReceived(it.token)
        }
    }

    override fun removeKeyboard() {
        hideKeyboard()
    }

    /**
     * The back arrow, the bio group and the sportsbook views are made visible only here. Outside
     * edit mode they keep their layout visibility.
     */
    override fun showEditMode(userName: String, userBio: String) {
        supportActionBar?.setTitle(R.string.edit_profile_menu)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)

        findViewById<Button>(ViewIds.btnSaveProfile).setText(R.string.save)
        findViewById<EditText>(ViewIds.etUserName).setText(userName)
        findViewById<Group>(ViewIds.userBioGroup).setVisible()
        findViewById<EditText>(ViewIds.etUserBio).setText(userBio)
        showSportsbookViews()
    }

    override fun showExpiredLinkError() {
        rootView().displaySnackbar(R.string.expired_link_error)
    }

    override fun showNotSubmittable() {
        findViewById<Button>(ViewIds.btnSaveProfile).disable()
    }

    override fun showSubmittable() {
        findViewById<Button>(ViewIds.btnSaveProfile).enable()
    }

    override fun updateDisplayedUserSportsBook(sportsBookName: String) {
        findViewById<TextView>(ViewIds.userSportsbookLabel).text = sportsBookName
    }

    override fun getLayoutResId(): Int = R.layout.activity_set_user_profile

    /**
     * The count is converted to a string before formatting so MessageFormat does not group digits
     * by locale. For example, 1000 is inserted as "1000" rather than "1,000".
     */
    override fun updateUserBioCharacters(userBioCharactersCount: Int, isSubmittable: Boolean) {
        findViewById<TextView>(ViewIds.tvUserBioCharacters).text =
                MessageFormat.format(
                    resources.getString(R.string.user_bio_max_characters),
                    userBioCharactersCount.toString()
                )
        updateBorder(isSubmittable, findViewById(ViewIds.etUserBio))
    }

    /**
     * Same flow as the bio counter: fill the format string with the count as text, then recolour
     * the field border.
     */
    override fun updateUserNameCharacters(
        userNameCharactersCount: Int, isSubmittable: Boolean
    ) {
        findViewById<TextView>(ViewIds.tvUserNameCharacters).text =
                MessageFormat.format(
                    getString(R.string.user_name_max_characters),
                    userNameCharactersCount.toString()
                )

        updateBorder(isSubmittable, findViewById(ViewIds.etUserName))
    }

    /**
     * Each text change in either field is pushed to the presenter, which replies through the
     * counter, border and submittable methods.
     */
    private fun bindTextWatchers() {
        findViewById<EditText>(ViewIds.etUserName).addTextChangedListener {
            presenter.setUserName(it)
        }
        findViewById<EditText>(ViewIds.etUserBio).addTextChangedListener {
            presenter.setUserBio(it)
        }
    }
}
