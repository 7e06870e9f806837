/*
 * Binds one FixtureItem to a fixture row: team names, match state, optional scores, team icons,
 * and up to three referral rows that each show text followed by odds in a second colour. Scores
 * and referral rows are shown or hidden according to each fixture on every bind, so a recycled row
 * does not keep the previous fixture's values. Taps are forwarded to lambdas carried by the
 * fixture and its referrals rather than handled here.
 */
package com.selteza.flick.features.home.scores.adapters

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import kotlinx.android.synthetic.main.item_scores_fixture.view.*

class FixtureViewHolder(parent : ViewGroup) : RecyclerView.ViewHolder(
    parent.inflate(R.layout.item_scores_fixture)
) {
    // Builds s1 in flick_text_one colour, a space, then s2 in flick_blue. Each span runs from 0 to
    // its string's length, and EXCLUSIVE_EXCLUSIVE keeps the colour from spreading onto text added
    // at either edge. For s1 "Home win" and s2 "2.10" the view reads "Home win 2.10" with only
    // "2.10" in blue.
    private fun setColoredText(view: TextView, s1: String, s2: String) {
        val spannableString1 = SpannableString(s1)
        spannableString1.setSpan(
            ForegroundColorSpan(view.context.getColorCompat(R.color.flick_text_one)),
            0,
            s1.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val spannableString2 = SpannableString(s2)
        spannableString2.setSpan(
            ForegroundColorSpan(view.context.getColorCompat(R.color.flick_blue)),
            0,
            s2.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view.text = spannableString1
        // appended separately so the second span keeps its color
        view.append(" ")
        view.append(spannableString2)
    }

    fun bindFixture(fixture: FixtureItem) {
        // Passes the fixture's own id back through its onClick lambda, so the handler does not
        // depend on the adapter position.
        itemView.fixtureDetailsContainer.setOnClickListener { fixture.onClick(fixture.id) }
        itemView.fixtureHomeTeamName.text = fixture.homeTeamName
        itemView.fixtureAwayTeamName.text = fixture.awayTeamName
        itemView.fixtureGameStatus.text = fixture.matchState
        // Each score is checked on its own: null hides that score view, and any non-null value is
        // shown, so one side can be visible while the other is hidden.
        if (fixture.homeScore != null) {
            itemView.fixtureHomeTeamScore.setVisible()
            itemView.fixtureHomeTeamScore.text = fixture.homeScore
        } else {
            itemView.fixtureHomeTeamScore.setGone()
        }
        if (fixture.awayScore != null) {
            itemView.fixtureAwayTeamScore.setVisible()
            itemView.fixtureAwayTeamScore.text = fixture.awayScore
        } else {
            itemView.fixtureAwayTeamScore.setGone()
        }

        itemView.fixtureHomeTeamIcon.loadImage(fixture.homeTeamIconPath)
        itemView.fixtureAwayTeamIcon.loadImage(fixture.awayTeamIconPath)

        // Row one is filled whenever the list is non-empty, while rows two and three are filled
        // only when indices 1 and 2 exist, via getOrNull; entries past index 2 are not displayed.
        // With two referrals, rows one and two are shown and row three is hidden.
        val showReferrals = fixture.fixtureReferrals.isNotEmpty()
        if (!showReferrals) {
            itemView.fixtureReferralsContainer.setGone()
        } else if (showReferrals) {
            itemView.fixtureReferralsContainer.setVisible()
            setColoredText(itemView.fixtureReferralsOne, fixture.fixtureReferrals[0].text, fixture.fixtureReferrals[0].odds)
            // The lambda looks up index 0 in the fixture's list when clicked, whereas rows two and
            // three capture their element at bind time.
            itemView.fixtureReferralsOne.setOnClickListener { fixture.fixtureReferrals[0].onClick() }

            val ref1 = fixture.fixtureReferrals.getOrNull(1)
            if (ref1 != null) {
                itemView.fixtureReferralsTwo.setVisible()
                setColoredText(itemView.fixtureReferralsTwo, ref1.text, ref1.odds)
                itemView.fixtureReferralsTwo.setOnClickListener { ref1.onClick() }
            } else {
                itemView.fixtureReferralsTwo.setGone()
            }

            val ref2 = fixture.fixtureReferrals.getOrNull(2)
            if (ref2 != null) {
                itemView.fixtureReferralsThree.setVisible()
                setColoredText(itemView.fixtureReferralsThree, ref2.text, ref2.odds)
                itemView.fixtureReferralsThree.setOnClickListener { ref2.onClick() }
            } else {
                itemView.fixtureReferralsThree.setGone()
            }
        }

    }
}
