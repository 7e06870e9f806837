/*
 * Opens the group predictions leaderboard through its intent factory on the seeded local server
 * and checks the ranking and the scoring info dialog. start writes a group whose this-week
 * leaderboard runs from a day before now to a day after. It has two members: the demo user on 12
 * points and a friend on 30. Each test builds the activity, idles the main looper for the loads,
 * then reads texts from the list or the dialog.
 */
package com.selteza.flick.features.leaderboard

import com.selteza.flick.resetSchedulersAndSignOut
import com.selteza.flick.signInDemoUser
import com.selteza.flick.startLocalServerOnSeed
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.ViewIds
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.selteza.flick.R
import com.selteza.flick.features.texts

/** The group's predictions leaderboard opened from its intent factory: this week's ranks with the own row. */
@RunWith(RobolectricTestRunner::class)
class PredictionsLeaderboardScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = FirebaseFirestore.getInstance()
    private val groupId = "lbs-group"

    @Before
    fun start() {
        startLocalServerOnSeed()
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        signInDemoUser()
        val group = db.collection("groups").document(groupId)
        // leaderboardsIds maps the thisWeek period to the lbs-week document, and each member's
        // leaderboardsScores keeps points under the same thisWeek key.
        group.set(mapOf("id" to groupId, "name" to "Leaders", "leaderboardsIds" to mapOf("thisWeek" to "lbs-week")))
        val now = Timestamp.now().seconds
        group.collection("leaderboards").document("lbs-week").set(mapOf("id" to "lbs-week",
            "startDate" to Timestamp(now - 86400, 0), "endDate" to Timestamp(now + 86400, 0)))
        group.collection("members").document("demo-user").set(mapOf("id" to "demo-user", "name" to "Dana Fan",
            "leaderboardsScores" to mapOf("thisWeek" to 12.0)))
        group.collection("members").document("friend-user").set(mapOf("id" to "friend-user", "name" to "Frankie",
            "leaderboardsScores" to mapOf("thisWeek" to 30.0)))
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
    }

    @Test
    fun thisWeekRanksMembersByPointsWithTheOwnRow() {
        val activity = Robolectric.buildActivity(PredictionsLeaderboardActivity::class.java,
            PredictionsLeaderboardActivity.createIntent(app, groupId, "Leaders")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.window.decorView.findViewById<RecyclerView>(ViewIds.participantsRecyclerView)
        // Measuring and laying out at 1080 by 5000 pixels gives the list room to bind every row,
        // so texts sees all members without scrolling.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        val shownTexts = texts(list)
        // indexOf gives -1 when Frankie is missing, which is outside 0 until the last index of
        // Dana Fan. The test therefore needs Frankie shown before the demo user's last appearance:
        // 30 points rank above 12.
        assertTrue(shownTexts.toString(), shownTexts.indexOf("Frankie") in 0 until shownTexts.lastIndexOf("Dana Fan"))
    }

    @Test
    fun infoMenuExplainsScoring() {
        val activity = Robolectric.buildActivity(PredictionsLeaderboardActivity::class.java,
            PredictionsLeaderboardActivity.createIntent(app, groupId, "Leaders")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // clickMenuItem returns whether the activity handled the item, so this also fails if the
        // info item is missing or ignored.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.info))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).toString(),
            activity.getString(R.string.leaderboard_info_dialog_content) in texts(dialog.window!!.decorView))
    }
}
