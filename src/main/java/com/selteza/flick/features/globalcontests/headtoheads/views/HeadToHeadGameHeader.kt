/*
 * A custom header view that shows a match in one of three layouts chosen by the poll's status.
 * bindContest sends an active poll to the pre-game layout and an ended poll to the live layout.
 * Any other status goes to the post-game layout. Each layout method sets the live indicator's
 * visibility, the state text, the score padding and text, the label and the pill background. Each
 * then calls loadTeamLogos, which places both logos and wires the stats click. Each state sets
 * every view it touches, so calling bindContest again with a new status fully switches the header.
 */
package com.selteza.flick.features.globalcontests.headtoheads.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.comms.SportType
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.util.UiUtils
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

class HeadToHeadGameHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Created lazily on first use, which is the inflate call in init.
     */
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    init {
        // attachToRoot is true, so the layout's children become children of this view, and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.view_head_to_head_game_header, this, true)
    }

    fun bindContest(
        contest: Poll,
        match: Match,
        onClickStats: () -> Unit
    ) {
        when (contest.status) {
            Poll.PollState.active -> showPreGameState(contest, match, onClickStats)
            // The else branch catches every status that is neither active nor ended.
            Poll.PollState.ended -> showLiveState(contest, match, onClickStats)
            else -> showPostGameState(contest, match, onClickStats)
        }
    }

    private fun showLiveState(contest: Poll, match: Match, onClickStats: () -> Unit) {
        findViewById<ImageView>(ViewIds.globalContestH2hGameStateLiveIndicator).setVisible()
        findViewById<TextView>(ViewIds.globalContestH2hGameState).setVisible()
        // Top padding is reset to zero because the pre-game layout adds 4dp. Without the reset, a
        // header that moves from pre-game keeps the gap.
        findViewById<TextView>(ViewIds.globalContestH2hMatchScore)
            .setPaddingRelative(0, 0, 0, 0)
        findViewById<TextView>(ViewIds.globalContestH2hGameStateText).text =
            context.getString(R.string.h2h_live_now)
        findViewById<TextView>(ViewIds.globalContestH2hMatchScore).text = match.infoScoreString()
        findViewById<TextView>(ViewIds.globalContestH2hGameState).text = match.infoStateString()
        findViewById<View>(ViewIds.globalContestH2hGameStateBackground).background =
            context.getDrawableCompat(R.drawable.h2h_header_live_game_pill)
        loadTeamLogos(contest, match, onClickStats)
    }

    private fun showPostGameState(
        contest: Poll,
        match: Match,
        onClickStats: () -> Unit
    ) {
        // Post-game matches the live layout except that the live indicator is hidden and the label
        // and pill differ.
        findViewById<ImageView>(ViewIds.globalContestH2hGameStateLiveIndicator).setGone()
        findViewById<TextView>(ViewIds.globalContestH2hGameState).setVisible()
        findViewById<TextView>(ViewIds.globalContestH2hMatchScore)
            .setPaddingRelative(0, 0, 0, 0)
        findViewById<TextView>(ViewIds.globalContestH2hGameStateText).text =
            context.getString(R.string.h2h_post_game)
        findViewById<TextView>(ViewIds.globalContestH2hMatchScore).text = match.infoScoreString()
        findViewById<TextView>(ViewIds.globalContestH2hGameState).text = match.infoStateString()
        findViewById<View>(ViewIds.globalContestH2hGameStateBackground).background =
            context.getDrawableCompat(R.drawable.h2h_header_post_game_pill)
        loadTeamLogos(contest, match, onClickStats)
    }

    private fun showPreGameState(contest: Poll, match: Match, onClickStats: () -> Unit) {
        findViewById<ImageView>(ViewIds.globalContestH2hGameStateLiveIndicator).setGone()
        // Before the match, the state text is hidden and the score view shows only a separator.
        findViewById<TextView>(ViewIds.globalContestH2hGameState).setGone()
        findViewById<TextView>(ViewIds.globalContestH2hMatchScore)
            .setPaddingRelative(0, UiUtils.dpToPx(4), 0, 0)
        findViewById<TextView>(ViewIds.globalContestH2hGameStateText).text =
            context.getString(R.string.h2h_pre_game)
        findViewById<TextView>(ViewIds.globalContestH2hMatchScore).text =
            if (match.sportType == SportType.SOCCER.id) "V" else "@"
        findViewById<View>(ViewIds.globalContestH2hGameStateBackground).background =
            context.getDrawableCompat(R.drawable.h2h_header_pre_game_pill)
        loadTeamLogos(contest, match, onClickStats)
    }

    private fun loadTeamLogos(
        contest: Poll,
        match: Match,
        onClickStats: () -> Unit
    ) {
        // For soccer, the home logo goes in the primary slot. For any other sport the slots swap,
        // so the away logo comes first and the home logo second.
        val homeTeamLogoUrl =
            if (match.sportType == SportType.SOCCER.id) contest.homeLogoURL else contest.awayLogoURL
        val awayTeamLogoUrl =
            if (match.sportType == SportType.SOCCER.id) contest.awayLogoURL else contest.homeLogoURL
        // The safe call means a missing URL passes null to load instead of calling
        // getImageReference.
        Glide.with(this).load(homeTeamLogoUrl?.getImageReference())
            .into(findViewById<ImageView>(ViewIds.globalContestH2hHeaderPrimaryTeamLogo))
        Glide.with(this).load(awayTeamLogoUrl?.getImageReference())
            .into(findViewById<ImageView>(ViewIds.globalContestH2hHeaderSecondaryTeamLogo))

        // The listener is set again on every bind, so a tap runs only the onClickStats from the
        // latest bindContest call.
        findViewById<View>(ViewIds.globalContestH2hStatsBackground).setOnClickListener {
            onClickStats()
        }
    }
}
