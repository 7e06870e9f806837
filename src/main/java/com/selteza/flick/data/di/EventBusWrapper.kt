package com.selteza.flick.data.di

import android.os.Handler
import android.os.Looper
import com.squareup.otto.Bus
import timber.log.Timber

class EventBusWrapper(private val bus: Bus) {

  private var currentScreen: Any? = null

  fun post(event: Any) {
    bus.post(event)
  }

  fun postOnMainThread(event: Any) {
    // Delivers on the main thread whatever thread calls this, but after returning rather than
    // before.
    Handler(Looper.getMainLooper()).post { bus.post(event) }
  }

  fun register(obj: Any) {
    bus.register(obj)
  }

  /**
   *
   * Use this method instead of the normal register method if you are opening
   * the new screen and would like to close down and activity that is currently listening.
   */
  fun registerScreen(screen: Any) {
    // At most one screen stays registered; the previous screen is unregistered before the new one
    // registers.
    if (currentScreen != null) unregister(currentScreen!!)
    currentScreen = screen
    register(currentScreen!!)
    Timber.e("Register current screen %s", currentScreen?.javaClass?.simpleName)
  }

  fun unregister(obj: Any) {
    bus.unregister(obj)
  }

  /**
   *
   * Use this method instead of the normal unregister method if you are closing
   * a screen and would like to close down and activity that is currently listening.
   */
  fun unregisterScreen(screen: Any) {
    if (currentScreen === screen) {
      Timber.e("Actually unregister screen %s", currentScreen?.javaClass?.simpleName)
      unregister(screen)
    } else {
      Timber.e("Attempted to unregister screen %s but was already", screen.javaClass.simpleName)
    }
    // Cleared only when this screen is the current one, so the next registerScreen will not
    // unregister this screen again.
    if (currentScreen === screen) currentScreen = null
  }
}
