/*
 * Exposes the given Application as the Context and creates an Otto event bus.
 */
package com.selteza.flick.di.factory

import android.app.Application
import android.content.Context
import com.squareup.otto.Bus

class AppModule constructor(val application: Application) {
    fun getContext(): Context = application

    /**
     * Each call returns a new Bus, so components that share events must hold the same instance.
     */
    fun provideBus(): Bus = Bus()


}
