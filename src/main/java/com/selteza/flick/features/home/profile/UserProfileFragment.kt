/*
 * Shows the user's profile screen and forwards its taps to UserProfilePresenter, which pushes
 * name, contact, avatar and supporting state back through the UserProfileMvpView methods. The
 * presenter is injected in onViewCreated, is attached in onStart and is detached in onStop, so the
 * view methods only receive data between start and stop. In debug and appcenter builds the screen
 * also lists one toggle per FeatureFlag, which writes through the presenter.
 */
package com.selteza.flick.features.home.profile

import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import com.selteza.flick.BuildConfig
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.datetime.show
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.features.signup.SetUserProfileActivity
import com.selteza.flick.features.supporting.SupportingActivity
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.util.FeatureFlag
import com.selteza.flick.util.setGone
import de.hdodenhof.circleimageview.CircleImageView
import javax.inject.Inject

class UserProfileFragment : BaseFragment(),
    UserProfileMvpView {

    /**
     * The content view is the profile's ConstraintLayout, looked up in the fragment's
     * already-created view.
     */
    override fun getContentView(): View {
        return requireView().findViewById<ConstraintLayout>(ViewIds.userProfileView)
    }

    /**
     * Filled by getFragmentComponent().inject in onViewCreated, so nothing may touch it before
     * that call.
     */
    @Inject
    lateinit var presenter: UserProfilePresenter

    companion object {
        fun newInstance() = UserProfileFragment()
    }

    /**
     * Assumes the host activity is a BaseActivity; any other host makes this cast throw.
     */
    override fun giveFeedback() {
        (activity as BaseActivity).giveFeedback()
    }

    override fun navigateToEditProfileScreen() {
        startActivity(
            SetUserProfileActivity.createIntent(
                requireContext(),
                isEditMode = true
            )
        )
    }

    override fun navigateToSupportingScreen() {
        startActivity(SupportingActivity.createIntent(requireContext()))
    }

    override fun showSupportingOption(hasSupportedGroups: Boolean) {
        val view = requireView().findViewById<Group>(ViewIds.userProfileSupportingViewGroup)
        view.show(hasSupportedGroups)
    }

    override fun showUserDetails(userFullName: String, userPhone: String, userEmail: String) {
        requireView().findViewById<TextView>(ViewIds.userProfileUsernameTextView).text = userFullName
        requireView().findViewById<TextView>(ViewIds.userProfilePhoneTextView).text =
            if (userEmail.isNotEmpty()) userEmail else userPhone
    }


    override fun updateAvatar(avatarUrl: String) {
        // Uses view?. so the avatar is skipped when the fragment has no view at the moment the
        // stream emits.
        view?.findViewById<CircleImageView>(ViewIds.userProfileImageView)?.let { userProfileImageView ->
            AvatarLoader.setAvatar(userProfileImageView, requireContext(), avatarUrl)
        }
    }

    override fun getLayoutId() = R.layout.fragment_user_profile

    /**
     * Attaching here makes the presenter bind its streams on every start, and the rows get new
     * click listeners that replace the ones set in onViewCreated.
     */
    override fun onStart() {
        super.onStart()
        presenter.attachView(this)

        requireView().findViewById<View>(ViewIds.userProfileFeedbackRow)
            .setOnClickListener { presenter.onFeedbackClicked() }

        requireView().findViewById<View>(ViewIds.userProfileSupportingRow)
            .setOnClickListener { presenter.onSupportingClicked() }

        requireView().findViewById<View>(ViewIds.userProfileEditNameRow)
            .setOnClickListener { presenter.onEditProfileClicked() }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection has to run before any listener or setupFeatureFlags reads presenter.
        getFragmentComponent().inject(this)

        requireView().findViewById<View>(ViewIds.userProfileFeedbackRow)
            .setOnClickListener { presenter.onFeedbackClicked() }

        requireView().findViewById<View>(ViewIds.userProfileSupportingRow)
            .setOnClickListener { presenter.onSupportingClicked() }

        requireView().findViewById<View>(ViewIds.userProfileEditNameRow)
            .setOnClickListener { presenter.onEditProfileClicked() }

        requireView().findViewById<CircleImageView>(ViewIds.userProfileImageView)
            .setOnClickListener { (activity as UserHomeActivity).showPhotoPickerDialog() }

        setupFeatureFlags()
    }

    /**
     * Only debug and appcenter builds show the flag list; other build types hide its scroll view.
     */
    private fun setupFeatureFlags() {
        if (BuildConfig.BUILD_TYPE == "debug" || BuildConfig.BUILD_TYPE == "appcenter") {
            // Create a switch dynamically for each flag defined in FeatureFlag enum class
            FeatureFlag.values().forEach { flag ->
                val view =
                    layoutInflater.inflate(R.layout.item_feature_flag, null, false)
                view.findViewById<TextView>(ViewIds.featureFlagName).text = flag.name
                // The switch gets its stored state before the listener is attached, so this
                // initial setting does not write the flag back.
                view.findViewById<Switch>(ViewIds.featureFlagToggleBtn).isChecked =
                    presenter.isFeatureFlagEnabled(flag.value)
                requireView().findViewById<LinearLayoutCompat>(ViewIds.featureFlagsLinearLayout)
                    .addView(view)
                view.findViewById<Switch>(ViewIds.featureFlagToggleBtn)
                    .setOnCheckedChangeListener(
                        FeatureFlagToggleListener(
                            flag,
                            this
                        )
                    )
            }
        } else {
            // Hides the whole flag section and takes up no layout space.
            requireView().findViewById<NestedScrollView>(ViewIds.featureFlagsScrollView).setGone()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with attachView in onStart, so the presenter holds no view while the fragment is
        // stopped.
        presenter.detachView()
    }

}
