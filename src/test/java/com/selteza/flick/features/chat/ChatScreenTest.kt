package com.selteza.flick.features.chat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Channel
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import local.server.LocalServer
import local.server.Seed
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/** The chat screen (C1, C2, C6) opened from ChatActivity's intent factory on the seeded group channel. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        System.setProperty("flick.api.baseUrl", LocalServer.start())
        Seed.load(Paths.get(System.getProperty("flick.server.data", "stubs/local/server/data"), "seed.json"))
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        System.setProperty("flick.auth.uid", "demo-user")
        System.setProperty("flick.auth.name", "Dana Fan")
        FirebaseAuth.getInstance().signInLocalUser("phone")
        val prefs = FlickApplication[app].component.dataManager().preferencesWrapper
        prefs.setUserId("demo-user")
        prefs.setUserName("Dana Fan")
    }

    @After
    fun stop() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        FirebaseAuth.getInstance().signOut()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shown(activity: Activity): List<String> {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        return texts(root)
    }

    private fun openGeneral() = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.createIntent(app,
        Channel(groupId = "group-rovers-fans", id = "channel-general", name = "General", type = "Channel"), "test")).setup()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun openingTheChannelShowsItsMessagesAndSendingStoresTheTextAndClearsTheComposer() {
        val activity = openGeneral().get()
        assertTrue(shown(activity).toString(), "Who is going on Saturday?" in shown(activity))

        val composer = activity.findViewById<EditText>(ViewIds.chatFragmentMessageComposerEditText)
        composer.setText("Me, front row")
        activity.findViewById<View>(ViewIds.chatFragmentMessageComposerSendButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        var bodies = listOf<Any?>()
        FirebaseFirestore.getInstance().collection("groups").document("group-rovers-fans").collection("channels")
            .document("channel-general").collection("messages").get().addOnSuccessListener { s -> bodies = s.documents.map { it.data?.get("messageBody") } }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(bodies.toString(), "Me, front row" in bodies)
        assertTrue(composer.text.isEmpty())
        assertTrue(shown(activity).toString(), "Me, front row" in shown(activity))
    }

    @Test
    fun backWithNothingOpenInsideTheChatClosesIt() {
        val activity = openGeneral().get()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
