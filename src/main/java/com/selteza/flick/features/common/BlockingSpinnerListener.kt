/*
 * Clears the view's blocking spinner, identified by the given key, once a Glide image load
 * finishes. On a failed load it also shows the view's generic error, and on success it only clears
 * the spinner.
 */
package com.selteza.flick.features.common

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.selteza.flick.features.base.MvpView

internal class BlockingSpinnerListener<T>(
        private val view: MvpView,
        private val blockingSpinnerKey: String
) : RequestListener<T> {
    override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>?,
            isFirstResource: Boolean
    ): Boolean {
        view.showBlockingSpinner(false, blockingSpinnerKey)
        view.showError()
        // Returning false tells Glide the event was not consumed, so the target still gets its
        // normal failure handling.
        return false
    }

    override fun onResourceReady(
            resource: T?,
            model: Any?,
            target: Target<T>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
    ): Boolean {
        view.showBlockingSpinner(false, blockingSpinnerKey)
        // False here lets Glide hand the loaded resource on to the target as usual.
        return false
    }
}
