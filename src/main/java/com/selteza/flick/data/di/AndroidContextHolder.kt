/*
 * Holds one Context and resolves string resource ids through it on request.
 */
package com.selteza.flick.data.di

import android.content.Context
import androidx.annotation.StringRes

/**
 * Simple wrapper for a [Context].
 */
class AndroidContextHolder(val context: Context) {

  fun getString(@StringRes stringResId: Int): String = context.getString(stringResId)
}
