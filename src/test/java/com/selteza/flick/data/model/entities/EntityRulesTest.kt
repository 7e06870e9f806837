/*
 * Builds entity values directly and checks the strings and numbers derived from them. The match
 * helper puts home before away, so every expected score reads home first. Match states are checked
 * for soccer, basketball and baseball, alongside a pitcher record, a pixel count parsed from a
 * product title, podcast episode text and the map a poll answer is written as.
 */
package com.selteza.flick.data.model.entities

import com.selteza.flick.data.model.comms.MatchState
import com.selteza.flick.data.model.comms.MatchStateCategory
import com.selteza.flick.data.model.comms.SportType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EntityRulesTest {

    /**
     * Sets only the fields these tests read; teams are listed home then away, and the sport is
     * stored by its id.
     */
    private fun match(sport: SportType, state: MatchState, home: Int?, away: Int?, minute: Int? = null,
                      extraMinute: Int? = null, homePen: Int? = null, awayPen: Int? = null) = Match(
        sportType = sport.id,
        state = state,
        teams = listOf(MatchTeam(name = "Home", score = home), MatchTeam(name = "Away", score = away)),
        minute = minute,
        extraMinute = extraMinute,
        homePenScore = homePen,
        awayPenScore = awayPen
    )

    @Test
    fun soccerMatchStrings() {
        val live = match(SportType.SOCCER, MatchState.LIVE, 2, 1, minute = 45, extraMinute = 2)
        assertEquals(MatchStateCategory.LIVE, live.categoryFromState)
        assertEquals("2 - 1", live.scoreString())
        // Minute 45 plus extra minute 2 renders as 45+2 followed by a typographic apostrophe, not
        // an ASCII one.
        assertEquals("45+2’", live.stateString())
        // Unlike scoreString's single space, infoScoreString puts two spaces on each side of the
        // dash.
        assertEquals("2  -  1", live.infoScoreString())
        assertEquals("-", live.separatorString())

        val penalties = match(SportType.SOCCER, MatchState.FT_PEN, 1, 1, homePen = 4, awayPen = 3)
        assertEquals(MatchStateCategory.POST_GAME, penalties.categoryFromState)
        // Level at 1 - 1, so the shoot-out score 4 - 3 is appended in brackets with a trailing p.
        assertEquals("1 - 1 (4 - 3p)", penalties.scoreString())
        assertEquals("FT_PEN", penalties.gameCellStateString())

        // With null scores the score and cell strings are empty and the separator changes from -
        // to vs.
        val notStarted = match(SportType.SOCCER, MatchState.NS, null, null)
        assertEquals(MatchStateCategory.PRE_GAME, notStarted.categoryFromState)
        assertEquals("", notStarted.scoreString())
        assertEquals("", notStarted.gameCellStateString())
        assertEquals("vs", notStarted.separatorString())
        assertEquals("Home vs Away", notStarted.infoTitleString())
    }

    @Test
    fun otherSportsMatchStrings() {
        val basketball = match(SportType.BASKETBALL, MatchState.Q3, 80, 75)
        assertEquals("80 - 75", basketball.scoreString())
        assertEquals("Q3", basketball.stateString())
        // A postponed game counts as pre-game, not post-game.
        assertEquals(MatchStateCategory.PRE_GAME, match(SportType.BASEBALL, MatchState.POSTPONED, null, null).categoryFromState)
        // innings is set through copy because the helper takes no such parameter; INNINGS_TOP with
        // 7 gives Top 7.
        assertEquals("Top 7", match(SportType.BASEBALL, MatchState.INNINGS_TOP, 1, 0).copy(innings = 7).stateString())
    }

    @Test
    fun pitcherRecordNeedsWinAndLoss() {
        assertEquals("(3-1)", MatchPlayer.Stats(win = "3", loss = "1").pitcherWinLossDisplayString())
        // Without a loss value the record is null rather than a partial string.
        assertNull(MatchPlayer.Stats(win = "3").pitcherWinLossDisplayString())
    }

    @Test
    fun pixelCountComesFromTheTitle() {
        // The leading number in the title, read past its thousands comma, gives 1000; a title with
        // no number gives 0.
        assertEquals(1000, PixelProduct("sku", "1,000 Pixels (Flick)", "", "£9.99").numberOfPixels)
        assertEquals(0, PixelProduct("sku", "Pixels", "", "£0.99").numberOfPixels)
    }

    @Test
    fun episodeTextAndImage() {
        // Arguments are positional: the second is the HTML description, and the fifth becomes
        // uniqueId. With the third null, episodeImageWithBackup returns the fourth.
        val episode = PodcastEpisode("t", "<p>Hello&nbsp;<b>world</b></p>", null, "feed.png", "track.mp3", null, null, null)
        // Tags are removed and the non-breaking space entity becomes a plain space.
        assertEquals("Hello world", episode.descriptionWithoutHTMLTags())
        assertEquals("feed.png", episode.episodeImageWithBackup())
        assertEquals("track.mp3", episode.uniqueId)
    }

    @Test
    fun participantAnswerIsWrittenUnderTheNameItIsReadBy() {
        // The expected keys are id and answerId, so renaming the field changes what is written.
        assertEquals(mapOf("id" to "q1", "answerId" to "2"), PollParticipantQuestion("q1", answerId = "2").toFirebaseWriteMap())
    }
}
