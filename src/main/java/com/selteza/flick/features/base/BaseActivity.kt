/*
 * Gives every screen a common Android activity base that inflates the subclass layout, lays a
 * full-screen blocking spinner over it and wires dependency injection. In onCreate a numeric
 * activity id is read back from saved state or newly taken from a process-wide counter. That id
 * selects a config-persistent component in a shared static map, which is created on first use and
 * reused after a configuration change. The activity component is then built from it and injects
 * this instance. onSaveInstanceState stores the id and onDestroy drops the map entry only when the
 * activity is really finishing.
 */
package com.selteza.flick.features.base

import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.di.factory.ActivityModule
import com.selteza.flick.features.common.FlickLoadingSpinner
import com.selteza.flick.features.common.views.FlickBlockingSpinner
import com.selteza.flick.features.userfeedback.UserFeedbackActivity
import com.selteza.flick.injection.component.ActivityComponent
import com.selteza.flick.injection.component.ConfigPersistentComponent
import com.selteza.flick.injection.component.ConfigPersistentComponentImpl
import com.selteza.flick.injection.component.FragmentComponent
import com.selteza.flick.util.displaySnackbar
import java.util.concurrent.atomic.AtomicLong
import timber.log.Timber
import androidx.collection.LongSparseArray

abstract class BaseActivity : AppCompatActivity(), MvpView {
    companion object {
        private const val KEY_ACTIVITY_ID = "keyActivityId"
        /**
         * Shared by all instances, so two live activities never get the same id within one
         * process.
         */
        private val nextActivityId = AtomicLong(0)
        /**
         * Static cache keyed by activity id; entries outlive a single activity instance so they
         * can be picked up by its recreated successor.
         */
        private val configPersistentComponents = LongSparseArray<ConfigPersistentComponent>()
    }

    private var activityId: Long = 0

    private var configPersistentComponent: ConfigPersistentComponent? = null
    private var activityComponent: ActivityComponent? = null
    abstract fun rootView(): View
    /**
     * The cast throws if this is called before onCreate has assigned the component.
     */
    fun activityComponent(): ActivityComponent = activityComponent as ActivityComponent

    fun configPersistentComponent(): ConfigPersistentComponent =
            configPersistentComponent as ConfigPersistentComponent

    open val blockingSpinner: FlickLoadingSpinner by lazy { FlickBlockingSpinner(this) }

    var sharedFragmentComponent: FragmentComponent? = null

    @LayoutRes
    abstract fun getLayoutResId(): Int

    /**
     * The title is hidden unless withTitle is true; NONE only turns off the up affordance and
     * leaves the previous indicator drawable set.
     */
    fun showHomeButton(
            homeButtonType: HomeButtonType,
            withTitle: Boolean = false
    ) {
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(withTitle)

            when (homeButtonType) {
                HomeButtonType.BACK -> {
                    setDisplayHomeAsUpEnabled(true)
                    setHomeAsUpIndicator(R.drawable.ic_arrow_back)
                }
                HomeButtonType.CLOSE -> {
                    setDisplayHomeAsUpEnabled(true)
                    setHomeAsUpIndicator(R.drawable.ic_close)
                }
                HomeButtonType.NONE -> {
                    setDisplayHomeAsUpEnabled(false)
                }
            }
        }
    }

    protected fun replaceFragment(containerViewId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            replace(containerViewId, fragment)
            commit()
        }
    }

    fun giveFeedback() {
        startActivity(UserFeedbackActivity.createIntent(this),
                ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
    }

    override fun navigateToLink(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        this.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        // Added after setContentView so the spinner sits above the subclass layout, covering the
        // whole window.
        addContentView(blockingSpinner as View, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        // Example: on first launch the counter gives 0 and moves to 1; after a rotation the saved
        // 0 is read back, so the same cache entry is found.
        activityId = savedInstanceState?.getLong(KEY_ACTIVITY_ID) ?: nextActivityId.getAndIncrement()

        // The config-persistent component is kept per activity id so it survives configuration changes
        if (configPersistentComponents.get(activityId) == null) {
            Timber.i("Creating new ConfigPersistentComponent id=%d", activityId)
            val component = ConfigPersistentComponentImpl.builder()
                    .setComponent(FlickApplication.get(this).component)
                    .build()
            configPersistentComponent = component
            configPersistentComponents.put(activityId, component)
        } else {
            Timber.i("Reusing ConfigPersistentComponent id=%d", activityId)
            configPersistentComponent = configPersistentComponents.get(activityId) as ConfigPersistentComponent
        }

        // ActivityModule is built with the current instance, so each recreated activity gets a
        // fresh activity component even when the persistent parent is reused.
        val component = configPersistentComponent?.activityComponent(ActivityModule(this))
        activityComponent = component
        component?.inject(this)

        FlickApplication.get(this).component.dataManager().activityTracker().onActivityCreated()
    }

    override fun onDestroy() {
        // During a configuration change the entry is kept for the recreated activity; otherwise it
        // is removed so the component is not held forever.
        if (!isChangingConfigurations) {
            Timber.i("Clearing ConfigPersistentComponent id=%d", activityId)
            configPersistentComponents.remove(activityId)
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home or up button closes this activity instead of navigating to a parent.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is what lets onCreate recover the same id and the cached component after
        // recreation.
        outState.putLong(KEY_ACTIVITY_ID, activityId)
    }

    override fun showBlockingSpinner(show: Boolean, key: String) {
        blockingSpinner.show(show, key)
    }

    override fun showGeneralError(messageResource: Int) {
        rootView().displaySnackbar(messageResource)
    }
}
