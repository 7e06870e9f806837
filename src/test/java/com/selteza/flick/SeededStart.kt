package com.selteza.flick

import com.google.firebase.auth.FirebaseAuth
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import local.server.LocalServer
import local.server.Seed
import java.nio.file.Paths

/** Where each screen test starts: the local server as the app's back end, the database filled from the seed, Rx io on the calling thread. */
fun startLocalServerOnSeed() {
    System.setProperty("flick.api.baseUrl", LocalServer.start())
    Seed.load(Paths.get(System.getProperty("flick.server.data", "stubs/local/server/data"), "seed.json"))
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
}

/** Undoes the Rx schedulers a test set and signs the user out. */
fun resetSchedulersAndSignOut() {
    RxJavaPlugins.reset()
    RxAndroidPlugins.reset()
    FirebaseAuth.getInstance().signOut()
}
