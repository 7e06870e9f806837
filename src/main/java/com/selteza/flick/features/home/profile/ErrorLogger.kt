/*
 * Logs any Throwable from an Rx stream at debug level through Timber.
 */
package com.selteza.flick.features.home.profile

import timber.log.Timber

val ErrorLogger = { error: Throwable -> Timber.d(error, "Error in observable") }
