/*
 * Turns a switch toggle into a feature-flag write through the profile fragment's presenter, keyed
 * by the flag's value.
 */
package com.selteza.flick.features.home.profile

import android.widget.CompoundButton
import com.selteza.flick.util.FeatureFlag

class FeatureFlagToggleListener(
    private val flag: FeatureFlag,
    private val fragment: UserProfileFragment
) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.presenter.setFeatureFlag(flag.value, isChecked)
    }
}
