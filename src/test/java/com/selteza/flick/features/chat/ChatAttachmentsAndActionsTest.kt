/*
 * Drives ChatActivity on the seeded group channel under Robolectric, against the local server, as
 * the demo user. Attachments are posted by clicking a composer tab and returning a picked file as
 * the chooser's result. The test then reads the channel's messages back from Firestore and
 * compares the uploaded bytes with the files kept locally. Some tests then switch to a second
 * user, by changing the auth uid property, signing in again and updating the stored user id, and
 * open the channel again as that member. Cheers, message buttons and join links are checked
 * through the activities they start, the downloads they queue and the Firestore documents they
 * write.
 */
package com.selteza.flick.features.chat

import com.selteza.flick.resetSchedulersAndSignOut
import com.selteza.flick.signInDemoUser
import com.selteza.flick.startLocalServerOnSeed
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.features.buypixels.BuyPixelsActivity
import com.selteza.flick.features.media.ImageViewerActivity
import com.selteza.flick.features.player.VideoPlayerActivity
import com.selteza.flick.features.userhome.UserHomeActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import local.server.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Attachments, cheers, message actions and join links in the seeded group channel. */
@RunWith(RobolectricTestRunner::class)
class ChatAttachmentsAndActionsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db get() = FirebaseFirestore.getInstance()
    /**
     * Splits the path at its first slash only: "groups/group-rovers-fans/channels/channel-general"
     * gives the collection "groups" and the document path
     * "group-rovers-fans/channels/channel-general", which Firestore resolves segment by segment.
     */
    private fun doc(path: String) = db.collection(path.substringBefore('/')).document(path.substringAfter('/'))
    private val channel get() = doc("groups/group-rovers-fans/channels/channel-general")

    @Before
    fun start() {
        // FileProvider keeps its folders from the first test of the process; each test has its own
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // The server must run on the seed data before the demo user signs in.
        startLocalServerOnSeed()
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        signInDemoUser()
        val prefs = FlickApplication[app].component.dataManager().preferencesWrapper
        prefs.setUserName("Dana Fan")
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Every open uses the same channel, so both users see the same messages; the activity is laid
     * out before it is returned.
     */
    private fun open(): Activity = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.createIntent(app,
        Channel(groupId = "group-rovers-fans", id = "channel-general", name = "General", type = "Channel"), "test")).setup().get()
        .also { layout(it) }

    /**
     * Drains the looper before measuring so that posted view updates exist, then again after
     * layout so that work posted by the layout also runs.
     */
    private fun layout(activity: Activity) {
        idle()
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        idle()
    }

    /**
     * Collects every view in the tree, hidden ones included.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Only shown views match; on a miss the error lists the shown texts to make the failure
     * readable.
     */
    private fun withText(activity: Activity, text: String) = views(activity.window.decorView).filterIsInstance<TextView>()
        .let { all -> all.firstOrNull { it.isShown && it.text.toString() == text } ?: throw AssertionError("$text not in " + all.filter { it.isShown }.map { it.text }) }

    private fun messages() = channel.collection("messages").get().result!!.documents.map { it.data!! }

    /**
     * Returns null when the message has no components map or none of that type, or when the value
     * is not a map.
     */
    @Suppress("UNCHECKED_CAST")
    private fun component(message: Map<String, Any?>, type: String) = (message["components"] as? Map<String, Any?>)?.get(type) as? Map<String, Any?>

    /**
     * Finds files by name under filesDir/storage and returns their paths.
     */
    private fun stored(name: String) = File(app.filesDir, "storage").walk().filter { it.isFile && it.name == name }.map { it.path }.toList()

    /** Picks [file] in the system chooser that the tab opened, as the user would. */
    private fun pick(activity: Activity, tab: Int, file: File) {
        withText(activity, app.getString(tab)).performClick()
        // The tab's click started an activity for a result; its request intent is answered below.
        val request = shadowOf(activity).nextStartedActivityForResult
        // The authority has to match the app's FileProvider so that the app can open the uri it
        // receives.
        val uri = FileProvider.getUriForFile(app, "com.selteza.flick.fileprovider", file)
        // Answers that request with RESULT_OK and the file's content uri, as a chooser would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    @Test
    fun aGalleryPhotoIsPostedAsAnImageMessageUploadedAndAnotherMemberSeesAndSavesIt() {
        val activity = open()
        // A 40 x 30 PNG, so the stored thumbnail width can be checked against it.
        val photo = File(app.cacheDir, "goal.png").apply { outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        pick(activity, R.string.attachment_tab_gallery, photo)

        val image = messages().mapNotNull { component(it, "image") }.single()
        assertEquals(40, (image["thumbnailWidth"] as Number).toInt())
        val url = image["url"] as String
        // The thumbnail and the tap action both use the uploaded image's URL.
        assertEquals(listOf(url, url), listOf(image["thumbnailUrl"], (image["action"] as Map<*, *>)["url"]))
        // The bytes served at the URL must equal the file stored under this channel's messages
        // folder.
        assertTrue(java.net.URL(url).readBytes().contentEquals(File(stored("goal.png").single { it.contains("channel-general/messages/") }).readBytes()))

        // Granting pin_message to the member role makes the pin action show for the second user.
        doc("groups/group-rovers-fans/roles/member").set(mapOf("id" to "member", "permissions" to listOf("pin_message")))
        // Switching users takes the uid property, a fresh local sign-in and the stored user id
        // together.
        System.setProperty("flick.auth.uid", "friend-user")
        FirebaseAuth.getInstance().signInLocalUser("phone")
        FlickApplication[app].component.dataManager().preferencesWrapper.setUserId("friend-user")
        val other = open()
        // A long press on the image selects the message and shows its actions in the toolbar.
        other.findViewById<View>(R.id.imageView).performLongClick()
        idle()
        assertTrue(listOf(ViewIds.download, ViewIds.reply, ViewIds.pin_message).all { other.findViewById<Toolbar>(ViewIds.chatToolbarView).menu.findItem(it).isVisible })
        shadowOf(other).clickMenuItem(ViewIds.download)
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Walks the ids from 0 through requestCount and keeps those that have a request, so the
        // check does not depend on which id the first download got.
        assertEquals(listOf(url), (0L..downloads.requestCount).mapNotNull { downloads.getRequest(it) }.map { shadowOf(it).uri.toString() })
    }

    @Test
    fun theCameraTabHandsTheCameraAContentUriToWriteThePhotoTo() {
        val activity = open()
        withText(activity, app.getString(R.string.attachment_tab_camera)).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The camera gets a content uri as EXTRA_OUTPUT to write the photo to.
        assertEquals("content", request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)?.scheme)
    }

    @Test
    fun aFileIsPostedAsAFileMessageAndUploadedToStorage() {
        val activity = open()
        val rules = File(app.cacheDir, "rules.pdf").apply { writeText("%PDF-1.4 ground rules") }
        pick(activity, R.string.file, rules)

        val message = messages().single { component(it, "file")?.get("filename") == "rules.pdf" }
        // The message is marked sent only after the upload finished.
        assertEquals(true, message["sent"])
        val file = component(message, "file")!!
        assertEquals("%PDF-1.4 ground rules", java.net.URL((file["action"] as Map<*, *>)["url"] as String).readText())
    }

    @Test
    fun aVideoIsPostedAsAFileMessageAndGoesToTheVideoHostWithTheCredentialsOfTheServer() {
        // Video uploads go to a separate host, pointed here at the local server; calling start
        // again must return the same address, because the hosted URL below is built from it.
        System.setProperty("flick.cloudinary.baseUrl", LocalServer.start())
        val activity = open()
        // 2048 bytes counting up and wrapping every 256, so a cut or reordered upload would not
        // match.
        val clip = File(app.cacheDir, "goal.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        pick(activity, R.string.file, clip)

        val message = channel.collection("messages").get().result!!.documents.single { component(it.data!!, "file")?.get("filename") == "goal.mp4" }
        // The video is expected at videos/channel-general/{messageId}.mp4.
        val hosted = java.net.URL(LocalServer.start() + "videos/channel-general/${message.id}.mp4").readBytes()
        assertTrue(hosted.contentEquals(clip.readBytes()))
        assertNotEquals(app.getString(R.string.upload_failed_body), message.data!!["subMessageBody"])

        System.setProperty("flick.auth.uid", "friend-user")
        FirebaseAuth.getInstance().signInLocalUser("phone")
        FlickApplication[app].component.dataManager().preferencesWrapper.setUserId("friend-user")
        val other = open()
        // As the other member, tapping the file named goal.mp4 opens the player instead of a
        // download.
        views(other.window.decorView).single { it.id == R.id.file && (it as TextView).text == "goal.mp4" }.performClick()
        val played = shadowOf(other).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, played.component?.className)
        assertTrue(java.net.URL(played.getStringExtra("VIDEO_URL")).readBytes().contentEquals(clip.readBytes()))
    }

    @Test
    fun aMemberWithoutEnoughPixelsIsSentToThePixelShopAndWithThemTheCheerIsPosted() {
        // Cheers need pixels enabled on the group, a cheermote priced at 10, and a pixels document
        // that starts at 0.
        doc("groups/group-rovers-fans").update(mapOf("pixelsEnabled" to true))
        doc("cheermotes/cheer-clap").set(mapOf("id" to "cheer-clap", "tag" to "basic", "price" to 10, "status" to "available", "order" to 1))
        val pixels = doc("users/demo-user/pixels/demo-user").apply { set(mapOf("availablePixels" to 0)) }
        val activity = open()
        withText(activity, app.getString(R.string.attachment_tab_cheer)).performClick()
        layout(activity)
        val intro = ShadowDialog.getLatestDialog() as AlertDialog // the intro, once
        // Only the texts starting with "Members" are compared, so other text in the dialog does
        // not matter.
        assertEquals(listOf(app.getString(R.string.information_members_pixels_title), "Members earn pixels by taking part in polls, quizzes and predictions."),
            views(intro.window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.startsWith("Members") })

        // The row is looked up again on each use, because a layout can rebind the list to new
        // views.
        val cheermote = { activity.findViewById<RecyclerView>(ViewIds.cheermotesRecyclerView).getChildAt(0).findViewById<View>(ViewIds.cheermoteImageView) }
        cheermote().performClick() // selects it
        layout(activity)
        cheermote().performClick() // sends it
        // With 0 pixels against a price of 10, sending opens the shop instead of posting.
        assertEquals(BuyPixelsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.findViewById<View>(ViewIds.cheermoteComposerGetMoreButton).performClick()
        assertEquals(BuyPixelsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // With 50 pixels, the same tap posts the cheer.
        pixels.set(mapOf("availablePixels" to 50))
        layout(activity)
        cheermote().performClick()
        idle()
        assertEquals(10, (messages().mapNotNull { component(it, "cheer") }.single()["value"] as Number).toInt())
        val spent = { listOf("totalPixelsCheered" to channel, "availablePixels" to pixels).map { (field, doc) -> (doc.get().result!!.data!![field] as Number).toInt() } }
        // The channel total rises by the price to 10, and the member's pixels fall from 50 to 40.
        assertEquals(listOf(10, 40), spent())

        // Granting group_owner to the admin role makes the next cheer cost nothing.
        doc("groups/group-rovers-fans/roles/admin").set(mapOf("id" to "admin", "permissions" to listOf("group_owner")))
        layout(activity)
        cheermote().performClick() // selects it again
        layout(activity)
        cheermote().performClick()
        idle()
        assertEquals(listOf(20, 40), spent()) // the group_owner permission cheers free
        activity.onBackPressed() // closes the cheers and brings the text composer back
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(ViewIds.cheermotesComposerLayout, ViewIds.chatFragmentMessageComposerLayout)
            .map { activity.findViewById<View>(it).visibility })
    }

    @Test
    fun theButtonsOfAMessageOpenTheGalleryAtItsImageTheVideoTheDownloadTheBrowserAndTheOtherConversation() {
        val imageUrl = "https://images.example/goal.jpg"
        // Builds an action map of a type plus extra string fields.
        fun action(type: String, vararg extra: Pair<String, String>) = mapOf("type" to type) + extra
        // Each button comes wrapped in its own one-element list.
        fun button(text: String, action: Map<String, String>) = listOf(mapOf("text" to text, "action" to action))
        // Two messages from the other user: an image, and a set of five buttons that each carry a
        // different action type.
        channel.collection("messages").document("m-image").set(mapOf("id" to "m-image", "senderId" to "friend-user", "isSent" to true,
            "createdDate" to com.google.firebase.Timestamp.now(),
            "components" to mapOf("image" to mapOf("type" to "image", "url" to imageUrl, "thumbnailUrl" to imageUrl, "thumbnailWidth" to 4,
                "thumbnailHeight" to 3, "action" to action("view_image", "url" to imageUrl)))))
        channel.collection("messages").document("m-buttons").set(mapOf("id" to "m-buttons", "senderId" to "friend-user", "isSent" to true,
            "messageBody" to "Match pack", "createdDate" to com.google.firebase.Timestamp.now(),
            "components" to mapOf("buttons" to mapOf("type" to "buttons", "buttons" to listOf(
                button("Photo", action("view_image", "url" to imageUrl)),
                button("Video", action("view_video", "url" to "https://videos.example/goal.mp4")),
                button("Rules", action("view_file", "url" to "https://files.example/rules.pdf", "filename" to "rules.pdf")),
                button("Site", action("view_link", "url" to "https://club.example/")),
                button("Talk", action("open_conversation", "conversationId" to "dm-other", "messageText" to "Hi!")))))))
        val activity = open()
        val shadow = shadowOf(activity)
        // the list opens at the first unread message; the user scrolls down to the new ones
        activity.findViewById<RecyclerView>(ViewIds.chatFragmentRecyclerView).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        layout(activity)

        withText(activity, "Photo").performClick()
        idle()
        val gallery = shadow.nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, gallery.component?.className)
        // The gallery receives the single image URL and opens at position 0.
        assertEquals(listOf(imageUrl), gallery.getStringArrayListExtra("IMAGES_URLS"))
        assertEquals(0, gallery.getIntExtra("INITIAL_POSITION", -1))

        withText(activity, "Video").performClick()
        assertEquals(VideoPlayerActivity::class.java.name, shadow.nextStartedActivity.component?.className)
        withText(activity, "Rules").performClick()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The file button queues a download of its URL instead of starting an activity.
        assertEquals(listOf("https://files.example/rules.pdf"), (0L..downloads.requestCount).mapNotNull { downloads.getRequest(it) }.map { shadowOf(it).uri.toString() })
        withText(activity, "Site").performClick()
        // The link button starts an activity whose data is the link.
        assertEquals("https://club.example/", shadow.nextStartedActivity.dataString)
        withText(activity, "Talk").performClick()
        val chat = shadow.nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
    }

    @Test
    fun tappingAJoinLinkInAMessageOffersToJoinAndJoiningOpensThatGroup() {
        // The group to join, found through its join code, starts with no members.
        doc("groups/group-away").set(mapOf("id" to "group-away", "name" to "Away Days", "joinCode" to "AWAYDAYS", "memberCount" to 0))
        channel.collection("messages").document("m-link").set(mapOf("id" to "m-link", "senderId" to "friend-user", "isSent" to true,
            "messageBody" to "https://join-link.example/AWAYDAYS", "createdDate" to com.google.firebase.Timestamp.now()))
        val activity = open()
        val link = withText(activity, "https://join-link.example/AWAYDAYS")
        // A down and an up touch at (5, 5) go through the text view's touch handling, which is
        // where the link in the text reacts; performClick would not reach it.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            link.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5f, 5f, 0))
        idle()

        val options = (ShadowDialog.getLatestDialog() as AlertDialog).listView as ListView
        // Takes the first option, falling back to the list itself when it has no child views yet.
        options.performItemClick(options.getChildAt(0) ?: options, 0, 0)
        idle()
        // Joining writes the demo user's membership document, then opens the joined group's home.
        assertTrue(doc("groups/group-away/members/demo-user").get().result!!.exists())
        assertEquals(UserHomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
