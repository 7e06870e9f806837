/*
 * Builds the app's Dagger dependency graph the first time component is read and reuses that one
 * instance afterwards. onCreate starts Stetho, and the companion get turns any Context into this
 * Application.
 */
package com.selteza.flick

import android.app.Application
import android.content.Context
import com.facebook.stetho.Stetho
import com.selteza.flick.di.factory.AppModule
import com.selteza.flick.di.factory.DatabaseModule
import com.selteza.flick.di.factory.MediaModule
import com.selteza.flick.di.factory.NetworkModule
import com.selteza.flick.injection.component.AppComponent
import com.selteza.flick.injection.component.DaggerAppComponent

class FlickApplication : Application() {

  private var appComponent: AppComponent? = null

  val component: AppComponent
    get() {
      // The graph is built on first read rather than in onCreate, so every later read returns the
      // same instance.
      if (appComponent == null) {
        appComponent = DaggerAppComponent.builder()
            .setAppModule(AppModule(this))
            .setMediaModule(MediaModule(this))
            .setCacheModule(DatabaseModule())
            .setDataModule(NetworkModule(this))
            .build()
      }

      return appComponent as AppComponent
    }

  override fun onCreate() {
    super.onCreate()

    // The Stetho debug bridge, which the network module's StethoInterceptor works with.
    Stetho.initializeWithDefaults(this)
  }

  companion object {

    operator fun get(context: Context): FlickApplication {
      // Going through applicationContext lets an Activity or Service context resolve to the same
      // Application.
      return context.applicationContext as FlickApplication
    }
  }
}
