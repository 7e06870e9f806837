/*
 * Renders one global contest tile from a Poll and forwards a tap anywhere on the tile to the click
 * callback. bind derives every visual from the poll's fields: the jackpot text, the two team slots
 * ordered by sport, a plural participant count, a countdown or status line, a call-to-action
 * label, an entry badge and the header colours. RecyclerView reuses holders, so each section
 * writes its text, background and colour on every pass, and no tile keeps values from the contest
 * it showed before.
 */
package com.selteza.flick.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.comms.SportType
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.datetime.countdownString
import com.selteza.flick.datetime.formatCount
import com.selteza.flick.datetime.formatPrice
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.inflate

class GlobalContestViewHolder(
    parent: ViewGroup,
    private val onClickItem: (Poll) -> Unit
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_global_contest)) {

    fun bind(globalContest: Poll) {

        // The listener captures this poll, so rebinding the holder to another contest replaces it
        // with the new one.
        itemView.setOnClickListener { onClickItem(globalContest) }

        //jackpot value
        itemView.findViewById<TextView>(ViewIds.globalContestJackpotValue).text = ""
        // The field is blanked first so that a contest with no jackpotPrize shows nothing instead
        // of the previous tile's amount; only a non-null prize is converted with toInt and
        // formatted.
        globalContest.jackpotPrize
        ?.toInt()
        ?.let {
            itemView.findViewById<TextView>(ViewIds.globalContestJackpotValue).text = formatPrice(it)
        }


        //team 1 info
        itemView.findViewById<ImageView>(ViewIds.globalContestTeamOneLogo)
                .loadImage(if(globalContest.sportType == SportType.SOCCER.id) globalContest.homeLogoURL else globalContest.awayLogoURL)

        // Slot one holds the home team for soccer and the away team for every other sport type,
        // and the logo above uses the same rule; for example, a soccer poll shows
        // homeTeamShortCode here and awayTeamShortCode in slot two.
        itemView.findViewById<TextView>(ViewIds.globalContestTeamOneShortCode).text =

                if(globalContest.sportType == SportType.SOCCER.id) globalContest.homeTeamShortCode else globalContest.awayTeamShortCode


        //team 2 info
        itemView.findViewById<ImageView>(ViewIds.globalContestTeamTwoLogo)
                .loadImage(if(globalContest.sportType == SportType.SOCCER.id) globalContest.awayLogoURL else globalContest.homeLogoURL)

        // Slot two applies the opposite choice, so changing the sport check in one slot but not
        // the other would show the same team twice.
        itemView.findViewById<TextView>(ViewIds.globalContestTeamTwoShortCode).text =

                if(globalContest.sportType == SportType.SOCCER.id) globalContest.awayTeamShortCode else globalContest.homeTeamShortCode


        //participation information
        itemView.findViewById<TextView>(ViewIds.globalContestParticipatedCount).text =

                itemView.context.resources.getQuantityString(R.plurals.global_contests_num_participants_plural, globalContest.totalVotes, formatCount(globalContest.totalVotes))

        // Only the active state shows a countdown built from closingDate; ended shows the
        // live-game text, and every other status, resolved included, falls through to the
        // game-ended text.
        itemView.findViewById<TextView>(ViewIds.globalContestCountdown).text =

                when (globalContest.status) {
                    Poll.PollState.active -> itemView.context.getString(R.string.global_contest_starts_in, globalContest.closingDate?.countdownString(true))
                    Poll.PollState.ended -> itemView.context.getString(R.string.global_contest_game_live)
                    else -> itemView.context.getString(R.string.global_contest_game_ended)
                }



        //CTA setting based on state and entered status
        if (globalContest.status == Poll.PollState.resolved) {

            // The branches are tested in order, so resolved wins whatever isCompleted is; after
            // that, the status and isCompleted pair picks the label. For example, an ended poll
            // with isCompleted true fails the second, third and fourth tests and lands on the
            // view-picks branch.
            itemView.findViewById<TextView>(ViewIds.globalContestCTAField).run {
                text = context.getString(R.string.global_contest_view_results)
                background = context.getDrawableCompat(R.drawable.global_contest_tile_cta_yellow)
                setTextColor(context.getColorCompat(R.color.global_contest_dark_blue))
            }

        } else if (globalContest.status != Poll.PollState.active && !globalContest.isCompleted) {
            // Reached for any status that is neither active nor resolved when the user has no
            // completed entry.
            itemView.findViewById<TextView>(ViewIds.globalContestCTAField).run {
                text = context.getString(R.string.global_contest_entries_closed)
                background = context.getDrawableCompat(R.drawable.global_contest_tile_cta_blue)
                setTextColor(context.getColorCompat(R.color.white))
            }
        } else if (globalContest.status == Poll.PollState.active && !globalContest.isCompleted) {
            // An active contest without a completed entry offers free entry in the yellow style.
            itemView.findViewById<TextView>(ViewIds.globalContestCTAField).run {
                text = context.getString(R.string.global_contest_free_entry)
                background = context.getDrawableCompat(R.drawable.global_contest_tile_cta_yellow)
                setTextColor(context.getColorCompat(R.color.global_contest_dark_blue))
            }
        }else if (globalContest.status == Poll.PollState.active && globalContest.isCompleted) {
            // An active contest the user has already completed switches to the challenge-friends
            // label in the blue style.
            itemView.findViewById<TextView>(ViewIds.globalContestCTAField).run {
                text =  context.getString(R.string.h2h_challenge_friends)
                background = context.getDrawableCompat(R.drawable.global_contest_tile_cta_blue)
                setTextColor(context.getColorCompat(R.color.white))
            }

        }
        else {
            itemView.findViewById<TextView>(ViewIds.globalContestCTAField).run {
                text =  context.getString(R.string.global_contest_view_picks)

                background = context.getDrawableCompat(R.drawable.global_contest_tile_cta_blue)
                setTextColor(context.getColorCompat(R.color.white))
            }
        }






        //state label for entry

        if(globalContest.isCompleted){
            // The badge depends only on isCompleted: the entered style once the entry is complete,
            // otherwise the jackpot style.
            itemView.findViewById<TextView>(ViewIds.globalContestStateLabel).run {
                text = context.getString(R.string.global_contest_entered)
                background = context.getDrawableCompat(R.drawable.global_contest_tile_entered_background)
                setTextColor(context.getColorCompat(R.color.global_contest_yellow_two))
            }

        }else{            itemView.findViewById<TextView>(ViewIds.globalContestStateLabel).run {
                text = context.getString(R.string.global_contest_jackpot)
                background = context.getDrawableCompat(R.drawable.global_contest_tile_jackpot_background)
                setTextColor(context.getColorCompat(R.color.global_contest_dark_blue))
            }
        }

            //header background color for state of contest and entry
        if(globalContest.isCompleted && (globalContest.status == Poll.PollState.active || globalContest.status == Poll.PollState.ended)){
                // The yellow header is used only for completed entries on active or ended
                // contests; resolved or not-completed tiles stay blue. The participant and
                // countdown text colours are set in the same branch, so a recycled tile never
                // keeps the other branch's colours.
                itemView.findViewById<View>(ViewIds.globalContestHeader).background = itemView.context.getDrawableCompat(R.drawable.global_contest_tile_header_yellow)
                itemView.findViewById<TextView>(ViewIds.globalContestParticipatedCount).setTextColor(itemView.context.getColorCompat(R.color.flick_grey_75))
                itemView.findViewById<TextView>(ViewIds.globalContestCountdown).setTextColor(itemView.context.getColorCompat(R.color.flick_grey_75))
            }else{
                itemView.findViewById<View>(ViewIds.globalContestHeader).background = itemView.context.getDrawableCompat(R.drawable.global_contest_tile_header_blue)
                itemView.findViewById<TextView>(ViewIds.globalContestParticipatedCount).setTextColor(itemView.context.getColorCompat(R.color.white_75))
                itemView.findViewById<TextView>(ViewIds.globalContestCountdown).setTextColor(itemView.context.getColorCompat(R.color.white_75))
            }


    }








}
