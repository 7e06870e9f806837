/*
 * Takes an Activity at construction but declares no members.
 */
package com.selteza.flick.di.factory

import android.app.Activity

class ActivityModule constructor(activity: Activity)
