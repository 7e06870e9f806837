/*
 * Shows the global predictions leaderboard by hosting its fragment in a fragment container.
 * createIntent writes the poll id as an extra, and the group and team ids only when they are
 * non-null. The lazy fragment reads them back under the same keys, so both sides must keep the key
 * strings in step.
 */
package com.selteza.flick.features.poll

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentContainerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity

class GlobalPredictionsLeaderboardActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_fragment_container

    override fun rootView(): View {
        return findViewById<FragmentContainerView>(ViewIds.fragment_container_view)
    }

    /**
     * Built on first use in onCreate, when the intent is available. pollId must be present as a
     * String or the cast throws, while absent group or team ids become null.
     */
    private val fragment by lazy {
        val pollId = intent.extras?.get("EXTRA_POLL_ID") as String
        val groupId = intent.extras?.get("GROUP_ID") as? String
        val teamId = intent.extras?.get("TEAM_ID") as? String
        GlobalPredictionsLeaderboardFragment.newInstance(pollId, groupId, teamId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showHomeButton(HomeButtonType.BACK, true)
        activityComponent().inject(this)
        replaceFragment(R.id.fragment_container_view, fragment)
    }

    companion object {
        fun createIntent(context: Context, pollId: String, groupId: String?, teamId: String?): Intent {
            return Intent(context, GlobalPredictionsLeaderboardActivity::class.java).apply {
                putExtra("EXTRA_POLL_ID", pollId)
                groupId?.run { putExtra("GROUP_ID", this) }
                teamId?.run { putExtra("TEAM_ID", this) }
            }
        }
    }

}
