/*
 * Checks that the profile presenter reads an unset feature flag as on, and that a toggle is
 * written into the shared preferences the home screens read. The presenter runs on the
 * application's own data manager, so the test can read the stored value straight back from the
 * same preferences wrapper.
 */
package com.selteza.flick.features.home.profile

import com.selteza.flick.FlickApplication
import com.selteza.flick.data.repository.SupportedGroupRepository
import com.selteza.flick.features.common.CommonPlaceholderFactory
import com.selteza.flick.util.FeatureFlag
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The debug flag switches show and store what the home screens read. */
@RunWith(RobolectricTestRunner::class)
class UserProfilePresenterTest {
    private val dataSources = FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager()
    private val presenter = UserProfilePresenter(SupportedGroupRepository(dataSources, CommonPlaceholderFactory.getInstance().get()))
    private val key = FeatureFlag.NewGlobalContestEnabled.value

    @Test
    fun anUnsetFlagShowsAsOnAndAToggleIsStoredUnderTheKeyTheHomeScreensRead() {
        assertEquals(true, presenter.isFeatureFlagEnabled(key))
        presenter.setFeatureFlag(key, false)
        // Both reads use true as the default, so false from each shows that the toggle was stored
        // under this exact key.
        assertEquals(listOf(false, false), listOf(presenter.isFeatureFlagEnabled(key), dataSources.preferencesWrapper.getFlag(key, true)))
    }
}
