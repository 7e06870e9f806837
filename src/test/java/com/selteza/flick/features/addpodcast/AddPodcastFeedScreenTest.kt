package com.selteza.flick.features.addpodcast

import android.os.Looper
import com.selteza.flick.features.addpodcast.addrssfeed.AddRssFeedFragment
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The add-podcast screen (M9) opens from its intent factory with the feed form inside. */
@RunWith(RobolectricTestRunner::class)
class AddPodcastFeedScreenTest {

    @After
    fun stop() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun theScreenOpensWithTheFeedForm() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val activity = Robolectric.buildActivity(AddPodcastFeedActivity::class.java,
            AddPodcastFeedActivity.createIntent(RuntimeEnvironment.getApplication(), "group-rovers-fans")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is AddRssFeedFragment && it.isResumed })
    }
}
