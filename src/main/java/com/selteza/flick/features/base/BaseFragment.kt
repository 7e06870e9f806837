/*
 * Gives each fragment a dependency-injection component that survives configuration changes, and
 * builds a per-fragment FragmentComponent from it. onCreate takes an id, either restored from the
 * saved state or new from the counter. It then reuses the cached ConfigPersistentComponent for
 * that id, or builds and caches one. onSaveInstanceState writes the id back so the recreated
 * fragment finds the same entry, and onDestroy drops the entry unless the activity is only
 * changing configuration. Layouts are inflated and bound with ButterKnife, and spinners and links
 * are handed to the hosting BaseActivity.
 */
package com.selteza.flick.features.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.selteza.flick.FlickApplication
import com.selteza.flick.di.factory.FragmentModule
import com.selteza.flick.injection.component.ConfigPersistentComponent
import com.selteza.flick.injection.component.ConfigPersistentComponentImpl
import com.selteza.flick.injection.component.FragmentComponent
import com.selteza.flick.util.displaySnackbar
import timber.log.Timber
import java.util.HashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Abstract fragment that implements MvpView and
 * handles creating its injection components
 */
abstract class BaseFragment : Fragment(), MvpView {

    /*
    Per Fragment FragmentComponent
     */
    private var fragmentComponent: FragmentComponent? = null
    /**
     * Key into componentCache. It stays 0 until onCreate assigns it.
     */
    private var fragmentId: Long  = 0

    private var viewCache: HashMap<Any, Any>? = null

    abstract fun getContentView(): View

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without the saved id, a recreated fragment would take a new id from the counter and
        // build a new component instead of reusing the cached one.
        outState.putLong(KEY_FRAGMENT_ID, fragmentId)
    }

    /***** FRAGMENT COMPONENT  */

    fun getFragmentComponent(): FragmentComponent {
        // The unchecked cast throws while fragmentComponent is still null.
        return this.fragmentComponent as FragmentComponent
    }

    protected fun setFragmentComponent(
        fragmentComponent: FragmentComponent?
    ) {
        this.fragmentComponent = fragmentComponent
    }

    /**
     * Gets the FragmentComponent from the activity or creates
     * a new one if necessary
     *
     * @return the FragmentComponent
     */
    fun resolveFragmentComponent(): FragmentComponent {
        // The activity's shared component comes first, so every fragment of one BaseActivity uses
        // the component built by the first caller, which stores its own on the activity.
        val sharedComponent = (activity as? BaseActivity)?.sharedFragmentComponent
        if (sharedComponent != null) {
            return sharedComponent
        } else {
            this.fragmentComponent =
                    ((activity as? BaseActivity)
                        ?.configPersistentComponent()
                        ?.fragmentComponent(FragmentModule(this)))
            (activity as? BaseActivity)?.sharedFragmentComponent = getFragmentComponent()
            return getFragmentComponent()
        }
    }

    /**
     * Lifecycle callbacks
     */

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val configPersistentComponent: ConfigPersistentComponent =
            getOrCreateConfigPersistentComponent(
                savedInstanceState
            )
        // A new FragmentComponent bound to this fragment instance is built on each onCreate, even
        // when the config-persistent component was reused.
        this.fragmentComponent = configPersistentComponent.fragmentComponent(FragmentModule(this))
    }

    override fun navigateToLink(url: String){
        (activity as? BaseActivity)?.navigateToLink(url)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onDestroy() {
        // During a rotation the entry is kept for the recreated fragment, and on a real destroy it
        // is removed so the static cache does not keep it.
        if (!requireActivity().isChangingConfigurations) {
            Timber.e("Clearing ConfigPersistentComponent id=%d", fragmentId)
            componentCache.remove(fragmentId)
        }
        super.onDestroy()
    }

    @CallSuper
    override fun showBlockingSpinner(show: Boolean, key: String) {
        (activity as? BaseActivity)?.showBlockingSpinner(show, key)
    }

    @CallSuper
    override fun showGeneralError(messageResource: Int){
        getContentView().displaySnackbar(messageResource)
    }

    open fun clearViewCache(){
        viewCache?.clear()
    }

    /**
     * View Cache Logic
     */

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Creates a ConfigPersistentComponent or returns one from the cache
     *
     * @return a singleton ConfigPersistentComponent
     */
    fun getOrCreateConfigPersistentComponent(savedInstanceState: Bundle?): ConfigPersistentComponent {
        // The first creation takes id 0 and moves the counter to 1. After a rotation the bundle
        // holds 0, so the same cache entry is found and "Reusing" is logged.
        fragmentId = if(savedInstanceState != null) savedInstanceState.getLong(KEY_FRAGMENT_ID)
        else fragmentIdCounter.getAndIncrement()
        var component: ConfigPersistentComponent? = componentCache[fragmentId]
        if (component == null) {
            Timber.e("Creating new ConfigPersistentComponent id=%d", fragmentId)
            component = ConfigPersistentComponentImpl.builder()
                .setComponent(FlickApplication.get(activity as Context).component)
                .build()
            componentCache.put(fragmentId, component)
        } else {
            Timber.e("Reusing ConfigPersistentComponent id=%d", fragmentId)
        }
        return component!!
    }

    companion object {
        private const val KEY_FRAGMENT_ID = "KEY_FRAGMENT_ID"

        /**
         * These are static, so they are shared by all BaseFragment instances and outlive any one
         * of them, and the atomic counter gives each new fragment its own id.
         */
        private val componentCache = LongSparseArray<ConfigPersistentComponent>()
        private val fragmentIdCounter = AtomicLong(0L)
    }
}
