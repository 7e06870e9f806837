package com.selteza.flick

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.MediaStore
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import local.server.LocalServer
import local.server.Seed
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/** Where each screen test starts: the local server as the app's back end, the database filled from the seed, Rx io on the calling thread. */
fun startLocalServerOnSeed() {
    checkActivitiesAgainstManifest()
    System.setProperty("flick.api.baseUrl", LocalServer.start())
    Seed.load(Paths.get(System.getProperty("flick.server.data", "stubs/local/server/data"), "seed.json"))
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
}

/**
 * Started screens are resolved against the manifest, as on a device: an undeclared one throws ActivityNotFoundException.
 * The device has the apps that the app hands work to: a browser, the Play Store, the gallery, a file picker, the share sheet and Snapchat.
 */
fun checkActivitiesAgainstManifest() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).checkActivities(true)
    fun install(name: String, action: String, vararg schemes: String, type: String? = null) {
        val component = ComponentName(name, "$name.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component, IntentFilter(action).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            schemes.forEach(::addDataScheme)
            type?.let(::addDataType)
        })
    }
    install("browser", Intent.ACTION_VIEW, "http", "https")
    install("com.android.vending", Intent.ACTION_VIEW, "https")
    install("gallery", Intent.ACTION_PICK, "content")
    install("files", Intent.ACTION_GET_CONTENT, type = "*/*")
    install("camera", MediaStore.ACTION_IMAGE_CAPTURE)
    install("chooser", Intent.ACTION_CHOOSER)
    install("com.snapchat.android", Intent.ACTION_SEND, type = "*/*")
}

/** The seed's user signed in by phone, its uid kept by the app as after sign-up. */
fun signInDemoUser() {
    System.setProperty("flick.auth.uid", "demo-user")
    FirebaseAuth.getInstance().signInLocalUser("phone")
    FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager().preferencesWrapper.setUserId("demo-user")
}

/** Undoes the Rx schedulers a test set and signs the user out. */
fun resetSchedulersAndSignOut() {
    RxJavaPlugins.reset()
    RxAndroidPlugins.reset()
    FirebaseAuth.getInstance().signOut()
}
